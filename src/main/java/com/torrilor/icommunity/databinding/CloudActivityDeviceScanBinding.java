/*
 * Binds the cloud_activity_device_scan layout to a TextView and a RecyclerView under a
 * LinearLayout root. inflate builds the tree and bind checks both IDs, empty first. A missing one
 * throws a NullPointerException naming it.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class CloudActivityDeviceScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView rv;

  private CloudActivityDeviceScanBinding(@NonNull LinearLayout rootView, @NonNull TextView empty,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.empty = empty;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudActivityDeviceScanBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudActivityDeviceScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The optional add below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cloud_activity_device_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudActivityDeviceScanBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // If both children are missing, empty is reported, since its lookup runs first and breaks out.
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // This cast throws if the root is not a LinearLayout.
      return new CloudActivityDeviceScanBinding((LinearLayout) rootView, empty, rv);
    }
    // A missing rv gives a message ending in com.torrilor.icommunity:id/rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
