/*
 * Wraps an inflated news_item_view_new layout with a ConstraintLayout root and exposes its
 * content, cover, date-time and title views as final fields. The inflate overloads hand the
 * inflated tree to bind, which requires all four children and throws on the first one it cannot
 * find.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class NewsItemViewNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newsContent;

  @NonNull
  public final ImageView newsCover;

  @NonNull
  public final NoPaddingTextView newsDatetime;

  @NonNull
  public final TextView newsTitle;

  private NewsItemViewNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView newsContent,
      @NonNull ImageView newsCover, @NonNull NoPaddingTextView newsDatetime,
      @NonNull TextView newsTitle) {
    this.rootView = rootView;
    this.newsContent = newsContent;
    this.newsCover = newsCover;
    this.newsDatetime = newsDatetime;
    this.newsTitle = newsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root. The root is added to
    // parent afterwards, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.news_item_view_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemViewNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if several views are missing, the exception names
      // news_content before any later one.
      id = R.id.news_content;
      TextView newsContent = ViewBindings.findChildViewById(rootView, id);
      if (newsContent == null) {
        break missingId;
      }

      id = R.id.news_cover;
      ImageView newsCover = ViewBindings.findChildViewById(rootView, id);
      if (newsCover == null) {
        break missingId;
      }

      id = R.id.news_datetime;
      NoPaddingTextView newsDatetime = ViewBindings.findChildViewById(rootView, id);
      if (newsDatetime == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      // Casts the root unchecked; a root that is not a ConstraintLayout throws ClassCastException
      // here.
      return new NewsItemViewNewBinding((ConstraintLayout) rootView, newsContent, newsCover,
          newsDatetime, newsTitle);
    }
    // id still holds the ID whose lookup failed, and its resource name forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
