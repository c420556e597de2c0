/*
 * Wraps the bill_item_view layout so callers reach its nine child views through typed final
 * fields. Either inflate overload builds the view tree and hands it to bind. bind finds each
 * required child by ID in a fixed order and fails fast with the resource name of the first one
 * that is absent. The private constructor only stores the results, so a binding holds every child
 * view or is never created.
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

public final class BillItemViewBinding implements ViewBinding {
  /**
   * Top-level view of the layout, handed back by getRoot; every public field refers to a view that
   * bind found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView billCancel;

  @NonNull
  public final TextView billDate;

  @NonNull
  public final TextView billDetail;

  @NonNull
  public final ImageView billIcon;

  @NonNull
  public final TextView billMoney;

  @NonNull
  public final TextView billPay;

  @NonNull
  public final TextView billTime;

  @NonNull
  public final NoPaddingTextView billTitle;

  @NonNull
  public final TextView billValue;

  private BillItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView billCancel,
      @NonNull TextView billDate, @NonNull TextView billDetail, @NonNull ImageView billIcon,
      @NonNull TextView billMoney, @NonNull TextView billPay, @NonNull TextView billTime,
      @NonNull NoPaddingTextView billTitle, @NonNull TextView billValue) {
    this.rootView = rootView;
    this.billCancel = billCancel;
    this.billDate = billDate;
    this.billDetail = billDetail;
    this.billIcon = billIcon;
    this.billMoney = billMoney;
    this.billPay = billPay;
    this.billTime = billTime;
    this.billTitle = billTitle;
    this.billValue = billValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters from it.
    // Attaching is always false here and done by hand below, so the root is added at most once.
    View root = inflater.inflate(R.layout.bill_item_view, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillItemViewBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the ID of the
    // lookup that failed.
    int id;
    missingId: {
      // Each step stores its ID before searching, and a null result breaks out. Because the
      // lookups run in this order, if both bill_date and bill_pay are absent, only bill_date is
      // reported.
      id = R.id.bill_cancel;
      TextView billCancel = ViewBindings.findChildViewById(rootView, id);
      if (billCancel == null) {
        break missingId;
      }

      id = R.id.bill_date;
      TextView billDate = ViewBindings.findChildViewById(rootView, id);
      if (billDate == null) {
        break missingId;
      }

      id = R.id.bill_detail;
      TextView billDetail = ViewBindings.findChildViewById(rootView, id);
      if (billDetail == null) {
        break missingId;
      }

      id = R.id.bill_icon;
      ImageView billIcon = ViewBindings.findChildViewById(rootView, id);
      if (billIcon == null) {
        break missingId;
      }

      id = R.id.bill_money;
      TextView billMoney = ViewBindings.findChildViewById(rootView, id);
      if (billMoney == null) {
        break missingId;
      }

      id = R.id.bill_pay;
      TextView billPay = ViewBindings.findChildViewById(rootView, id);
      if (billPay == null) {
        break missingId;
      }

      id = R.id.bill_time;
      TextView billTime = ViewBindings.findChildViewById(rootView, id);
      if (billTime == null) {
        break missingId;
      }

      id = R.id.bill_title;
      NoPaddingTextView billTitle = ViewBindings.findChildViewById(rootView, id);
      if (billTitle == null) {
        break missingId;
      }

      id = R.id.bill_value;
      TextView billValue = ViewBindings.findChildViewById(rootView, id);
      if (billValue == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the inflated root to be a
      // ConstraintLayout.
      return new BillItemViewBinding((ConstraintLayout) rootView, billCancel, billDate, billDetail,
          billIcon, billMoney, billPay, billTime, billTitle, billValue);
    }
    // Turns the numeric ID left by the failed step into its resource name, of the form
    // package:id/entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
