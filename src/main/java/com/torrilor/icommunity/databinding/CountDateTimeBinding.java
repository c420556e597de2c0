/*
 * Binds the count_date_time layout, with a ConstraintLayout root, to a switch row, two text views
 * and two included pickers. Each picker is exposed as its own YearMonthPickerBinding, built by
 * calling that class's bind on the included view. bind runs the lookups in order and breaks out
 * with the first missing id. A failure inside a nested bind is not caught here and goes straight
 * to the caller.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class CountDateTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout countSwitch;

  @NonNull
  public final TextView countSwitchMonth;

  @NonNull
  public final TextView countSwitchYear;

  /**
   * A nested binding rather than a view, so callers reach the picker's children through this
   * object.
   */
  @NonNull
  public final YearMonthPickerBinding countYear;

  @NonNull
  public final YearMonthPickerBinding countYearMonth;

  private CountDateTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout countSwitch, @NonNull TextView countSwitchMonth,
      @NonNull TextView countSwitchYear, @NonNull YearMonthPickerBinding countYear,
      @NonNull YearMonthPickerBinding countYearMonth) {
    this.rootView = rootView;
    this.countSwitch = countSwitch;
    this.countSwitchMonth = countSwitchMonth;
    this.countSwitchYear = countSwitchYear;
    this.countYear = countYear;
    this.countYearMonth = countYearMonth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-based layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching is done by addView, which needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.count_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountDateTimeBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.count_switch;
      LinearLayout countSwitch = ViewBindings.findChildViewById(rootView, id);
      if (countSwitch == null) {
        break missingId;
      }

      id = R.id.count_switch_month;
      TextView countSwitchMonth = ViewBindings.findChildViewById(rootView, id);
      if (countSwitchMonth == null) {
        break missingId;
      }

      id = R.id.count_switch_year;
      TextView countSwitchYear = ViewBindings.findChildViewById(rootView, id);
      if (countSwitchYear == null) {
        break missingId;
      }

      id = R.id.count_year;
      // Looked up as a plain View because only its own binding needs the concrete type.
      View countYear = ViewBindings.findChildViewById(rootView, id);
      if (countYear == null) {
        break missingId;
      }
      // Runs before count_year_month is looked up. If this nested bind throws, the second picker
      // is never checked.
      YearMonthPickerBinding binding_countYear = YearMonthPickerBinding.bind(countYear);

      id = R.id.count_year_month;
      View countYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (countYearMonth == null) {
        break missingId;
      }
      YearMonthPickerBinding binding_countYearMonth = YearMonthPickerBinding.bind(countYearMonth);

      // Passes the two nested bindings, not the found views. The ConstraintLayout cast throws
      // ClassCastException for any other root type.
      return new CountDateTimeBinding((ConstraintLayout) rootView, countSwitch, countSwitchMonth,
          countSwitchYear, binding_countYear, binding_countYearMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
