/*
 * Wraps cloud_activity_monitor and gives typed access to its LinearLayout root and fifteen named
 * children. Among them are a Chronometer, two CheckBoxes and a GStreamerSurfaceView from the app's
 * own customwidget package. Both inflate overloads feed bind, which checks the children in a fixed
 * order and stops at the first one that is absent. Only a tree in which all fifteen exist yields
 * an instance. The binding holds final references and no mutable state.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.GStreamerSurfaceView;

public final class CloudActivityMonitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cameraControl;

  @NonNull
  public final ImageView cameraDown;

  @NonNull
  public final ImageView cameraShadow;

  @NonNull
  public final ImageView cameraUp;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final TextView errorTips;

  /**
   * Typed as the custom GStreamerSurfaceView. If a plain SurfaceView or any other class sits under
   * gstreamer_surfaceView, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GStreamerSurfaceView gstreamerSurfaceView;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final CheckBox openDoorCheckbox;

  /**
   * record is a CheckBox and shot is a TextView. Changing either widget's class in the layout also
   * means changing its field type here, because bind assigns to the declared type.
   */
  @NonNull
  public final CheckBox record;

  @NonNull
  public final TextView shot;

  @NonNull
  public final ImageView stop;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView unlock;

  /**
   * Private, so every instance comes from bind after all fifteen lookups have succeeded. Each
   * public field is therefore non-null for the life of the binding.
   */
  private CloudActivityMonitorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cameraControl, @NonNull ImageView cameraDown,
      @NonNull ImageView cameraShadow, @NonNull ImageView cameraUp, @NonNull Chronometer chronometer,
      @NonNull TextView errorTips, @NonNull GStreamerSurfaceView gstreamerSurfaceView,
      @NonNull ImageView loading, @NonNull RelativeLayout loadingLayout,
      @NonNull CheckBox openDoorCheckbox, @NonNull CheckBox record, @NonNull TextView shot,
      @NonNull ImageView stop, @NonNull TextView tips, @NonNull TextView unlock) {
    this.rootView = rootView;
    this.cameraControl = cameraControl;
    this.cameraDown = cameraDown;
    this.cameraShadow = cameraShadow;
    this.cameraUp = cameraUp;
    this.chronometer = chronometer;
    this.errorTips = errorTips;
    this.gstreamerSurfaceView = gstreamerSurfaceView;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.openDoorCheckbox = openDoorCheckbox;
    this.record = record;
    this.shot = shot;
    this.stop = stop;
    this.tips = tips;
    this.unlock = unlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudActivityMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is left detached and its layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudActivityMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching the root, so the explicit addView below is
    // the only attach. With attachToParent true, a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.cloud_activity_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudActivityMonitorBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.camera_control;
      LinearLayout cameraControl = ViewBindings.findChildViewById(rootView, id);
      if (cameraControl == null) {
        break missingId;
      }

      id = R.id.camera_down;
      ImageView cameraDown = ViewBindings.findChildViewById(rootView, id);
      if (cameraDown == null) {
        break missingId;
      }

      id = R.id.camera_shadow;
      ImageView cameraShadow = ViewBindings.findChildViewById(rootView, id);
      if (cameraShadow == null) {
        break missingId;
      }

      id = R.id.camera_up;
      ImageView cameraUp = ViewBindings.findChildViewById(rootView, id);
      if (cameraUp == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.error_tips;
      TextView errorTips = ViewBindings.findChildViewById(rootView, id);
      if (errorTips == null) {
        break missingId;
      }

      // The id keeps its mixed case, gstreamer_surfaceView, and the resource name in any failure
      // message keeps that spelling too.
      id = R.id.gstreamer_surfaceView;
      GStreamerSurfaceView gstreamerSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (gstreamerSurfaceView == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.open_door_checkbox;
      CheckBox openDoorCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (openDoorCheckbox == null) {
        break missingId;
      }

      id = R.id.record;
      CheckBox record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.shot;
      TextView shot = ViewBindings.findChildViewById(rootView, id);
      if (shot == null) {
        break missingId;
      }

      // The order of lookups decides what gets reported. If both camera_control and stop are
      // missing, only camera_control appears in the message, because the first break ends the
      // search.
      id = R.id.stop;
      ImageView stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.unlock;
      TextView unlock = ViewBindings.findChildViewById(rootView, id);
      if (unlock == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root that passes the lookups
      // throws ClassCastException here.
      return new CloudActivityMonitorBinding((LinearLayout) rootView, cameraControl, cameraDown,
          cameraShadow, cameraUp, chronometer, errorTips, gstreamerSurfaceView, loading,
          loadingLayout, openDoorCheckbox, record, shot, stop, tips, unlock);
    }
    // id is the last constant assigned before the break. A missing record view, for instance,
    // produces a message ending in id/record.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
