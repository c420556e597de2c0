/*
 * Holds typed references to the views of the activity_unpaid layout so callers can reach them
 * without repeated lookups. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind resolves all 24 child IDs in a fixed order and either returns a fully
 * populated instance or throws on the first ID it cannot find. An instance holds nothing but these
 * final references, so it belongs to the one tree it was bound to, and binding another tree yields
 * a separate instance.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

/**
 * Instances come only from bind, because the constructor is private, so every public field is
 * non-null once an instance exists and keeps pointing at the same view.
 */
public final class ActivityUnpaidBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; bind casts the given view to
   * ConstraintLayout, so the layout's root element has to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelBt;

  @NonNull
  public final TextView countdown;

  @NonNull
  public final TextView payArea;

  @NonNull
  public final TextView payAreaValue;

  @NonNull
  public final AppBarLayout payBar;

  @NonNull
  public final TextView payBt;

  @NonNull
  public final ConstraintLayout payBtBody;

  @NonNull
  public final TextView payCate;

  @NonNull
  public final ConstraintLayout payDetailBody;

  @NonNull
  public final TextView payEnd;

  @NonNull
  public final TextView payEndValue;

  @NonNull
  public final ConstraintLayout payInfoBody;

  @NonNull
  public final RecyclerView payInfoRv;

  @NonNull
  public final TextView payProject;

  @NonNull
  public final TextView payStandard;

  @NonNull
  public final TextView payStandardValue;

  @NonNull
  public final TextView payStart;

  @NonNull
  public final TextView payStartValue;

  /**
   * Typed as NoPaddingTextView, so the layout must declare that class for this ID; a plain
   * TextView there makes the assignment in bind fail with a ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public final NoPaddingTextView paySummary;

  @NonNull
  public final TextView payTarget;

  @NonNull
  public final TextView payTargetValue;

  @NonNull
  public final NoPaddingTextView payValue;

  @NonNull
  public final NoPaddingTextView totalTitle;

  @NonNull
  public final NoPaddingTextView totalValue;

  private ActivityUnpaidBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelBt,
      @NonNull TextView countdown, @NonNull TextView payArea, @NonNull TextView payAreaValue,
      @NonNull AppBarLayout payBar, @NonNull TextView payBt,
      @NonNull ConstraintLayout payBtBody, @NonNull TextView payCate,
      @NonNull ConstraintLayout payDetailBody, @NonNull TextView payEnd,
      @NonNull TextView payEndValue, @NonNull ConstraintLayout payInfoBody,
      @NonNull RecyclerView payInfoRv, @NonNull TextView payProject,
      @NonNull TextView payStandard, @NonNull TextView payStandardValue,
      @NonNull TextView payStart, @NonNull TextView payStartValue,
      @NonNull NoPaddingTextView paySummary, @NonNull TextView payTarget,
      @NonNull TextView payTargetValue, @NonNull NoPaddingTextView payValue,
      @NonNull NoPaddingTextView totalTitle, @NonNull NoPaddingTextView totalValue) {
    // Only stores references; the null checks behind the @NonNull annotations are done in bind
    // before this constructor is reached.
    this.rootView = rootView;
    this.cancelBt = cancelBt;
    this.countdown = countdown;
    this.payArea = payArea;
    this.payAreaValue = payAreaValue;
    this.payBar = payBar;
    this.payBt = payBt;
    this.payBtBody = payBtBody;
    this.payCate = payCate;
    this.payDetailBody = payDetailBody;
    this.payEnd = payEnd;
    this.payEndValue = payEndValue;
    this.payInfoBody = payInfoBody;
    this.payInfoRv = payInfoRv;
    this.payProject = payProject;
    this.payStandard = payStandard;
    this.payStandardValue = payStandardValue;
    this.payStart = payStart;
    this.payStartValue = payStartValue;
    this.paySummary = paySummary;
    this.payTarget = payTarget;
    this.payTargetValue = payTargetValue;
    this.payValue = payValue;
    this.totalTitle = totalTitle;
    this.totalValue = totalValue;
  }

  /**
   * Returns the very object that bind received, now typed as ConstraintLayout; the public fields
   * are all descendants of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so layout_ attributes on
   * the root element that need a parent are not applied.
   */
  @NonNull
  public static ActivityUnpaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because parent.addView is called on it
   * directly when the flag is true.
   */
  @NonNull
  public static ActivityUnpaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from the
    // parent's type while leaving the tree detached, so the addView below is the only place
    // attachment happens.
    View root = inflater.inflate(R.layout.activity_unpaid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a view is missing the exception is thrown with
    // the root already attached to parent.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as its root is a ConstraintLayout and every
   * ID below is present; otherwise it throws rather than returning a partial binding.
   */
  @NonNull
  public static ActivityUnpaidBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one breaks out and its ID is reported.
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it still holds the ID
    // that failed; for example, if cancel_bt through pay_bar are found but pay_bt is absent, the
    // block exits with id equal to R.id.pay_bt and nothing after it is looked up.
    missingId: {
      id = R.id.cancel_bt;
      TextView cancelBt = ViewBindings.findChildViewById(rootView, id);
      if (cancelBt == null) {
        break missingId;
      }

      id = R.id.countdown;
      TextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.pay_area;
      TextView payArea = ViewBindings.findChildViewById(rootView, id);
      if (payArea == null) {
        break missingId;
      }

      id = R.id.pay_area_value;
      TextView payAreaValue = ViewBindings.findChildViewById(rootView, id);
      if (payAreaValue == null) {
        break missingId;
      }

      id = R.id.pay_bar;
      AppBarLayout payBar = ViewBindings.findChildViewById(rootView, id);
      if (payBar == null) {
        break missingId;
      }

      id = R.id.pay_bt;
      TextView payBt = ViewBindings.findChildViewById(rootView, id);
      if (payBt == null) {
        break missingId;
      }

      id = R.id.pay_bt_body;
      ConstraintLayout payBtBody = ViewBindings.findChildViewById(rootView, id);
      if (payBtBody == null) {
        break missingId;
      }

      id = R.id.pay_cate;
      TextView payCate = ViewBindings.findChildViewById(rootView, id);
      if (payCate == null) {
        break missingId;
      }

      id = R.id.pay_detail_body;
      ConstraintLayout payDetailBody = ViewBindings.findChildViewById(rootView, id);
      if (payDetailBody == null) {
        break missingId;
      }

      id = R.id.pay_end;
      TextView payEnd = ViewBindings.findChildViewById(rootView, id);
      if (payEnd == null) {
        break missingId;
      }

      id = R.id.pay_end_value;
      TextView payEndValue = ViewBindings.findChildViewById(rootView, id);
      if (payEndValue == null) {
        break missingId;
      }

      id = R.id.pay_info_body;
      ConstraintLayout payInfoBody = ViewBindings.findChildViewById(rootView, id);
      if (payInfoBody == null) {
        break missingId;
      }

      id = R.id.pay_info_rv;
      RecyclerView payInfoRv = ViewBindings.findChildViewById(rootView, id);
      if (payInfoRv == null) {
        break missingId;
      }

      id = R.id.pay_project;
      TextView payProject = ViewBindings.findChildViewById(rootView, id);
      if (payProject == null) {
        break missingId;
      }

      id = R.id.pay_standard;
      TextView payStandard = ViewBindings.findChildViewById(rootView, id);
      if (payStandard == null) {
        break missingId;
      }

      id = R.id.pay_standard_value;
      TextView payStandardValue = ViewBindings.findChildViewById(rootView, id);
      if (payStandardValue == null) {
        break missingId;
      }

      id = R.id.pay_start;
      TextView payStart = ViewBindings.findChildViewById(rootView, id);
      if (payStart == null) {
        break missingId;
      }

      id = R.id.pay_start_value;
      TextView payStartValue = ViewBindings.findChildViewById(rootView, id);
      if (payStartValue == null) {
        break missingId;
      }

      id = R.id.pay_summary;
      NoPaddingTextView paySummary = ViewBindings.findChildViewById(rootView, id);
      if (paySummary == null) {
        break missingId;
      }

      id = R.id.pay_target;
      TextView payTarget = ViewBindings.findChildViewById(rootView, id);
      if (payTarget == null) {
        break missingId;
      }

      id = R.id.pay_target_value;
      TextView payTargetValue = ViewBindings.findChildViewById(rootView, id);
      if (payTargetValue == null) {
        break missingId;
      }

      id = R.id.pay_value;
      NoPaddingTextView payValue = ViewBindings.findChildViewById(rootView, id);
      if (payValue == null) {
        break missingId;
      }

      id = R.id.total_title;
      NoPaddingTextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.total_value;
      NoPaddingTextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded; the cast then throws a ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityUnpaidBinding((ConstraintLayout) rootView, cancelBt, countdown, payArea,
          payAreaValue, payBar, payBt, payBtBody, payCate, payDetailBody, payEnd, payEndValue,
          payInfoBody, payInfoRv, payProject, payStandard, payStandardValue, payStart,
          payStartValue, paySummary, payTarget, payTargetValue, payValue, totalTitle, totalValue);
    }
    // getResourceName returns the qualified package:type/entry form, for the case above
    // com.torrilor.icommunity:id/pay_bt, rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is reported; other absent IDs surface only on a
    // later call once that one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
