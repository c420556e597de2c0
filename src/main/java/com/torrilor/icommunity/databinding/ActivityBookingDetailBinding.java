/*
 * Turns the booking-detail layout into a typed binding with ten required text views. Eight of them
 * form four pairs named X and XValue (doorTime, remark, state, time). bookingCancel and
 * bookingDelete stand alone. inflate creates the tree and passes the root to bind. bind finds each
 * view by id in a fixed order, fills the public final fields through the private constructor, and
 * throws on the first view it cannot find. A binding is therefore either complete or never
 * created.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityBookingDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookingCancel;

  @NonNull
  public final TextView bookingDelete;

  @NonNull
  public final TextView doorTime;

  @NonNull
  public final TextView doorTimeValue;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView remarkValue;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView stateValue;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeValue;

  /**
   * The constructor is reachable only from bind, which passes it views already checked to be
   * non-null.
   */
  private ActivityBookingDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookingCancel, @NonNull TextView bookingDelete, @NonNull TextView doorTime,
      @NonNull TextView doorTimeValue, @NonNull TextView remark, @NonNull TextView remarkValue,
      @NonNull TextView state, @NonNull TextView stateValue, @NonNull TextView time,
      @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.bookingCancel = bookingCancel;
    this.bookingDelete = bookingDelete;
    this.doorTime = doorTime;
    this.doorTimeValue = doorTimeValue;
    this.remark = remark;
    this.remarkValue = remarkValue;
    this.state = state;
    this.stateValue = stateValue;
    this.time = time;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root receives no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag here means the parent only supplies layout parameters. The later addView does
    // the attaching, and it throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_booking_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      // Lookups run in the same order as the fields are declared. That order decides which id is
      // reported when several views are missing at once.
      id = R.id.booking_cancel;
      TextView bookingCancel = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancel == null) {
        break missingId;
      }

      id = R.id.booking_delete;
      TextView bookingDelete = ViewBindings.findChildViewById(rootView, id);
      if (bookingDelete == null) {
        break missingId;
      }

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

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.remark_value;
      TextView remarkValue = ViewBindings.findChildViewById(rootView, id);
      if (remarkValue == null) {
        break missingId;
      }

      id = R.id.state;
      // Each found view is cast to TextView on assignment. An id that names a different widget
      // class fails with ClassCastException, not with the missing-view message.
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state_value;
      TextView stateValue = ViewBindings.findChildViewById(rootView, id);
      if (stateValue == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // All ten views were found to get here. The root itself must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ActivityBookingDetailBinding((LinearLayout) rootView, bookingCancel, bookingDelete,
          doorTime, doorTimeValue, remark, remarkValue, state, stateValue, time, timeValue);
    }
    // Example: if both remark and time are missing, the block exits at remark because it is
    // checked first. The message names remark, and the views from remarkValue onward are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
