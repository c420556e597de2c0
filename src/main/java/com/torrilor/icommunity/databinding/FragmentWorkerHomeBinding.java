/*
 * Binds the four children of the fragment_worker_home layout, under a LinearLayout root, to public
 * final fields. Either inflate overload inflates that layout, optionally adds the root to a
 * parent, and passes it to bind. bind looks up toolbar, toolbar_no_scroll, worker_home_rv and
 * worker_pull_refresh in that order and builds the holder through the private constructor only if
 * all are found. Otherwise it throws a NullPointerException carrying the resource name of the
 * first absent id.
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

import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.TitleBar;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class FragmentWorkerHomeBinding implements ViewBinding {
  /**
   * The LinearLayout type means the layout's root element must be a LinearLayout for bind's cast
   * to succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout toolbar;

  @NonNull
  public final TitleBar toolbarNoScroll;

  @NonNull
  public final RecyclerView workerHomeRv;

  @NonNull
  public final PullToRefreshLayout workerPullRefresh;

  /**
   * Private, so an instance exists only after bind has found every view, and callers can use the
   * fields without null checks.
   */
  private FragmentWorkerHomeBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout toolbar, @NonNull TitleBar toolbarNoScroll,
      @NonNull RecyclerView workerHomeRv, @NonNull PullToRefreshLayout workerPullRefresh) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarNoScroll = toolbarNoScroll;
    this.workerHomeRv = workerHomeRv;
    this.workerPullRefresh = workerPullRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // For a root that is neither given a parent for layout params nor attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here, so any attaching happens in the addView step below, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_worker_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkerHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // toolbar is bound as an AppBarLayout and toolbar_no_scroll as a TitleBar; they are separate
      // fields, and if both are absent the exception names toolbar, since it is checked first.
      id = R.id.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_no_scroll;
      TitleBar toolbarNoScroll = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNoScroll == null) {
        break missingId;
      }

      id = R.id.worker_home_rv;
      RecyclerView workerHomeRv = ViewBindings.findChildViewById(rootView, id);
      if (workerHomeRv == null) {
        break missingId;
      }

      id = R.id.worker_pull_refresh;
      PullToRefreshLayout workerPullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (workerPullRefresh == null) {
        break missingId;
      }

      return new FragmentWorkerHomeBinding((LinearLayout) rootView, toolbar, toolbarNoScroll,
          workerHomeRv, workerPullRefresh);
    }
    // Example: with both toolbar ids present but worker_home_rv absent, id still holds
    // R.id.worker_home_rv here, and worker_pull_refresh was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
