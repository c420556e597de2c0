/*
 * Binds the activity_sos layout: a ConstraintLayout root with two ImageView children, sosCall and
 * sosCancel. inflate produces the tree, and bind looks up sos_call and then sos_cancel. It returns
 * a binding only when both exist; otherwise it throws a NullPointerException naming the missing
 * ID.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivitySosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sosCall;

  @NonNull
  public final ImageView sosCancel;

  /**
   * Reached only from bind after both image views were found, so no null checks are needed.
   */
  private ActivitySosBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView sosCall,
      @NonNull ImageView sosCancel) {
    this.rootView = rootView;
    this.sosCall = sosCall;
    this.sosCancel = sosCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind searches; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_sos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If sos_call is missing, the lookup for sos_cancel never runs, so the error reports only the
    // first gap.
    missingId: {
      id = R.id.sos_call;
      ImageView sosCall = ViewBindings.findChildViewById(rootView, id);
      if (sosCall == null) {
        break missingId;
      }

      id = R.id.sos_cancel;
      ImageView sosCancel = ViewBindings.findChildViewById(rootView, id);
      if (sosCancel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here.
      return new ActivitySosBinding((ConstraintLayout) rootView, sosCall, sosCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
