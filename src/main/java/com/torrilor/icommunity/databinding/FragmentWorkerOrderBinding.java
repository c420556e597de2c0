/*
 * Gives typed, non-null references to the tab strip, app bar, title bar and pager of the
 * fragment_worker_order layout. Both inflate overloads build the layout and pass its root to bind.
 * bind finds the four children by ID in a fixed order before calling the private constructor, so
 * an instance exists only when every child was found. Otherwise bind throws with the first missing
 * ID.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.TitleBar;

public final class FragmentWorkerOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final XTabLayout tabLayout;

  @NonNull
  public final AppBarLayout toolbar;

  @NonNull
  public final TitleBar toolbarNoScroll;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private: bind is the sole caller, and it runs only after all four lookups returned non-null.
   */
  private FragmentWorkerOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull XTabLayout tabLayout, @NonNull AppBarLayout toolbar,
      @NonNull TitleBar toolbarNoScroll, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarNoScroll = toolbarNoScroll;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkerOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkerOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root, while false keeps it
    // detached and makes inflate return the layout root itself rather than the parent; attachment
    // then happens once, below.
    View root = inflater.inflate(R.layout.fragment_worker_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkerOrderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.tab_layout;
      // The lookup's result type is inferred from the variable, so a view with this ID of another
      // class fails with a ClassCastException here, not with the missing-view message.
      XTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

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

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentWorkerOrderBinding((ConstraintLayout) rootView, tabLayout, toolbar,
          toolbarNoScroll, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
