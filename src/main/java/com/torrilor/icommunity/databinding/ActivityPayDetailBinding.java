/*
 * Collects references to the views of one tree rooted at a RelativeLayout, covering text labels,
 * an EditText, two RecyclerViews, an AppBarLayout, a NoPaddingTextView and several container
 * layouts. The inflate overloads build the tree and pass it to bind, which may also be given an
 * existing tree. bind resolves twenty-six ids in a fixed order and stops at the first that is
 * absent. It takes payRoot from the root itself rather than by lookup. A returned instance thus
 * holds twenty-seven non-null public fields plus the root, all fixed after construction.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityPayDetailBinding implements ViewBinding {
  /**
   * The root passed to bind; payRoot refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelBt;

  @NonNull
  public final TextView payAddressName;

  @NonNull
  public final TextView payAddressValue;

  @NonNull
  public final TextView payAreaName;

  @NonNull
  public final TextView payAreaValue;

  @NonNull
  public final AppBarLayout payBar;

  @NonNull
  public final TextView payBenefit;

  @NonNull
  public final ConstraintLayout payBody;

  @NonNull
  public final TextView payBt;

  @NonNull
  public final FrameLayout payBtBody;

  @NonNull
  public final TextView payCount;

  /**
   * Typed as NoPaddingTextView, so a view of another class under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final NoPaddingTextView payError;

  @NonNull
  public final EditText payEt;

  @NonNull
  public final LinearLayout payEtBody;

  @NonNull
  public final TextView payExpire;

  @NonNull
  public final ConstraintLayout payInfoBody;

  @NonNull
  public final RecyclerView payListRv;

  @NonNull
  public final LinearLayout payListTitle;

  @NonNull
  public final LinearLayout payMoney;

  /**
   * Not found by id: bind assigns the root view itself, so this equals what getRoot returns.
   */
  @NonNull
  public final RelativeLayout payRoot;

  @NonNull
  public final RecyclerView payRv;

  @NonNull
  public final TextView paySortName;

  @NonNull
  public final TextView paySortValue;

  /**
   * Declared as plain View, so any view class under this id is accepted without a cast error.
   */
  @NonNull
  public final View paySpace;

  @NonNull
  public final TextView payStandard;

  @NonNull
  public final ConstraintLayout payStandardBody;

  @NonNull
  public final TextView payStandardContent;

  /**
   * Argument order must match the call at the end of bind. Many neighbouring parameters share a
   * type, so a swap would compile but bind fields to the wrong views.
   */
  private ActivityPayDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancelBt,
      @NonNull TextView payAddressName, @NonNull TextView payAddressValue,
      @NonNull TextView payAreaName, @NonNull TextView payAreaValue, @NonNull AppBarLayout payBar,
      @NonNull TextView payBenefit, @NonNull ConstraintLayout payBody, @NonNull TextView payBt,
      @NonNull FrameLayout payBtBody, @NonNull TextView payCount,
      @NonNull NoPaddingTextView payError, @NonNull EditText payEt, @NonNull LinearLayout payEtBody,
      @NonNull TextView payExpire, @NonNull ConstraintLayout payInfoBody,
      @NonNull RecyclerView payListRv, @NonNull LinearLayout payListTitle,
      @NonNull LinearLayout payMoney, @NonNull RelativeLayout payRoot, @NonNull RecyclerView payRv,
      @NonNull TextView paySortName, @NonNull TextView paySortValue, @NonNull View paySpace,
      @NonNull TextView payStandard, @NonNull ConstraintLayout payStandardBody,
      @NonNull TextView payStandardContent) {
    this.rootView = rootView;
    this.cancelBt = cancelBt;
    this.payAddressName = payAddressName;
    this.payAddressValue = payAddressValue;
    this.payAreaName = payAreaName;
    this.payAreaValue = payAreaValue;
    this.payBar = payBar;
    this.payBenefit = payBenefit;
    this.payBody = payBody;
    this.payBt = payBt;
    this.payBtBody = payBtBody;
    this.payCount = payCount;
    this.payError = payError;
    this.payEt = payEt;
    this.payEtBody = payEtBody;
    this.payExpire = payExpire;
    this.payInfoBody = payInfoBody;
    this.payListRv = payListRv;
    this.payListTitle = payListTitle;
    this.payMoney = payMoney;
    this.payRoot = payRoot;
    this.payRv = payRv;
    this.paySortName = paySortName;
    this.paySortValue = paySortValue;
    this.paySpace = paySpace;
    this.payStandard = payStandard;
    this.payStandardBody = payStandardBody;
    this.payStandardContent = payStandardContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root receives no parent-derived layout parameters and is not
   * attached.
   */
  @NonNull
  public static ActivityPayDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true; otherwise parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityPayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root, which bind needs, and
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_pay_detail, parent, false);
    if (attachToParent) {
      // The view is attached before bind, so if bind then throws, the view stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup below sets id first, so a break leaves id naming the missing view. Lookups stop
    // at the first failure, so later missing views are not reported.
    missingId: {
      id = R.id.cancelBt;
      TextView cancelBt = rootView.findViewById(id);
      if (cancelBt == null) {
        break missingId;
      }

      id = R.id.pay_address_name;
      TextView payAddressName = rootView.findViewById(id);
      if (payAddressName == null) {
        break missingId;
      }

      id = R.id.pay_address_value;
      TextView payAddressValue = rootView.findViewById(id);
      if (payAddressValue == null) {
        break missingId;
      }

      id = R.id.pay_area_name;
      TextView payAreaName = rootView.findViewById(id);
      if (payAreaName == null) {
        break missingId;
      }

      id = R.id.pay_area_value;
      TextView payAreaValue = rootView.findViewById(id);
      if (payAreaValue == null) {
        break missingId;
      }

      id = R.id.pay_bar;
      // AppBarLayout comes from the Material Components library; the typed assignment throws
      // ClassCastException if the view under this id is another class.
      AppBarLayout payBar = rootView.findViewById(id);
      if (payBar == null) {
        break missingId;
      }

      id = R.id.pay_benefit;
      TextView payBenefit = rootView.findViewById(id);
      if (payBenefit == null) {
        break missingId;
      }

      id = R.id.pay_body;
      ConstraintLayout payBody = rootView.findViewById(id);
      if (payBody == null) {
        break missingId;
      }

      id = R.id.pay_bt;
      TextView payBt = rootView.findViewById(id);
      if (payBt == null) {
        break missingId;
      }

      id = R.id.pay_bt_body;
      FrameLayout payBtBody = rootView.findViewById(id);
      if (payBtBody == null) {
        break missingId;
      }

      id = R.id.pay_count;
      TextView payCount = rootView.findViewById(id);
      if (payCount == null) {
        break missingId;
      }

      id = R.id.pay_error;
      NoPaddingTextView payError = rootView.findViewById(id);
      if (payError == null) {
        break missingId;
      }

      id = R.id.pay_et;
      EditText payEt = rootView.findViewById(id);
      if (payEt == null) {
        break missingId;
      }

      id = R.id.pay_et_body;
      LinearLayout payEtBody = rootView.findViewById(id);
      if (payEtBody == null) {
        break missingId;
      }

      id = R.id.pay_expire;
      TextView payExpire = rootView.findViewById(id);
      if (payExpire == null) {
        break missingId;
      }

      id = R.id.pay_info_body;
      ConstraintLayout payInfoBody = rootView.findViewById(id);
      if (payInfoBody == null) {
        break missingId;
      }

      id = R.id.pay_list_rv;
      RecyclerView payListRv = rootView.findViewById(id);
      if (payListRv == null) {
        break missingId;
      }

      id = R.id.pay_list_title;
      LinearLayout payListTitle = rootView.findViewById(id);
      if (payListTitle == null) {
        break missingId;
      }

      id = R.id.pay_money;
      LinearLayout payMoney = rootView.findViewById(id);
      if (payMoney == null) {
        break missingId;
      }

      // The root is used directly instead of looked up, so there is no null check and id is not
      // changed. A root that is not a RelativeLayout throws ClassCastException here, before the
      // remaining lookups.
      RelativeLayout payRoot = (RelativeLayout) rootView;

      id = R.id.pay_rv;
      RecyclerView payRv = rootView.findViewById(id);
      if (payRv == null) {
        break missingId;
      }

      id = R.id.pay_sort_name;
      TextView paySortName = rootView.findViewById(id);
      if (paySortName == null) {
        break missingId;
      }

      id = R.id.pay_sort_value;
      TextView paySortValue = rootView.findViewById(id);
      if (paySortValue == null) {
        break missingId;
      }

      id = R.id.pay_space;
      // Typed as View, this lookup can fail only by returning null, never because of the view's
      // class.
      View paySpace = rootView.findViewById(id);
      if (paySpace == null) {
        break missingId;
      }

      id = R.id.pay_standard;
      TextView payStandard = rootView.findViewById(id);
      if (payStandard == null) {
        break missingId;
      }

      id = R.id.pay_standard_body;
      ConstraintLayout payStandardBody = rootView.findViewById(id);
      if (payStandardBody == null) {
        break missingId;
      }

      id = R.id.pay_standard_content;
      TextView payStandardContent = rootView.findViewById(id);
      if (payStandardContent == null) {
        break missingId;
      }

      // Casting rootView again yields the same object already held as payRoot, so the instance's
      // rootView and payRoot fields are identical.
      return new ActivityPayDetailBinding((RelativeLayout) rootView, cancelBt, payAddressName,
          payAddressValue, payAreaName, payAreaValue, payBar, payBenefit, payBody, payBt, payBtBody,
          payCount, payError, payEt, payEtBody, payExpire, payInfoBody, payListRv, payListTitle,
          payMoney, payRoot, payRv, paySortName, paySortValue, paySpace, payStandard,
          payStandardBody, payStandardContent);
    }
    // Example: if pay_expire is the only missing id, the fourteen lookups before it succeed, the
    // break leaves id at pay_expire, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying the resource name, not as a
    // resource-not-found error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
