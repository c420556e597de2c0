/*
 * Binds the birthday layout, whose only required child is a WheelDatePicker, to a typed field.
 * Inflating goes through bind, which throws a NullPointerException naming birthday_picker if that
 * child is absent, so a binding never exists without its picker.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.torrilor.icommunity.R;

public final class BirthdayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WheelDatePicker birthdayPicker;

  private BirthdayBinding(@NonNull ConstraintLayout rootView,
      @NonNull WheelDatePicker birthdayPicker) {
    this.rootView = rootView;
    this.birthdayPicker = birthdayPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirthdayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.birthday_picker;
      // The picker's type is taken from the variable, so a view with this ID of another type
      // raises ClassCastException here instead of breaking out.
      WheelDatePicker birthdayPicker = ViewBindings.findChildViewById(rootView, id);
      if (birthdayPicker == null) {
        break missingId;
      }

      return new BirthdayBinding((ConstraintLayout) rootView, birthdayPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
