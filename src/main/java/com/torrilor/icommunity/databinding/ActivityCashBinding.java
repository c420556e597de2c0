/*
 * Binds the cash payment layout. inflate builds the tree from R.layout.activity_cash. bind fetches
 * ten views in field order, including the cbAlipay and cbWechat check boxes, the pay text and the
 * pay_layout ConstraintLayout. The binding is created only when all ten exist under a LinearLayout
 * root; otherwise bind throws, naming the first missing id. Fields are final, so each binding
 * stays tied to the one view tree it was built from.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityCashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cashTitle, cashWay and noway are typed as NoPaddingTextView, so the layout must declare that
   * class or a subclass at those ids.
   */
  @NonNull
  public final NoPaddingTextView cashTitle;

  @NonNull
  public final TextView cashValue;

  @NonNull
  public final NoPaddingTextView cashWay;

  @NonNull
  public final CheckBox cbAlipay;

  @NonNull
  public final CheckBox cbWechat;

  @NonNull
  public final NoPaddingTextView noway;

  @NonNull
  public final TextView pay;

  @NonNull
  public final ConstraintLayout payLayout;

  @NonNull
  public final TextView wayAlipay;

  @NonNull
  public final TextView wayWechat;

  /**
   * Parameter order must match the constructor call at the end of bind. Swapping two arguments of
   * the same type, such as the two check boxes, would compile but bind the wrong views.
   */
  private ActivityCashBinding(@NonNull LinearLayout rootView,
      @NonNull NoPaddingTextView cashTitle, @NonNull TextView cashValue,
      @NonNull NoPaddingTextView cashWay, @NonNull CheckBox cbAlipay, @NonNull CheckBox cbWechat,
      @NonNull NoPaddingTextView noway, @NonNull TextView pay, @NonNull ConstraintLayout payLayout,
      @NonNull TextView wayAlipay, @NonNull TextView wayWechat) {
    this.rootView = rootView;
    this.cashTitle = cashTitle;
    this.cashValue = cashValue;
    this.cashWay = cashWay;
    this.cbAlipay = cbAlipay;
    this.cbWechat = cbWechat;
    this.noway = noway;
    this.pay = pay;
    this.payLayout = payLayout;
    this.wayAlipay = wayAlipay;
    this.wayWechat = wayWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, then attached by addView only when attachToParent is true;
    // that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Ten checks run in field order and stop at the first miss. Example: with cb_alipay absent, id
    // is R.id.cb_alipay after cash_title, cash_value and cash_way were found, and the remaining
    // views are not looked up.
    missingId: {
      id = R.id.cash_title;
      NoPaddingTextView cashTitle = ViewBindings.findChildViewById(rootView, id);
      if (cashTitle == null) {
        break missingId;
      }

      id = R.id.cash_value;
      TextView cashValue = ViewBindings.findChildViewById(rootView, id);
      if (cashValue == null) {
        break missingId;
      }

      id = R.id.cash_way;
      NoPaddingTextView cashWay = ViewBindings.findChildViewById(rootView, id);
      if (cashWay == null) {
        break missingId;
      }

      id = R.id.cb_alipay;
      CheckBox cbAlipay = ViewBindings.findChildViewById(rootView, id);
      if (cbAlipay == null) {
        break missingId;
      }

      id = R.id.cb_wechat;
      CheckBox cbWechat = ViewBindings.findChildViewById(rootView, id);
      if (cbWechat == null) {
        break missingId;
      }

      id = R.id.noway;
      NoPaddingTextView noway = ViewBindings.findChildViewById(rootView, id);
      if (noway == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.pay_layout;
      // The view at pay_layout must be a ConstraintLayout, or this assignment throws
      // ClassCastException.
      ConstraintLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.way_alipay;
      TextView wayAlipay = ViewBindings.findChildViewById(rootView, id);
      if (wayAlipay == null) {
        break missingId;
      }

      id = R.id.way_wechat;
      TextView wayWechat = ViewBindings.findChildViewById(rootView, id);
      if (wayWechat == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The LinearLayout cast fails for any other root
      // type.
      return new ActivityCashBinding((LinearLayout) rootView, cashTitle, cashValue, cashWay,
          cbAlipay, cbWechat, noway, pay, payLayout, wayAlipay, wayWechat);
    }
    // getResourceName gives a name such as package:id/cb_alipay for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
