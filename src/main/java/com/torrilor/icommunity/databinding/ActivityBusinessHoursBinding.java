/*
 * Turns the business-hours layout into a typed binding with nineteen required child views. They
 * are an addTime text view, two NoPaddingTextView instances, seven CheckBoxes cb1 to cb7, a delete
 * ImageView, and two parallel sets of start and end date views with their title views, suffixed 1
 * and 2. inflate builds the tree from the layout resource and hands the root to bind. bind looks
 * up every view in a fixed order and throws for the first id it cannot find, so a returned binding
 * never has a missing field. The private constructor only copies those views into public final
 * fields for callers to use directly.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityBusinessHoursBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addTime;

  @NonNull
  public final NoPaddingTextView businessTime1;

  @NonNull
  public final NoPaddingTextView businessTime2;

  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final CheckBox cb2;

  @NonNull
  public final CheckBox cb3;

  @NonNull
  public final CheckBox cb4;

  @NonNull
  public final CheckBox cb5;

  @NonNull
  public final CheckBox cb6;

  @NonNull
  public final CheckBox cb7;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView endDate1;

  @NonNull
  public final TextView endDate2;

  @NonNull
  public final TextView endDateTitle1;

  @NonNull
  public final TextView endDateTitle2;

  @NonNull
  public final TextView startDate1;

  @NonNull
  public final TextView startDate2;

  @NonNull
  public final TextView startDateTitle1;

  @NonNull
  public final TextView startDateTitle2;

  /**
   * Parameters come in the same order as the fields and the lookups in bind. Adding a view means
   * changing all three in step, because the constructor call in bind passes arguments by position.
   */
  private ActivityBusinessHoursBinding(@NonNull LinearLayout rootView, @NonNull TextView addTime,
      @NonNull NoPaddingTextView businessTime1, @NonNull NoPaddingTextView businessTime2,
      @NonNull CheckBox cb1, @NonNull CheckBox cb2, @NonNull CheckBox cb3, @NonNull CheckBox cb4,
      @NonNull CheckBox cb5, @NonNull CheckBox cb6, @NonNull CheckBox cb7, @NonNull ImageView delete,
      @NonNull TextView endDate1, @NonNull TextView endDate2, @NonNull TextView endDateTitle1,
      @NonNull TextView endDateTitle2, @NonNull TextView startDate1, @NonNull TextView startDate2,
      @NonNull TextView startDateTitle1, @NonNull TextView startDateTitle2) {
    this.rootView = rootView;
    this.addTime = addTime;
    this.businessTime1 = businessTime1;
    this.businessTime2 = businessTime2;
    this.cb1 = cb1;
    this.cb2 = cb2;
    this.cb3 = cb3;
    this.cb4 = cb4;
    this.cb5 = cb5;
    this.cb6 = cb6;
    this.cb7 = cb7;
    this.delete = delete;
    this.endDate1 = endDate1;
    this.endDate2 = endDate2;
    this.endDateTitle1 = endDateTitle1;
    this.endDateTitle2 = endDateTitle2;
    this.startDate1 = startDate1;
    this.startDate2 = startDate2;
    this.startDateTitle1 = startDateTitle1;
    this.startDateTitle2 = startDateTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessHoursBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, because attaching is always false here. The
    // later addView attaches the view when asked, and it throws a NullPointerException if parent
    // is null.
    View root = inflater.inflate(R.layout.activity_business_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessHoursBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.add_time;
      TextView addTime = ViewBindings.findChildViewById(rootView, id);
      if (addTime == null) {
        break missingId;
      }

      id = R.id.business_time_1;
      // The found view is cast to NoPaddingTextView on assignment. If the layout declares
      // business_time_1 as a plain TextView, this throws ClassCastException rather than the
      // missing-view exception.
      NoPaddingTextView businessTime1 = ViewBindings.findChildViewById(rootView, id);
      if (businessTime1 == null) {
        break missingId;
      }

      id = R.id.business_time_2;
      NoPaddingTextView businessTime2 = ViewBindings.findChildViewById(rootView, id);
      if (businessTime2 == null) {
        break missingId;
      }

      // The seven CheckBox lookups run from cb_1 to cb_7 in order. The first one missing stops the
      // search, and the later ones are not checked.
      id = R.id.cb_1;
      CheckBox cb1 = ViewBindings.findChildViewById(rootView, id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.cb_2;
      CheckBox cb2 = ViewBindings.findChildViewById(rootView, id);
      if (cb2 == null) {
        break missingId;
      }

      id = R.id.cb_3;
      CheckBox cb3 = ViewBindings.findChildViewById(rootView, id);
      if (cb3 == null) {
        break missingId;
      }

      id = R.id.cb_4;
      CheckBox cb4 = ViewBindings.findChildViewById(rootView, id);
      if (cb4 == null) {
        break missingId;
      }

      id = R.id.cb_5;
      CheckBox cb5 = ViewBindings.findChildViewById(rootView, id);
      if (cb5 == null) {
        break missingId;
      }

      id = R.id.cb_6;
      CheckBox cb6 = ViewBindings.findChildViewById(rootView, id);
      if (cb6 == null) {
        break missingId;
      }

      id = R.id.cb_7;
      CheckBox cb7 = ViewBindings.findChildViewById(rootView, id);
      if (cb7 == null) {
        break missingId;
      }

      id = R.id.delete;
      // The view with the delete id must be an ImageView. Any other class fails at this
      // assignment.
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // Views with suffix 1 and 2 are looked up in separate groups: end dates, then end titles,
      // then start dates, then start titles. So a missing start_date_1 is reported only if every
      // end view was found.
      id = R.id.end_date_1;
      TextView endDate1 = ViewBindings.findChildViewById(rootView, id);
      if (endDate1 == null) {
        break missingId;
      }

      id = R.id.end_date_2;
      TextView endDate2 = ViewBindings.findChildViewById(rootView, id);
      if (endDate2 == null) {
        break missingId;
      }

      id = R.id.end_date_title_1;
      TextView endDateTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (endDateTitle1 == null) {
        break missingId;
      }

      id = R.id.end_date_title_2;
      TextView endDateTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (endDateTitle2 == null) {
        break missingId;
      }

      id = R.id.start_date_1;
      TextView startDate1 = ViewBindings.findChildViewById(rootView, id);
      if (startDate1 == null) {
        break missingId;
      }

      id = R.id.start_date_2;
      TextView startDate2 = ViewBindings.findChildViewById(rootView, id);
      if (startDate2 == null) {
        break missingId;
      }

      id = R.id.start_date_title_1;
      TextView startDateTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (startDateTitle1 == null) {
        break missingId;
      }

      id = R.id.start_date_title_2;
      TextView startDateTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (startDateTitle2 == null) {
        break missingId;
      }

      // This is reached only when all nineteen lookups succeeded. The root must also be a
      // LinearLayout, or the cast throws ClassCastException.
      return new ActivityBusinessHoursBinding((LinearLayout) rootView, addTime, businessTime1,
          businessTime2, cb1, cb2, cb3, cb4, cb5, cb6, cb7, delete, endDate1, endDate2,
          endDateTitle1, endDateTitle2, startDate1, startDate2, startDateTitle1, startDateTitle2);
    }
    // Example: if cb_3 and end_date_2 are both missing, id holds R.id.cb_3 when the block exits.
    // The message names cb_3, and the twelve views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
