/*
 * Wraps the fragment_recyclerview layout in typed references. The inflate overloads build the view
 * tree and pass its root to bind, which finds the RecyclerView and the PullToRefreshLayout by id
 * and keeps them with the LinearLayout root. The constructor is private and only bind calls it,
 * after its null checks, so no field is ever null.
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
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

/**
 * 带刷新,加载框架的recyclerview
 */
public final class FragmentRecyclerviewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so the layout's top element
   * must be one or binding fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView generalRv;

  @NonNull
  public final PullToRefreshLayout pullRefresh;

  private FragmentRecyclerviewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView generalRv, @NonNull PullToRefreshLayout pullRefresh) {
    this.rootView = rootView;
    this.generalRv = generalRv;
    this.pullRefresh = pullRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, while attach stays false so
    // the addView below does the only attach; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the view that was missing: with
    // general_rv present and pull_refresh absent, the message ends in id/pull_refresh.
    missingId: {
      id = R.id.general_rv;
      RecyclerView generalRv = ViewBindings.findChildViewById(rootView, id);
      if (generalRv == null) {
        break missingId;
      }

      id = R.id.pull_refresh;
      PullToRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullRefresh == null) {
        break missingId;
      }

      return new FragmentRecyclerviewBinding((LinearLayout) rootView, generalRv, pullRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
