/*
 * Binds the capture screen layout. inflate creates the tree from R.layout.activity_capture. bind
 * finds the dynamic and flashlight text views and the fl_my_container FrameLayout, and returns a
 * binding only when all three exist under a LinearLayout root.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dynamic;

  @NonNull
  public final FrameLayout flMyContainer;

  @NonNull
  public final TextView flashlight;

  private ActivityCaptureBinding(@NonNull LinearLayout rootView, @NonNull TextView dynamic,
      @NonNull FrameLayout flMyContainer, @NonNull TextView flashlight) {
    this.rootView = rootView;
    this.dynamic = dynamic;
    this.flMyContainer = flMyContainer;
    this.flashlight = flashlight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off and calling addView afterwards attaches the root exactly once.
    // A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is dynamic, fl_my_container, then flashlight. A missing flashlight is reported
    // only after the first two views are found.
    missingId: {
      id = R.id.dynamic;
      TextView dynamic = ViewBindings.findChildViewById(rootView, id);
      if (dynamic == null) {
        break missingId;
      }

      id = R.id.fl_my_container;
      // The view at fl_my_container must be a FrameLayout or a subclass, or this assignment throws
      // ClassCastException.
      FrameLayout flMyContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMyContainer == null) {
        break missingId;
      }

      id = R.id.flashlight;
      TextView flashlight = ViewBindings.findChildViewById(rootView, id);
      if (flashlight == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new ActivityCaptureBinding((LinearLayout) rootView, dynamic, flMyContainer,
          flashlight);
    }
    // The message names the missing view by resource name, such as package:id/flashlight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
