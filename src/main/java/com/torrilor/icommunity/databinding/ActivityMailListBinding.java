/*
 * Inflates the activity_mail_list layout and wraps a floating action button, a pull-to-refresh
 * container and a RecyclerView in one holder whose root is a LinearLayout. Both inflate overloads
 * end in bind. bind finds the three views by ID in order and either returns the holder or throws,
 * naming the first missing ID.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class ActivityMailListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final PullToRefreshLayout floatingPullRefresh;

  @NonNull
  public final RecyclerView floatingRv;

  private ActivityMailListBinding(@NonNull LinearLayout rootView, @NonNull FloatingActionButton fab,
      @NonNull PullToRefreshLayout floatingPullRefresh, @NonNull RecyclerView floatingRv) {
    this.rootView = rootView;
    this.fab = fab;
    this.floatingPullRefresh = floatingPullRefresh;
    this.floatingRv = floatingRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does so only when attachToParent is true, and it throws
    // NullPointerException if parent is null in that case.
    View root = inflater.inflate(R.layout.activity_mail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup. If floating_pull_refresh is absent, the block is left with
    // id equal to R.id.floating_pull_refresh, and floating_rv is never searched.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.floating_pull_refresh;
      PullToRefreshLayout floatingPullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (floatingPullRefresh == null) {
        break missingId;
      }

      id = R.id.floating_rv;
      RecyclerView floatingRv = ViewBindings.findChildViewById(rootView, id);
      if (floatingRv == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException, after all three views were found.
      return new ActivityMailListBinding((LinearLayout) rootView, fab, floatingPullRefresh,
          floatingRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
