/*
 * Binds the newer payment detail layout: inflate builds the tree from
 * R.layout.activity_pay_detail_new and bind wires thirty-two required views into public final
 * fields. bind looks the views up one by one in a fixed order and leaves the labeled block at the
 * first miss. It then throws a NullPointerException naming that id, so no partly filled binding is
 * ever returned. The root is taken directly rather than looked up, exposed both through getRoot
 * and as the payRoot field. Construction happens only after every lookup has succeeded. A root
 * that is not a ConstraintLayout fails at the casts in bind.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityPayDetailNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView payAdd;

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
  public final NoPaddingTextView payDiscount;

  @NonNull
  public final TextView payEnd;

  @NonNull
  public final TextView payEndValue;

  @NonNull
  public final EditText payEt;

  @NonNull
  public final LinearLayout payHandleBody;

  @NonNull
  public final TextView payHandleEnd;

  @NonNull
  public final TextView payHandleStart;

  @NonNull
  public final ConstraintLayout payInfoBody;

  @NonNull
  public final RecyclerView payInfoRv;

  @NonNull
  public final TextView payProject;

  /**
   * Filled from the root itself rather than by a child lookup, so it equals getRoot() and is never
   * reported as missing.
   */
  @NonNull
  public final ConstraintLayout payRoot;

  @NonNull
  public final RecyclerView payRv;

  @NonNull
  public final TextView payStandard;

  @NonNull
  public final TextView payStandardValue;

  @NonNull
  public final TextView payStart;

  @NonNull
  public final TextView payStartValue;

  @NonNull
  public final ImageView paySubtract;

  @NonNull
  public final NoPaddingTextView paySummary;

  @NonNull
  public final TextView payTarget;

  @NonNull
  public final TextView payTargetValue;

  @NonNull
  public final NoPaddingTextView payValue;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final NoPaddingTextView totalTitle;

  @NonNull
  public final NoPaddingTextView totalValue;

  /**
   * Private; bind is the only caller, and it passes the root twice, once as rootView and once as
   * payRoot.
   */
  private ActivityPayDetailNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView payAdd, @NonNull TextView payArea, @NonNull TextView payAreaValue,
      @NonNull AppBarLayout payBar, @NonNull TextView payBt, @NonNull ConstraintLayout payBtBody,
      @NonNull TextView payCate, @NonNull ConstraintLayout payDetailBody,
      @NonNull NoPaddingTextView payDiscount, @NonNull TextView payEnd,
      @NonNull TextView payEndValue, @NonNull EditText payEt,
      @NonNull LinearLayout payHandleBody, @NonNull TextView payHandleEnd,
      @NonNull TextView payHandleStart, @NonNull ConstraintLayout payInfoBody,
      @NonNull RecyclerView payInfoRv, @NonNull TextView payProject,
      @NonNull ConstraintLayout payRoot, @NonNull RecyclerView payRv, @NonNull TextView payStandard,
      @NonNull TextView payStandardValue, @NonNull TextView payStart,
      @NonNull TextView payStartValue, @NonNull ImageView paySubtract,
      @NonNull NoPaddingTextView paySummary, @NonNull TextView payTarget,
      @NonNull TextView payTargetValue, @NonNull NoPaddingTextView payValue,
      @NonNull NestedScrollView scrollview, @NonNull NoPaddingTextView totalTitle,
      @NonNull NoPaddingTextView totalValue) {
    this.rootView = rootView;
    this.payAdd = payAdd;
    this.payArea = payArea;
    this.payAreaValue = payAreaValue;
    this.payBar = payBar;
    this.payBt = payBt;
    this.payBtBody = payBtBody;
    this.payCate = payCate;
    this.payDetailBody = payDetailBody;
    this.payDiscount = payDiscount;
    this.payEnd = payEnd;
    this.payEndValue = payEndValue;
    this.payEt = payEt;
    this.payHandleBody = payHandleBody;
    this.payHandleEnd = payHandleEnd;
    this.payHandleStart = payHandleStart;
    this.payInfoBody = payInfoBody;
    this.payInfoRv = payInfoRv;
    this.payProject = payProject;
    this.payRoot = payRoot;
    this.payRv = payRv;
    this.payStandard = payStandard;
    this.payStandardValue = payStandardValue;
    this.payStart = payStart;
    this.payStartValue = payStartValue;
    this.paySubtract = paySubtract;
    this.paySummary = paySummary;
    this.payTarget = payTarget;
    this.payTargetValue = payTargetValue;
    this.payValue = payValue;
    this.scrollview = scrollview;
    this.totalTitle = totalTitle;
    this.totalValue = totalValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; the root's layout params come later from
    // whoever adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params for it, while attaching is
    // kept false and done by hand below.
    View root = inflater.inflate(R.layout.activity_pay_detail_new, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayDetailNewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // The label ends on the first lookup that returns null, leaving id set to that view for the
    // error after the block.
    missingId: {
      // The order of these lookups decides which id is reported when several are missing; if
      // pay_add and total_value are both absent, only pay_add is named.
      id = R.id.pay_add;
      ImageView payAdd = ViewBindings.findChildViewById(rootView, id);
      if (payAdd == null) {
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
      // A material AppBarLayout; the assignment's declared type fixes what the generic lookup must
      // return, so any other class here throws ClassCastException.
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

      id = R.id.pay_discount;
      NoPaddingTextView payDiscount = ViewBindings.findChildViewById(rootView, id);
      if (payDiscount == null) {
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

      id = R.id.pay_et;
      // An editable field, so unlike the text views around it, the caller can read input from it
      // after binding.
      EditText payEt = ViewBindings.findChildViewById(rootView, id);
      if (payEt == null) {
        break missingId;
      }

      id = R.id.pay_handle_body;
      LinearLayout payHandleBody = ViewBindings.findChildViewById(rootView, id);
      if (payHandleBody == null) {
        break missingId;
      }

      id = R.id.pay_handle_end;
      TextView payHandleEnd = ViewBindings.findChildViewById(rootView, id);
      if (payHandleEnd == null) {
        break missingId;
      }

      id = R.id.pay_handle_start;
      TextView payHandleStart = ViewBindings.findChildViewById(rootView, id);
      if (payHandleStart == null) {
        break missingId;
      }

      id = R.id.pay_info_body;
      ConstraintLayout payInfoBody = ViewBindings.findChildViewById(rootView, id);
      if (payInfoBody == null) {
        break missingId;
      }

      id = R.id.pay_info_rv;
      // Two RecyclerViews are bound, this one and pay_rv; each must exist even if its list is
      // empty.
      RecyclerView payInfoRv = ViewBindings.findChildViewById(rootView, id);
      if (payInfoRv == null) {
        break missingId;
      }

      id = R.id.pay_project;
      TextView payProject = ViewBindings.findChildViewById(rootView, id);
      if (payProject == null) {
        break missingId;
      }

      // Cast without an id lookup, so id still holds R.id.pay_project at this point, and a wrong
      // root type fails here with ClassCastException.
      ConstraintLayout payRoot = (ConstraintLayout) rootView;

      id = R.id.pay_rv;
      // Looked up after payRoot; the lookup searches below the root, so a missing pay_rv still
      // breaks out normally.
      RecyclerView payRv = ViewBindings.findChildViewById(rootView, id);
      if (payRv == null) {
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

      id = R.id.pay_subtract;
      ImageView paySubtract = ViewBindings.findChildViewById(rootView, id);
      if (paySubtract == null) {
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

      id = R.id.scrollview;
      // A NestedScrollView; as with every lookup here, a view of a different class under this id
      // fails the cast instead of breaking out.
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.total_title;
      NoPaddingTextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.total_value;
      // The last lookup; passing it means all thirty-two views were found.
      NoPaddingTextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // Every argument is non-null at this point, which the @NonNull fields rely on.
      return new ActivityPayDetailNewBinding((ConstraintLayout) rootView, payAdd, payArea,
          payAreaValue, payBar, payBt, payBtBody, payCate, payDetailBody, payDiscount, payEnd,
          payEndValue, payEt, payHandleBody, payHandleEnd, payHandleStart, payInfoBody, payInfoRv,
          payProject, payRoot, payRv, payStandard, payStandardValue, payStart, payStartValue,
          paySubtract, paySummary, payTarget, payTargetValue, payValue, scrollview, totalTitle,
          totalValue);
    }
    // getResourceName turns the stored id into package:type/entry form, such as
    // com.torrilor.icommunity:id/pay_et.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a checked exception, so inflate and bind callers need no
    // throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
