/*
 * Binds the parking bill layout: inflate builds the view tree from R.layout.activity_parking_bill
 * and passes its root to bind, which looks up eighteen required views and stores them in public
 * final fields. bind checks the views one at a time and stops at the first id it cannot find. It
 * then throws a NullPointerException naming that id, so a caller gets a fully populated binding or
 * none. The root must be a RelativeLayout, because bind casts it directly. getRoot hands back that
 * same root, which a caller can pass to setContentView or add to a container.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityParkingBillBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBt;

  @NonNull
  public final AppBarLayout payBar;

  @NonNull
  public final TextView payBt;

  @NonNull
  public final FrameLayout payBtBody;

  @NonNull
  public final NoPaddingTextView payCount;

  @NonNull
  public final ConstraintLayout payInfoBody;

  /**
   * Not looked up by id: bind stores the root view itself here, so payRoot and getRoot() return
   * the same instance.
   */
  @NonNull
  public final RelativeLayout payRoot;

  @NonNull
  public final View paySpace;

  @NonNull
  public final TextView payStandard;

  @NonNull
  public final ConstraintLayout payStandardBody;

  @NonNull
  public final TextView payStandardContent;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final TextView plateName;

  @NonNull
  public final TextView plateValue;

  @NonNull
  public final TextView timeName;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final TextView wayName;

  @NonNull
  public final TextView wayValue;

  /**
   * Private so instances come only from bind, which reaches this call only after every lookup has
   * returned non-null.
   */
  private ActivityParkingBillBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBt,
      @NonNull AppBarLayout payBar, @NonNull TextView payBt, @NonNull FrameLayout payBtBody,
      @NonNull NoPaddingTextView payCount, @NonNull ConstraintLayout payInfoBody,
      @NonNull RelativeLayout payRoot, @NonNull View paySpace, @NonNull TextView payStandard,
      @NonNull ConstraintLayout payStandardBody, @NonNull TextView payStandardContent,
      @NonNull ImageView pic, @NonNull TextView plateName, @NonNull TextView plateValue,
      @NonNull TextView timeName, @NonNull TextView timeValue, @NonNull TextView wayName,
      @NonNull TextView wayValue) {
    this.rootView = rootView;
    this.cancelBt = cancelBt;
    this.payBar = payBar;
    this.payBt = payBt;
    this.payBtBody = payBtBody;
    this.payCount = payCount;
    this.payInfoBody = payInfoBody;
    this.payRoot = payRoot;
    this.paySpace = paySpace;
    this.payStandard = payStandard;
    this.payStandardBody = payStandardBody;
    this.payStandardContent = payStandardContent;
    this.pic = pic;
    this.plateName = plateName;
    this.plateValue = plateValue;
    this.timeName = timeName;
    this.timeValue = timeValue;
    this.wayName = wayName;
    this.wayValue = wayValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParkingBillBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a
    // container until someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParkingBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attach is false so the inflater can build layout params for
    // the root's attributes; attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_parking_bill, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParkingBillBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // The label and the String local below share the name missingId without clashing, since Java
    // keeps labels in their own namespace.
    missingId: {
      // id always holds the lookup being tried, so after a break it names the first missing view
      // in this order; if pay_bt and pic are both absent, only pay_bt is reported.
      id = R.id.cancel_bt;
      TextView cancelBt = ViewBindings.findChildViewById(rootView, id);
      if (cancelBt == null) {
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
      FrameLayout payBtBody = ViewBindings.findChildViewById(rootView, id);
      if (payBtBody == null) {
        break missingId;
      }

      id = R.id.pay_count;
      NoPaddingTextView payCount = ViewBindings.findChildViewById(rootView, id);
      if (payCount == null) {
        break missingId;
      }

      id = R.id.pay_info_body;
      ConstraintLayout payInfoBody = ViewBindings.findChildViewById(rootView, id);
      if (payInfoBody == null) {
        break missingId;
      }

      // Set between lookups without touching id, so the root can never be the id named in the
      // error.
      RelativeLayout payRoot = (RelativeLayout) rootView;

      id = R.id.pay_space;
      View paySpace = ViewBindings.findChildViewById(rootView, id);
      if (paySpace == null) {
        break missingId;
      }

      id = R.id.pay_standard;
      TextView payStandard = ViewBindings.findChildViewById(rootView, id);
      if (payStandard == null) {
        break missingId;
      }

      id = R.id.pay_standard_body;
      ConstraintLayout payStandardBody = ViewBindings.findChildViewById(rootView, id);
      if (payStandardBody == null) {
        break missingId;
      }

      id = R.id.pay_standard_content;
      TextView payStandardContent = ViewBindings.findChildViewById(rootView, id);
      if (payStandardContent == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.plate_name;
      TextView plateName = ViewBindings.findChildViewById(rootView, id);
      if (plateName == null) {
        break missingId;
      }

      id = R.id.plate_value;
      TextView plateValue = ViewBindings.findChildViewById(rootView, id);
      if (plateValue == null) {
        break missingId;
      }

      id = R.id.time_name;
      TextView timeName = ViewBindings.findChildViewById(rootView, id);
      if (timeName == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.way_name;
      TextView wayName = ViewBindings.findChildViewById(rootView, id);
      if (wayName == null) {
        break missingId;
      }

      id = R.id.way_value;
      TextView wayValue = ViewBindings.findChildViewById(rootView, id);
      if (wayValue == null) {
        break missingId;
      }

      // All lookups succeeded, so every constructor argument is non-null here.
      return new ActivityParkingBillBinding((RelativeLayout) rootView, cancelBt, payBar, payBt,
          payBtBody, payCount, payInfoBody, payRoot, paySpace, payStandard, payStandardBody,
          payStandardContent, pic, plateName, plateValue, timeName, timeValue, wayName, wayValue);
    }
    // getResourceName gives the package:type/entry form, so the message reads, for example,
    // "Missing required view with ID: com.torrilor.icommunity:id/pay_bt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
