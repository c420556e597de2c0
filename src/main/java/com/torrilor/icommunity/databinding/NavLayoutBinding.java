/*
 * Binds the nav_layout layout, whose RelativeLayout root holds a single ImageView with id
 * returnId; inflate creates the tree and bind resolves that one child.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class NavLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView returnId;

  private NavLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView returnId) {
    this.rootView = rootView;
    this.returnId = returnId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only gives layout parameters, and it must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.nav_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.returnId;
      ImageView returnId = ViewBindings.findChildViewById(rootView, id);
      if (returnId == null) {
        break missingId;
      }

      // Needs the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new NavLayoutBinding((RelativeLayout) rootView, returnId);
    }
    // returnId is the only child looked up, so when this line is reached the message always names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
