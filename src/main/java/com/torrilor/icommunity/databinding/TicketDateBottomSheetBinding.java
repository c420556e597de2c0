/*
 * Gives typed access to the ticket_date_bottom_sheet layout: a ConstraintLayout root holding a
 * title, a close image, cancel and confirm texts, and a WheelDatePicker from the wheelpicker
 * library. inflate builds the tree and calls bind. bind finds five children by id, uses the root
 * itself as ticketDateBottomSheet, and builds the binding. If any lookup returns null, the
 * exception names the first missing id, and children after it are not searched.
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

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.torrilor.icommunity.R;

public final class TicketDateBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView close;

  /**
   * The date wheel is a library widget, so its type must match the element in the layout XML or
   * the assignment from findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final WheelDatePicker datePicker;

  @NonNull
  public final TextView sure;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout ticketDateBottomSheet;

  @NonNull
  public final TextView ticketTitle;

  /**
   * Four parameters are TextView-typed or ConstraintLayout-typed in pairs, so the argument order
   * in bind must be kept in step with this list.
   */
  private TicketDateBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView close, @NonNull WheelDatePicker datePicker, @NonNull TextView sure,
      @NonNull ConstraintLayout ticketDateBottomSheet, @NonNull TextView ticketTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.close = close;
    this.datePicker = datePicker;
    this.sure = sure;
    this.ticketDateBottomSheet = ticketDateBottomSheet;
    this.ticketTitle = ticketTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketDateBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketDateBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false; addView below does any attaching and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ticket_date_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketDateBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      // Lookups run cancel, close, date_picker, sure, ticket_title. If cancel and ticket_title are
      // both missing, only cancel is reported.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.date_picker;
      WheelDatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // Not a lookup, so it cannot break out. It leaves id at R.id.sure, which is never reported
      // from this point because the next break follows the reassignment to ticket_title.
      ConstraintLayout ticketDateBottomSheet = (ConstraintLayout) rootView;

      id = R.id.ticket_title;
      TextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as ticketDateBottomSheet, so both getRoot and
      // the public field return the same view.
      return new TicketDateBottomSheetBinding((ConstraintLayout) rootView, cancel, close,
          datePicker, sure, ticketDateBottomSheet, ticketTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
