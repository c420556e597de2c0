/*
 * Binds the year month picker layout, whose root is itself a YearMonthPicker and whose children
 * pair a DatePickerView with a TextView for year, month, day, hour and minute. inflate builds
 * R.layout.year_month_picker and passes it to bind. bind looks up the ten children in a fixed
 * order and throws on the first missing one. The picker field is taken from the bound root
 * directly, so it and getRoot refer to the same object.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.DatePickerView;
import com.torrilor.icommunity.kotlin.customwidget.YearMonthPicker;

public final class YearMonthPickerBinding implements ViewBinding {
  /**
   * Typed as YearMonthPicker, so getRoot hands back the custom picker class rather than a generic
   * View.
   */
  @NonNull
  private final YearMonthPicker rootView;

  @NonNull
  public final DatePickerView dayPv;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final DatePickerView hourPv;

  @NonNull
  public final TextView hourText;

  @NonNull
  public final DatePickerView minutePv;

  @NonNull
  public final TextView minuteText;

  @NonNull
  public final DatePickerView monthPv;

  @NonNull
  public final TextView monthText;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by a lookup.
   */
  @NonNull
  public final YearMonthPicker yearMonthPicker;

  @NonNull
  public final DatePickerView yearPv;

  @NonNull
  public final TextView yearText;

  private YearMonthPickerBinding(@NonNull YearMonthPicker rootView, @NonNull DatePickerView dayPv,
      @NonNull TextView dayText, @NonNull DatePickerView hourPv, @NonNull TextView hourText,
      @NonNull DatePickerView minutePv, @NonNull TextView minuteText,
      @NonNull DatePickerView monthPv, @NonNull TextView monthText,
      @NonNull YearMonthPicker yearMonthPicker, @NonNull DatePickerView yearPv,
      @NonNull TextView yearText) {
    this.rootView = rootView;
    this.dayPv = dayPv;
    this.dayText = dayText;
    this.hourPv = hourPv;
    this.hourText = hourText;
    this.minutePv = minutePv;
    this.minuteText = minuteText;
    this.monthPv = monthPv;
    this.monthText = monthText;
    this.yearMonthPicker = yearMonthPicker;
    this.yearPv = yearPv;
    this.yearText = yearText;
  }

  @Override
  @NonNull
  public YearMonthPicker getRoot() {
    return rootView;
  }

  @NonNull
  public static YearMonthPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YearMonthPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below instead of the inflater, so the returned root is the
    // picker; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.year_month_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YearMonthPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is the day, hour, minute and month pairs, then year; if day_pv exists but
      // day_text does not, the exception names day_text and later ids are not searched.
      id = R.id.day_pv;
      DatePickerView dayPv = ViewBindings.findChildViewById(rootView, id);
      if (dayPv == null) {
        break missingId;
      }

      id = R.id.day_text;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.hour_pv;
      DatePickerView hourPv = ViewBindings.findChildViewById(rootView, id);
      if (hourPv == null) {
        break missingId;
      }

      id = R.id.hour_text;
      TextView hourText = ViewBindings.findChildViewById(rootView, id);
      if (hourText == null) {
        break missingId;
      }

      id = R.id.minute_pv;
      DatePickerView minutePv = ViewBindings.findChildViewById(rootView, id);
      if (minutePv == null) {
        break missingId;
      }

      id = R.id.minute_text;
      TextView minuteText = ViewBindings.findChildViewById(rootView, id);
      if (minuteText == null) {
        break missingId;
      }

      id = R.id.month_pv;
      DatePickerView monthPv = ViewBindings.findChildViewById(rootView, id);
      if (monthPv == null) {
        break missingId;
      }

      id = R.id.month_text;
      TextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      // The root is cast here because findChildViewById only searches beneath the root; a root of
      // another type throws ClassCastException at this point, before year_pv and year_text are
      // checked.
      YearMonthPicker yearMonthPicker = (YearMonthPicker) rootView;

      id = R.id.year_pv;
      DatePickerView yearPv = ViewBindings.findChildViewById(rootView, id);
      if (yearPv == null) {
        break missingId;
      }

      id = R.id.year_text;
      TextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      // The same cast root is passed twice, as rootView and as yearMonthPicker, so the two fields
      // always hold one object.
      return new YearMonthPickerBinding((YearMonthPicker) rootView, dayPv, dayText, hourPv,
          hourText, minutePv, minuteText, monthPv, monthText, yearMonthPicker, yearPv, yearText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
