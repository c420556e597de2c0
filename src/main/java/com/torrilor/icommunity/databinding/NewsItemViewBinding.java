/*
 * Wraps an inflated news_item_view layout, whose root is a SwipeMenuLayout, and exposes its child
 * views as typed final fields. Both inflate overloads end in bind. bind finds each required child
 * by ID and builds the binding only when every one is present; otherwise it throws, naming the
 * first ID it could not find.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class NewsItemViewBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final Button delete;

  /**
   * Same object as rootView, because bind casts the root itself here instead of searching for a
   * child view.
   */
  @NonNull
  public final SwipeMenuLayout mediaContentView;

  @NonNull
  public final ImageView newsCover;

  @NonNull
  public final LinearLayout newsLayout;

  @NonNull
  public final ImageView newsMy;

  @NonNull
  public final TextView newsName;

  @NonNull
  public final TextView newsValue;

  private NewsItemViewBinding(@NonNull SwipeMenuLayout rootView, @NonNull Button delete,
      @NonNull SwipeMenuLayout mediaContentView, @NonNull ImageView newsCover,
      @NonNull LinearLayout newsLayout, @NonNull ImageView newsMy, @NonNull TextView newsName,
      @NonNull TextView newsValue) {
    this.rootView = rootView;
    this.delete = delete;
    this.mediaContentView = mediaContentView;
    this.newsCover = newsCover;
    this.newsLayout = newsLayout;
    this.newsMy = newsMy;
    this.newsName = newsName;
    this.newsValue = newsValue;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the layout root rather than parent,
    // while parent still supplies layout parameters; attaching is then done by hand. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.news_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. Breaking out of this block therefore leaves
    // id holding the first missing view, which the code after the block reports.
    missingId: {
      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // Unchecked cast: the passed view must be a SwipeMenuLayout, or this throws
      // ClassCastException.
      SwipeMenuLayout mediaContentView = (SwipeMenuLayout) rootView;

      id = R.id.news_cover;
      ImageView newsCover = ViewBindings.findChildViewById(rootView, id);
      if (newsCover == null) {
        break missingId;
      }

      id = R.id.news_layout;
      LinearLayout newsLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsLayout == null) {
        break missingId;
      }

      id = R.id.news_my;
      ImageView newsMy = ViewBindings.findChildViewById(rootView, id);
      if (newsMy == null) {
        break missingId;
      }

      id = R.id.news_name;
      TextView newsName = ViewBindings.findChildViewById(rootView, id);
      if (newsName == null) {
        break missingId;
      }

      id = R.id.news_value;
      TextView newsValue = ViewBindings.findChildViewById(rootView, id);
      if (newsValue == null) {
        break missingId;
      }

      return new NewsItemViewBinding((SwipeMenuLayout) rootView, delete, mediaContentView,
          newsCover, newsLayout, newsMy, newsName, newsValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
