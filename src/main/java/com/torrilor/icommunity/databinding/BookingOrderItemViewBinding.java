/*
 * Binds the booking_order_item_view layout, a LinearLayout root, to typed fields for three
 * TextViews and one NoPaddingTextView. Both inflate overloads funnel into bind. bind looks up
 * content, datetime, number and status in that order and throws a NullPointerException naming the
 * first ID it cannot find, so a returned binding never has a null field.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class BookingOrderItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookingOrderContent;

  /**
   * The only field not of a framework type; bind asks for exactly this type when looking it up, so
   * the layout must declare a NoPaddingTextView with this ID.
   */
  @NonNull
  public final NoPaddingTextView bookingOrderDatetime;

  @NonNull
  public final TextView bookingOrderNumber;

  @NonNull
  public final TextView bookingOrderStatus;

  private BookingOrderItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookingOrderContent,
      @NonNull NoPaddingTextView bookingOrderDatetime, @NonNull TextView bookingOrderNumber,
      @NonNull TextView bookingOrderStatus) {
    this.rootView = rootView;
    this.bookingOrderContent = bookingOrderContent;
    this.bookingOrderDatetime = bookingOrderDatetime;
    this.bookingOrderNumber = bookingOrderNumber;
    this.bookingOrderStatus = bookingOrderStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingOrderItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingOrderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. Attaching happens afterwards
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.booking_order_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingOrderItemViewBinding bind(@NonNull View rootView) {
    int id;
    // A break from any step skips the constructor call and lands on the throw below, so the
    // binding is built only when all four lookups return non-null.
    missingId: {
      id = R.id.booking_order_content;
      TextView bookingOrderContent = ViewBindings.findChildViewById(rootView, id);
      if (bookingOrderContent == null) {
        break missingId;
      }

      id = R.id.booking_order_datetime;
      NoPaddingTextView bookingOrderDatetime = ViewBindings.findChildViewById(rootView, id);
      if (bookingOrderDatetime == null) {
        break missingId;
      }

      id = R.id.booking_order_number;
      TextView bookingOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (bookingOrderNumber == null) {
        break missingId;
      }

      id = R.id.booking_order_status;
      TextView bookingOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (bookingOrderStatus == null) {
        break missingId;
      }

      // Three of the four children are TextViews, so arguments are matched by position only;
      // swapping two of them would still compile but bind the wrong view to a field.
      return new BookingOrderItemViewBinding((LinearLayout) rootView, bookingOrderContent,
          bookingOrderDatetime, bookingOrderNumber, bookingOrderStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
