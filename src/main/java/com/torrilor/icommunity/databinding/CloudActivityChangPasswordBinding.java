/*
 * Binds the cloud_activity_chang_password layout to a Button and three MaterialEditText fields
 * under a LinearLayout root. inflate turns the resource into a tree, and bind resolves the four
 * IDs in field order. bind then passes them to the private constructor. A missing ID throws a
 * NullPointerException naming it, so a returned binding always holds all four views.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torrilor.icommunity.R;

public final class CloudActivityChangPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changPasswordSure;

  @NonNull
  public final MaterialEditText confirmNewPassword;

  @NonNull
  public final MaterialEditText newPassword;

  @NonNull
  public final MaterialEditText oldPassword;

  private CloudActivityChangPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button changPasswordSure, @NonNull MaterialEditText confirmNewPassword,
      @NonNull MaterialEditText newPassword, @NonNull MaterialEditText oldPassword) {
    this.rootView = rootView;
    this.changPasswordSure = changPasswordSure;
    this.confirmNewPassword = confirmNewPassword;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This returns the LinearLayout that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static CloudActivityChangPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload gives a detached tree without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudActivityChangPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The add below does, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cloud_activity_chang_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudActivityChangPasswordBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups stop at the first failure with id left on it. If old_password alone is missing, the
    // three earlier lookups succeed before the throw.
    missingId: {
      id = R.id.chang_password_sure;
      Button changPasswordSure = ViewBindings.findChildViewById(rootView, id);
      if (changPasswordSure == null) {
        break missingId;
      }

      id = R.id.confirm_new_password;
      // This assignment is typed, so a view under this ID that is not a MaterialEditText throws
      // ClassCastException here.
      MaterialEditText confirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPassword == null) {
        break missingId;
      }

      id = R.id.new_password;
      MaterialEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.old_password;
      MaterialEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws.
      return new CloudActivityChangPasswordBinding((LinearLayout) rootView, changPasswordSure,
          confirmNewPassword, newPassword, oldPassword);
    }
    // A missing new_password gives a message ending in com.torrilor.icommunity:id/new_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
