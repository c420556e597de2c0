/*
 * Binds a permission row: two TextViews, permission_location and permission_title, inside a
 * ConstraintLayout root. Both inflate paths build R.layout.permission_item_view and end in bind.
 * bind checks the two ids in that order and constructs the binding only when both resolve. A
 * missing view produces a NullPointerException naming its resource.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class PermissionItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView permissionLocation;

  @NonNull
  public final TextView permissionTitle;

  private PermissionItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView permissionLocation, @NonNull TextView permissionTitle) {
    this.rootView = rootView;
    this.permissionLocation = permissionLocation;
    this.permissionTitle = permissionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. Attaching is a separate addView
    // step that needs a non-null parent.
    View root = inflater.inflate(R.layout.permission_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The location view is searched first. If it is missing, the exception names
      // permission_location even when permission_title is also absent, because the block is left
      // right away.
      id = R.id.permission_location;
      TextView permissionLocation = ViewBindings.findChildViewById(rootView, id);
      if (permissionLocation == null) {
        break missingId;
      }

      id = R.id.permission_title;
      TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      // Reached only once both TextViews exist. The root cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new PermissionItemViewBinding((ConstraintLayout) rootView, permissionLocation,
          permissionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
