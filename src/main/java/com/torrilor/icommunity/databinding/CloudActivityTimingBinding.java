/*
 * Wraps cloud_activity_timing and exposes a LinearLayout and a RecyclerView under a LinearLayout
 * root. Both inflate overloads pass the new tree to bind. bind requires both children and throws a
 * NullPointerException naming the first missing id. The binding holds only final references and
 * gives neither view any behaviour.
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

public final class CloudActivityTimingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout timingEmpty;

  /**
   * Returned without any setup; an adapter and a layout manager are not set here.
   */
  @NonNull
  public final RecyclerView timingRv;

  private CloudActivityTimingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout timingEmpty, @NonNull RecyclerView timingRv) {
    this.rootView = rootView;
    this.timingEmpty = timingEmpty;
    this.timingRv = timingRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudActivityTimingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudActivityTimingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false resolves layout params without attaching. attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.cloud_activity_timing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudActivityTimingBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.timing_empty;
      LinearLayout timingEmpty = ViewBindings.findChildViewById(rootView, id);
      if (timingEmpty == null) {
        break missingId;
      }

      // timing_empty is checked first, so a tree that lacks both children reports timing_empty.
      id = R.id.timing_rv;
      RecyclerView timingRv = ViewBindings.findChildViewById(rootView, id);
      if (timingRv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CloudActivityTimingBinding((LinearLayout) rootView, timingEmpty, timingRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
