/*
 * Binds the booking_picker_layout, a LinearLayout holding two WheelPicker views named date and
 * time, to typed fields. bind looks up date and then time, and throws a NullPointerException
 * naming the first one missing.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.torrilor.icommunity.R;

public final class BookingPickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelPicker date;

  @NonNull
  public final WheelPicker time;

  private BookingPickerLayoutBinding(@NonNull LinearLayout rootView, @NonNull WheelPicker date,
      @NonNull WheelPicker time) {
    this.rootView = rootView;
    this.date = date;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingPickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching. With attachToParent true and a null parent, the
    // addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.booking_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingPickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date;
      WheelPicker date = ViewBindings.findChildViewById(rootView, id);
      // A null here breaks out before time is searched, so a layout lacking both pickers reports
      // only date.
      if (date == null) {
        break missingId;
      }

      id = R.id.time;
      WheelPicker time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Both fields are WheelPicker, so swapping the date and time arguments would still compile.
      return new BookingPickerLayoutBinding((LinearLayout) rootView, date, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
