/*
 * Binds the bill_date_time layout, rooted in a ConstraintLayout, to eight children: two
 * NoPaddingTextViews, two plain Views, a LinearLayout and three TextViews. inflate produces the
 * tree and hands it to bind, which resolves each id in a fixed order and constructs the binding
 * only after every one is found. The first missing id stops the lookup and is reported by resource
 * name in a NullPointerException. A child of the wrong class instead fails with ClassCastException
 * at its assignment.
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
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class BillDateTimeBinding implements ViewBinding {
  /**
   * Layout root passed to bind and returned by getRoot. It is not looked up by id.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final NoPaddingTextView chooseByMonth;

  /**
   * Typed as a plain View, so its lookup involves no cast and can fail only if the id is absent;
   * customTimeBg below works the same way.
   */
  @NonNull public final View chooseByMonthBg;

  @NonNull public final NoPaddingTextView customTime;

  @NonNull public final View customTimeBg;

  @NonNull public final LinearLayout customTimeLayout;

  @NonNull public final TextView pastHalfYear;

  @NonNull public final TextView pastThreeMonths;

  @NonNull public final TextView pastYear;

  private BillDateTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoPaddingTextView chooseByMonth, @NonNull View chooseByMonthBg,
      @NonNull NoPaddingTextView customTime, @NonNull View customTimeBg,
      @NonNull LinearLayout customTimeLayout, @NonNull TextView pastHalfYear,
      @NonNull TextView pastThreeMonths, @NonNull TextView pastYear) {
    this.rootView = rootView;
    this.chooseByMonth = chooseByMonth;
    this.chooseByMonthBg = chooseByMonthBg;
    this.customTime = customTime;
    this.customTimeBg = customTimeBg;
    this.customTimeLayout = customTimeLayout;
    this.pastHalfYear = pastHalfYear;
    this.pastThreeMonths = pastThreeMonths;
    this.pastYear = pastYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind always receives the layout root. Passing attachToParent as
    // true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.bill_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillDateTimeBinding bind(@NonNull View rootView) {
    // Holds the id being tried. Each step sets it before its lookup, so the error path knows which
    // view was missing.
    int id;
    missingId: {
      id = R.id.choose_by_month;
      NoPaddingTextView chooseByMonth = ViewBindings.findChildViewById(rootView, id);
      if (chooseByMonth == null) {
        break missingId;
      }

      id = R.id.choose_by_month_bg;
      View chooseByMonthBg = ViewBindings.findChildViewById(rootView, id);
      if (chooseByMonthBg == null) {
        break missingId;
      }

      id = R.id.custom_time;
      NoPaddingTextView customTime = ViewBindings.findChildViewById(rootView, id);
      if (customTime == null) {
        break missingId;
      }

      id = R.id.custom_time_bg;
      View customTimeBg = ViewBindings.findChildViewById(rootView, id);
      if (customTimeBg == null) {
        break missingId;
      }

      id = R.id.custom_time_layout;
      LinearLayout customTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTimeLayout == null) {
        break missingId;
      }

      id = R.id.past_half_year;
      TextView pastHalfYear = ViewBindings.findChildViewById(rootView, id);
      if (pastHalfYear == null) {
        break missingId;
      }

      id = R.id.past_three_months;
      TextView pastThreeMonths = ViewBindings.findChildViewById(rootView, id);
      if (pastThreeMonths == null) {
        break missingId;
      }

      id = R.id.past_year;
      TextView pastYear = ViewBindings.findChildViewById(rootView, id);
      if (pastYear == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. When several ids are missing, the earliest in
      // lookup order is reported; for example, choose_by_month is named before past_year.
      return new BillDateTimeBinding((ConstraintLayout) rootView, chooseByMonth, chooseByMonthBg,
          customTime, customTimeBg, customTimeLayout, pastHalfYear, pastThreeMonths, pastYear);
    }
    // Converts the numeric id left by the failed step into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
