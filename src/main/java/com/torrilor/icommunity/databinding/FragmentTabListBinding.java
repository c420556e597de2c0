/*
 * Gives typed access to the three children of the fragment_tab_list layout, a TextView, a
 * FloatingActionButton and a RecyclerView, under a CoordinatorLayout root. The inflate overloads
 * inflate the layout and hand its root to bind, which fetches each child by id and either wraps
 * them in a new instance or throws a NullPointerException naming the first absent id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrilor.icommunity.R;

public final class FragmentTabListBinding implements ViewBinding {
  /**
   * bind casts the root to CoordinatorLayout, so the layout's root element must stay of that type
   * or a subclass.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView rv;

  private FragmentTabListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView emptyLayout, @NonNull FloatingActionButton fab,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.fab = fab;
    this.rv = rv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching, if requested, is the separate
    // addView step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.empty_layout;
      TextView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed, so none of the public fields is ever null.
      return new FragmentTabListBinding((CoordinatorLayout) rootView, emptyLayout, fab, rv);
    }
    // Example: a layout holding empty_layout but missing fab breaks at the second lookup, rv is
    // never searched, and the message names the fab id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
