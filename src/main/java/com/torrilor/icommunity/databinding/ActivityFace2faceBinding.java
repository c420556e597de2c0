/*
 * Wraps the activity_face2face layout, a LinearLayout root with nine required children of text,
 * image and edit-text types, in a typed holder. Inflation always ends in bind, which resolves the
 * children one by one and gives up at the first absent id. Only a complete set reaches the private
 * constructor, so every public field of a built binding is non-null.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

/**
 * Holds only final view references set once in the constructor; it keeps no other state and adds
 * no behaviour beyond getRoot.
 */
public final class ActivityFace2faceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doorTime;

  @NonNull
  public final TextView doorTimeValue;

  @NonNull
  public final ImageView go;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView myAppointment;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView standard;

  @NonNull
  public final TextView standardValue;

  @NonNull
  public final TextView submit;

  /**
   * Reachable only from bind, so its arguments have all passed the null checks there.
   */
  private ActivityFace2faceBinding(@NonNull LinearLayout rootView, @NonNull TextView doorTime,
      @NonNull TextView doorTimeValue, @NonNull ImageView go, @NonNull EditText input,
      @NonNull TextView myAppointment, @NonNull TextView remark, @NonNull TextView standard,
      @NonNull TextView standardValue, @NonNull TextView submit) {
    this.rootView = rootView;
    this.doorTime = doorTime;
    this.doorTimeValue = doorTimeValue;
    this.go = go;
    this.input = input;
    this.myAppointment = myAppointment;
    this.remark = remark;
    this.standard = standard;
    this.standardValue = standardValue;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFace2faceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFace2faceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as the layout's own root, which bind
    // casts to LinearLayout; attaching here would return parent instead.
    View root = inflater.inflate(R.layout.activity_face2face, parent, false);
    // A true flag with a null parent fails on addView, so callers must pair a true flag with a
    // real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout at the top of activity_face2face; the cast happens only
   * after all nine lookups succeed, so a wrong root type surfaces after them as
   * ClassCastException.
   */
  @NonNull
  public static ActivityFace2faceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.door_time;
      TextView doorTime = ViewBindings.findChildViewById(rootView, id);
      if (doorTime == null) {
        break missingId;
      }

      id = R.id.door_time_value;
      TextView doorTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (doorTimeValue == null) {
        break missingId;
      }

      id = R.id.go;
      ImageView go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.my_appointment;
      TextView myAppointment = ViewBindings.findChildViewById(rootView, id);
      if (myAppointment == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.standard;
      TextView standard = ViewBindings.findChildViewById(rootView, id);
      if (standard == null) {
        break missingId;
      }

      id = R.id.standard_value;
      TextView standardValue = ViewBindings.findChildViewById(rootView, id);
      if (standardValue == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new ActivityFace2faceBinding((LinearLayout) rootView, doorTime, doorTimeValue, go,
          input, myAppointment, remark, standard, standardValue, submit);
    }
    // Example: with door_time, door_time_value and go present but input absent, id holds
    // R.id.input when the block is left; my_appointment and the later ids are never looked up, so
    // only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
