/*
 * Binds recycler_view_layout, a RelativeLayout root that doubles as singleLayout and holds one
 * required RecyclerView. Because there is only one child to check, bind uses a plain if instead of
 * a labeled block.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class RecyclerViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout singleLayout;

  @NonNull
  public final RecyclerView singleRecyclerView;

  private RecyclerViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout singleLayout, @NonNull RecyclerView singleRecyclerView) {
    this.rootView = rootView;
    this.singleLayout = singleLayout;
    this.singleRecyclerView = singleRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent's layout params but left detached, and addView attaches it
    // only on request, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewLayoutBinding bind(@NonNull View rootView) {
    // singleLayout is the root itself, cast up front, so a root that is not a RelativeLayout fails
    // with ClassCastException before the RecyclerView is looked up.
    RelativeLayout singleLayout = (RelativeLayout) rootView;

    int id = R.id.single_recycler_view;
    RecyclerView singleRecyclerView = ViewBindings.findChildViewById(rootView, id);
    // A missing single_recycler_view throws immediately, with the resource name of that ID in the
    // message.
    if (singleRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new RecyclerViewLayoutBinding((RelativeLayout) rootView, singleLayout,
        singleRecyclerView);
  }
}
