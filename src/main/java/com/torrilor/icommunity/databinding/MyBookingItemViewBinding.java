/*
 * Binds the my_booking_item_view layout: a ConstraintLayout root with nine text views, three of
 * them NoPaddingTextView and six plain TextView. inflate builds the view tree and passes it to
 * bind. bind looks up the nine ids in alphabetical order and constructs the binding only if all of
 * them are present. The fields are final references set once in the private constructor.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class MyBookingItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView orderCancel;

  /**
   * Declared as NoPaddingTextView, so the view found for order_date must be that widget or a
   * subclass; if it isn't, the assignment in bind throws ClassCastException, which differs from
   * the missing-view NullPointerException. The same holds for orderRemarkTitle and orderTimeTitle.
   */
  @NonNull
  public final NoPaddingTextView orderDate;

  @NonNull
  public final TextView orderDelete;

  @NonNull
  public final TextView orderDetail;

  @NonNull
  public final NoPaddingTextView orderRemarkTitle;

  @NonNull
  public final TextView orderRemarkValue;

  @NonNull
  public final TextView orderState;

  @NonNull
  public final NoPaddingTextView orderTimeTitle;

  @NonNull
  public final TextView orderTimeValue;

  /**
   * Private, so the only way to get an instance is through bind, after every argument has been
   * checked for null.
   */
  private MyBookingItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView orderCancel, @NonNull NoPaddingTextView orderDate,
      @NonNull TextView orderDelete, @NonNull TextView orderDetail,
      @NonNull NoPaddingTextView orderRemarkTitle, @NonNull TextView orderRemarkValue,
      @NonNull TextView orderState, @NonNull NoPaddingTextView orderTimeTitle,
      @NonNull TextView orderTimeValue) {
    this.rootView = rootView;
    this.orderCancel = orderCancel;
    this.orderDate = orderDate;
    this.orderDelete = orderDelete;
    this.orderDetail = orderDetail;
    this.orderRemarkTitle = orderRemarkTitle;
    this.orderRemarkValue = orderRemarkValue;
    this.orderState = orderState;
    this.orderTimeTitle = orderTimeTitle;
    this.orderTimeValue = orderTimeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyBookingItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyBookingItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only provides layout parameters. Passing attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.my_booking_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyBookingItemViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.order_cancel;
      TextView orderCancel = ViewBindings.findChildViewById(rootView, id);
      if (orderCancel == null) {
        break missingId;
      }

      id = R.id.order_date;
      NoPaddingTextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_delete;
      TextView orderDelete = ViewBindings.findChildViewById(rootView, id);
      if (orderDelete == null) {
        break missingId;
      }

      id = R.id.order_detail;
      TextView orderDetail = ViewBindings.findChildViewById(rootView, id);
      if (orderDetail == null) {
        break missingId;
      }

      id = R.id.order_remark_title;
      NoPaddingTextView orderRemarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderRemarkTitle == null) {
        break missingId;
      }

      id = R.id.order_remark_value;
      TextView orderRemarkValue = ViewBindings.findChildViewById(rootView, id);
      if (orderRemarkValue == null) {
        break missingId;
      }

      id = R.id.order_state;
      TextView orderState = ViewBindings.findChildViewById(rootView, id);
      if (orderState == null) {
        break missingId;
      }

      id = R.id.order_time_title;
      NoPaddingTextView orderTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderTimeTitle == null) {
        break missingId;
      }

      id = R.id.order_time_value;
      TextView orderTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (orderTimeValue == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout; this cast is reached only
      // after all nine lookups succeed.
      return new MyBookingItemViewBinding((ConstraintLayout) rootView, orderCancel, orderDate,
          orderDelete, orderDetail, orderRemarkTitle, orderRemarkValue, orderState, orderTimeTitle,
          orderTimeValue);
    }
    // For instance, if the first six lookups succeed and order_state is missing, id holds
    // R.id.order_state and the exception names it; order_time_title and order_time_value are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
