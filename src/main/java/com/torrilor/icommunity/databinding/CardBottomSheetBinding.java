/*
 * Binds the card_bottom_sheet layout to typed fields for its title, number, time and permission
 * labels, a separator View, a RecyclerView, a close image and a loss label. cardBottomSheet is not
 * searched for like the others: bind takes it to be the root itself, so it and getRoot refer to
 * the same ConstraintLayout. The other eight children are found in order, and the first one absent
 * ends bind with a NullPointerException naming its ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class CardBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, set from the cast in bind rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout cardBottomSheet;

  /**
   * Declared as a plain View, so a view of any type with the card_line ID passes the lookup.
   */
  @NonNull
  public final View cardLine;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final TextView cardPermission;

  @NonNull
  public final RecyclerView cardRv;

  @NonNull
  public final TextView cardTime;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView loss;

  private CardBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardBottomSheet, @NonNull View cardLine,
      @NonNull TextView cardNumber, @NonNull TextView cardPermission, @NonNull RecyclerView cardRv,
      @NonNull TextView cardTime, @NonNull TextView cardTitle, @NonNull ImageView close,
      @NonNull TextView loss) {
    this.rootView = rootView;
    this.cardBottomSheet = cardBottomSheet;
    this.cardLine = cardLine;
    this.cardNumber = cardNumber;
    this.cardPermission = cardPermission;
    this.cardRv = cardRv;
    this.cardTime = cardTime;
    this.cardTitle = cardTitle;
    this.close = close;
    this.loss = loss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. With attachToParent true,
    // the following addView call needs parent to be non-null.
    View root = inflater.inflate(R.layout.card_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root itself rather than looked up. This cast runs before any id is set, so
      // a root of another type throws ClassCastException before any missing-view check.
      ConstraintLayout cardBottomSheet = (ConstraintLayout) rootView;

      id = R.id.card_line;
      View cardLine = ViewBindings.findChildViewById(rootView, id);
      if (cardLine == null) {
        break missingId;
      }

      id = R.id.card_number;
      TextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.card_permission;
      TextView cardPermission = ViewBindings.findChildViewById(rootView, id);
      if (cardPermission == null) {
        break missingId;
      }

      id = R.id.card_rv;
      RecyclerView cardRv = ViewBindings.findChildViewById(rootView, id);
      if (cardRv == null) {
        break missingId;
      }

      id = R.id.card_time;
      TextView cardTime = ViewBindings.findChildViewById(rootView, id);
      if (cardTime == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.loss;
      TextView loss = ViewBindings.findChildViewById(rootView, id);
      if (loss == null) {
        break missingId;
      }

      // rootView is cast again and passed twice, as the root and as cardBottomSheet, so both
      // fields hold the same instance.
      return new CardBottomSheetBinding((ConstraintLayout) rootView, cardBottomSheet, cardLine,
          cardNumber, cardPermission, cardRv, cardTime, cardTitle, close, loss);
    }
    // For example, if card_line, card_number and card_permission are found but card_rv is missing,
    // id holds R.id.card_rv and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
