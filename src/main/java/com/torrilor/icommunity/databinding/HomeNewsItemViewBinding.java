/*
 * Gives typed access to the home_news_item_view layout: a CardView root holding a nested
 * ConstraintLayout, an ImageView and three TextViews. Both inflate overloads inflate the layout
 * and hand it to bind. bind resolves the five children in a fixed order and stops at the first one
 * that is missing. A returned binding therefore holds every view, and a failure names exactly one
 * id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class HomeNewsItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView newsContent;

  @NonNull
  public final ImageView newsCover;

  @NonNull
  public final TextView newsDate;

  @NonNull
  public final ConstraintLayout newsLayout;

  @NonNull
  public final TextView newsTitle;

  /**
   * Private, so instances only come from bind after every child has been found; the arguments
   * arrive in the same order bind looks them up.
   */
  private HomeNewsItemViewBinding(@NonNull CardView rootView, @NonNull TextView newsContent,
      @NonNull ImageView newsCover, @NonNull TextView newsDate,
      @NonNull ConstraintLayout newsLayout, @NonNull TextView newsTitle) {
    this.rootView = rootView;
    this.newsContent = newsContent;
    this.newsCover = newsCover;
    this.newsDate = newsDate;
    this.newsLayout = newsLayout;
    this.newsTitle = newsTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached by the inflater; if attachToParent is
    // true the code attaches it below, so parent must not be null then.
    View root = inflater.inflate(R.layout.home_news_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewsItemViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup overwrites id before searching, so when a break leaves the block, id equals the
    // first missing view's id: if news_content and news_cover exist but news_date does not, id is
    // R.id.news_date and the later two are never searched.
    missingId: {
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

      id = R.id.news_date;
      TextView newsDate = ViewBindings.findChildViewById(rootView, id);
      if (newsDate == null) {
        break missingId;
      }

      id = R.id.news_layout;
      // news_layout is a ConstraintLayout inside the CardView root, so it is found by the child
      // lookup like the other views rather than taken from the root.
      ConstraintLayout newsLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsLayout == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a CardView, matching the type getRoot
      // returns.
      return new HomeNewsItemViewBinding((CardView) rootView, newsContent, newsCover, newsDate,
          newsLayout, newsTitle);
    }
    // Following the example above, the thrown message ends with the resource name for news_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
