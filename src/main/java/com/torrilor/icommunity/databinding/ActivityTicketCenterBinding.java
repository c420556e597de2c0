/*
 * Binds the activity_ticket_center layout: a ConstraintLayout root holding an AppBarLayout, a
 * FrameLayout, a RecyclerView and a PullToRefreshLayout. inflate builds the tree and hands its
 * root to bind. bind finds bar, go_shopping, onlyRv and pullRefresh in that order, then either
 * returns a binding with all four set or throws naming the first one that is absent. Field names
 * follow the IDs, which here mix snake_case and camelCase, so onlyRv and pullRefresh keep their
 * spelling.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class ActivityTicketCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout bar;

  @NonNull
  public final FrameLayout goShopping;

  @NonNull
  public final RecyclerView onlyRv;

  /**
   * Declared as PullToRefreshLayout, so the view with this ID must be that class or a subclass, or
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final PullToRefreshLayout pullRefresh;

  /**
   * Assigns without checks, because bind guarantees all four views are non-null.
   */
  private ActivityTicketCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout bar, @NonNull FrameLayout goShopping, @NonNull RecyclerView onlyRv,
      @NonNull PullToRefreshLayout pullRefresh) {
    this.rootView = rootView;
    this.bar = bar;
    this.goShopping = goShopping;
    this.onlyRv = onlyRv;
    this.pullRefresh = pullRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the root are ignored until the view is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_ticket_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the current lookup, so on a break it names the missing view; for
    // example, it is R.id.onlyRv when bar and go_shopping are present but onlyRv is not.
    missingId: {
      id = R.id.bar;
      AppBarLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.go_shopping;
      FrameLayout goShopping = ViewBindings.findChildViewById(rootView, id);
      if (goShopping == null) {
        break missingId;
      }

      id = R.id.onlyRv;
      RecyclerView onlyRv = ViewBindings.findChildViewById(rootView, id);
      if (onlyRv == null) {
        break missingId;
      }

      id = R.id.pullRefresh;
      PullToRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullRefresh == null) {
        break missingId;
      }

      return new ActivityTicketCenterBinding((ConstraintLayout) rootView, bar, goShopping, onlyRv,
          pullRefresh);
    }
    // Converts the int ID to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
