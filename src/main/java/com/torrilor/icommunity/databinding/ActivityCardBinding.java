/*
 * Binds the card list layout. inflate builds the tree from R.layout.activity_card. bind looks up
 * the RecyclerView, the PullToRefreshLayout and the TitleBar, in that order, and wraps them with
 * the LinearLayout root. If any one is absent, bind throws with the resource name of the first
 * missing view instead of returning.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.TitleBar;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class ActivityCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView cardRv;

  @NonNull
  public final PullToRefreshLayout pullRefresh;

  /**
   * toolbarNoScroll is the last view checked, so it is reported missing only when card_rv and
   * pull_refresh were both found.
   */
  @NonNull
  public final TitleBar toolbarNoScroll;

  private ActivityCardBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView cardRv,
      @NonNull PullToRefreshLayout pullRefresh, @NonNull TitleBar toolbarNoScroll) {
    this.rootView = rootView;
    this.cardRv = cardRv;
    this.pullRefresh = pullRefresh;
    this.toolbarNoScroll = toolbarNoScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If a parent is given, it only shapes the layout params here; attachment is left to the
    // addView below.
    View root = inflater.inflate(R.layout.activity_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.card_rv;
      RecyclerView cardRv = ViewBindings.findChildViewById(rootView, id);
      if (cardRv == null) {
        break missingId;
      }

      id = R.id.pull_refresh;
      // The view found at pull_refresh must be a PullToRefreshLayout, or this assignment throws
      // ClassCastException.
      PullToRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar_no_scroll;
      TitleBar toolbarNoScroll = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNoScroll == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new ActivityCardBinding((LinearLayout) rootView, cardRv, pullRefresh, toolbarNoScroll);
    }
    // The resource name, for example package:id/card_rv, identifies which of the three views was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
