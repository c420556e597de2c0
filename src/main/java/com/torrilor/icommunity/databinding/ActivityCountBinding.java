/*
 * Connects the activity_count layout to fourteen typed child views plus its ConstraintLayout root.
 * inflate creates the tree and passes its root to bind. bind resolves each id in a fixed order:
 * back and cover images, the car and service blocks with their icons and values, the empty, form,
 * picker and title texts, the total, and last the pie chart. One missing id aborts the whole
 * binding with a NullPointerException that names it. The resulting object only holds references;
 * it sets no text or state on any view.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.kotlin.customwidget.PieChart;

public final class ActivityCountBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView countBack;

  /**
   * Held as a ConstraintLayout, not a plain View, so the layout must declare this id on that class
   * or one derived from it.
   */
  @NonNull
  public final ConstraintLayout countCar;

  @NonNull
  public final ImageView countCarIcon;

  /**
   * NoPaddingTextView and PieChart fields are typed to the project's own widget classes. A layout
   * element with one of these ids but a different class fails at the lookup, not later.
   */
  @NonNull
  public final NoPaddingTextView countCarValue;

  @NonNull
  public final ImageView countCover;

  @NonNull
  public final TextView countEmpty;

  @NonNull
  public final TextView countForm;

  @NonNull
  public final TextView countPicker;

  @NonNull
  public final ConstraintLayout countService;

  @NonNull
  public final ImageView countServiceIcon;

  @NonNull
  public final NoPaddingTextView countServiceValue;

  @NonNull
  public final TextView countTitle;

  @NonNull
  public final NoPaddingTextView countTotal;

  @NonNull
  public final PieChart pieChart;

  /**
   * Parameters arrive in the same order bind passes them, which is alphabetical by field name with
   * pieChart last. Changing the order here requires the same change at the single call in bind.
   */
  private ActivityCountBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView countBack,
      @NonNull ConstraintLayout countCar, @NonNull ImageView countCarIcon,
      @NonNull NoPaddingTextView countCarValue, @NonNull ImageView countCover,
      @NonNull TextView countEmpty, @NonNull TextView countForm, @NonNull TextView countPicker,
      @NonNull ConstraintLayout countService, @NonNull ImageView countServiceIcon,
      @NonNull NoPaddingTextView countServiceValue, @NonNull TextView countTitle,
      @NonNull NoPaddingTextView countTotal, @NonNull PieChart pieChart) {
    this.rootView = rootView;
    this.countBack = countBack;
    this.countCar = countCar;
    this.countCarIcon = countCarIcon;
    this.countCarValue = countCarValue;
    this.countCover = countCover;
    this.countEmpty = countEmpty;
    this.countForm = countForm;
    this.countPicker = countPicker;
    this.countService = countService;
    this.countServiceIcon = countServiceIcon;
    this.countServiceValue = countServiceValue;
    this.countTitle = countTitle;
    this.countTotal = countTotal;
    this.pieChart = pieChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; addView runs only when attachToParent is true, so a null
   * parent is accepted only with false.
   */
  @NonNull
  public static ActivityCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run top to bottom and stop at the first null. With count_car_icon and pieChart both
   * absent, the exception names count_car_icon and pieChart is never searched.
   */
  @NonNull
  public static ActivityCountBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.count_back;
      // findChildViewById is generic, so the cast to each local's type happens here. A view found
      // under this id that is not an ImageView throws ClassCastException rather than taking the
      // missing-id path.
      ImageView countBack = ViewBindings.findChildViewById(rootView, id);
      if (countBack == null) {
        break missingId;
      }

      id = R.id.count_car;
      ConstraintLayout countCar = ViewBindings.findChildViewById(rootView, id);
      if (countCar == null) {
        break missingId;
      }

      id = R.id.count_car_icon;
      ImageView countCarIcon = ViewBindings.findChildViewById(rootView, id);
      if (countCarIcon == null) {
        break missingId;
      }

      id = R.id.count_car_value;
      NoPaddingTextView countCarValue = ViewBindings.findChildViewById(rootView, id);
      if (countCarValue == null) {
        break missingId;
      }

      id = R.id.count_cover;
      ImageView countCover = ViewBindings.findChildViewById(rootView, id);
      if (countCover == null) {
        break missingId;
      }

      id = R.id.count_empty;
      TextView countEmpty = ViewBindings.findChildViewById(rootView, id);
      if (countEmpty == null) {
        break missingId;
      }

      id = R.id.count_form;
      TextView countForm = ViewBindings.findChildViewById(rootView, id);
      if (countForm == null) {
        break missingId;
      }

      id = R.id.count_picker;
      TextView countPicker = ViewBindings.findChildViewById(rootView, id);
      if (countPicker == null) {
        break missingId;
      }

      id = R.id.count_service;
      ConstraintLayout countService = ViewBindings.findChildViewById(rootView, id);
      if (countService == null) {
        break missingId;
      }

      id = R.id.count_service_icon;
      ImageView countServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (countServiceIcon == null) {
        break missingId;
      }

      id = R.id.count_service_value;
      NoPaddingTextView countServiceValue = ViewBindings.findChildViewById(rootView, id);
      if (countServiceValue == null) {
        break missingId;
      }

      id = R.id.count_title;
      TextView countTitle = ViewBindings.findChildViewById(rootView, id);
      if (countTitle == null) {
        break missingId;
      }

      id = R.id.count_total;
      NoPaddingTextView countTotal = ViewBindings.findChildViewById(rootView, id);
      if (countTotal == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the others; the lookup uses it exactly as it
      // appears in R.
      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null, which is what lets every public
      // field be marked NonNull.
      return new ActivityCountBinding((ConstraintLayout) rootView, countBack, countCar, countCarIcon,
          countCarValue, countCover, countEmpty, countForm, countPicker, countService,
          countServiceIcon, countServiceValue, countTitle, countTotal, pieChart);
    }
    // id still holds the last value assigned before the break, which is the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
