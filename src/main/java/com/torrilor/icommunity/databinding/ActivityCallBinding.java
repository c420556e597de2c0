/*
 * Binds the call screen layout to typed view references. The inflate overloads build the view tree
 * from R.layout.activity_call and hand its root to bind. bind looks up eighteen views by id and
 * passes them, with the root, to the private constructor. bind can also be called on a tree
 * inflated elsewhere, as long as its root is a LinearLayout and every id is present. Once built,
 * the object only holds final references and does no further work, so callers use the public
 * fields to reach the call screen's widgets.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.GStreamerSurfaceView;

/**
 * Holds one reference per required view. None can be null, because bind throws before construction
 * if any lookup fails.
 */
public final class ActivityCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is first in lookup order, so if its view is missing, its id is the one reported
   * even when other views are missing too.
   */
  @NonNull
  public final GStreamerSurfaceView activityCallGstreamerSurfaceView;

  @NonNull
  public final TextView activityCallTipsTv;

  @NonNull
  public final ImageView answerBtn;

  @NonNull
  public final ConstraintLayout btnLayout;

  @NonNull
  public final LinearLayout cameraControl;

  @NonNull
  public final ImageView cameraDown;

  @NonNull
  public final ImageView cameraUp;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ImageView hangupBtn;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final TextView multiIncomingCallTips;

  @NonNull
  public final TextView networkErrorTips;

  @NonNull
  public final CheckBox openDoorCheckbox;

  @NonNull
  public final CheckBox record;

  @NonNull
  public final TextView shot;

  @NonNull
  public final TextView unlock;

  @NonNull
  public final ImageView whichCallImage;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the call at the end of bind: many parameters share a type, so
   * swapped arguments would compile but bind the wrong views.
   */
  private ActivityCallBinding(@NonNull LinearLayout rootView,
      @NonNull GStreamerSurfaceView activityCallGstreamerSurfaceView,
      @NonNull TextView activityCallTipsTv, @NonNull ImageView answerBtn,
      @NonNull ConstraintLayout btnLayout, @NonNull LinearLayout cameraControl,
      @NonNull ImageView cameraDown, @NonNull ImageView cameraUp,
      @NonNull Chronometer chronometer, @NonNull ImageView hangupBtn, @NonNull ImageView loading,
      @NonNull RelativeLayout loadingLayout, @NonNull TextView multiIncomingCallTips,
      @NonNull TextView networkErrorTips, @NonNull CheckBox openDoorCheckbox,
      @NonNull CheckBox record, @NonNull TextView shot, @NonNull TextView unlock,
      @NonNull ImageView whichCallImage) {
    this.rootView = rootView;
    this.activityCallGstreamerSurfaceView = activityCallGstreamerSurfaceView;
    this.activityCallTipsTv = activityCallTipsTv;
    this.answerBtn = answerBtn;
    this.btnLayout = btnLayout;
    this.cameraControl = cameraControl;
    this.cameraDown = cameraDown;
    this.cameraUp = cameraUp;
    this.chronometer = chronometer;
    this.hangupBtn = hangupBtn;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.multiIncomingCallTips = multiIncomingCallTips;
    this.networkErrorTips = networkErrorTips;
    this.openDoorCheckbox = openDoorCheckbox;
    this.record = record;
    this.shot = shot;
    this.unlock = unlock;
    this.whichCallImage = whichCallImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view passed to bind, typed as LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container, and the
    // returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater only uses the parent to build layout params and never
    // attaches. The addView below attaches the root exactly once. When attachToParent is true,
    // parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so on a break id names exactly the view that was
    // not found. Example: if the surface view and the tips text exist but answer_btn does not, the
    // third check breaks with id equal to R.id.answer_btn, and later views are never looked up.
    missingId: {
      id = R.id.activity_call__gstreamer_surfaceView;
      // The lookup returns null when no view with that id is found. The typed assignment relies on
      // the layout declaring a view of this type at that id; otherwise a ClassCastException is
      // thrown here instead of the missing-view exception.
      GStreamerSurfaceView activityCallGstreamerSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (activityCallGstreamerSurfaceView == null) {
        break missingId;
      }

      id = R.id.activity_call__tips_tv;
      TextView activityCallTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (activityCallTipsTv == null) {
        break missingId;
      }

      id = R.id.answer_btn;
      ImageView answerBtn = ViewBindings.findChildViewById(rootView, id);
      if (answerBtn == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      ConstraintLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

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

      id = R.id.hangup_btn;
      ImageView hangupBtn = ViewBindings.findChildViewById(rootView, id);
      if (hangupBtn == null) {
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

      id = R.id.multi_incoming_call_tips;
      TextView multiIncomingCallTips = ViewBindings.findChildViewById(rootView, id);
      if (multiIncomingCallTips == null) {
        break missingId;
      }

      id = R.id.network_error_tips;
      TextView networkErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorTips == null) {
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

      id = R.id.unlock;
      TextView unlock = ViewBindings.findChildViewById(rootView, id);
      if (unlock == null) {
        break missingId;
      }

      id = R.id.which_call_image;
      ImageView whichCallImage = ViewBindings.findChildViewById(rootView, id);
      if (whichCallImage == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast requires the root to be a
      // LinearLayout; any other root type throws ClassCastException.
      return new ActivityCallBinding((LinearLayout) rootView, activityCallGstreamerSurfaceView,
          activityCallTipsTv, answerBtn, btnLayout, cameraControl, cameraDown, cameraUp,
          chronometer, hangupBtn, loading, loadingLayout, multiIncomingCallTips, networkErrorTips,
          openDoorCheckbox, record, shot, unlock, whichCallImage);
    }
    // Turns the failing numeric id into its resource name, of the form package:id/entry. In the
    // example above, the message would end in id/answer_btn.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a binding that is returned always has every field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
