/*
 * Binds the business_picker_layout, a LinearLayout with a single required WheelPicker named time,
 * to a typed field. Both inflate overloads go through bind, which fails with a
 * NullPointerException naming the time ID if that picker is missing, so the time field is never
 * null.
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

public final class BusinessPickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WheelPicker time;

  private BusinessPickerLayoutBinding(@NonNull LinearLayout rootView, @NonNull WheelPicker time) {
    this.rootView = rootView;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessPickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.business_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessPickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.time is the same constant the booking picker and call log bindings use, since R.id
      // entries are keyed by name. bind only searches under this rootView, so a view with that ID
      // in another layout is never picked up.
      id = R.id.time;
      WheelPicker time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new BusinessPickerLayoutBinding((LinearLayout) rootView, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
