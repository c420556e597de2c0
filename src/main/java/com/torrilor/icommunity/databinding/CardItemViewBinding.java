/*
 * Binds the card_item_view layout to typed fields, with a ConstraintLayout as its root. Both
 * inflate overloads build the view tree and pass it to bind. bind finds each of the seven required
 * children and hands them to the private constructor. A missing child throws a
 * NullPointerException, so no binding is ever left half filled. All fields are final, so a binding
 * stays tied to the one tree it was built from.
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

public final class CardItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View cardLine;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final TextView cardPermission;

  @NonNull
  public final TextView cardTime;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView permission1;

  @NonNull
  public final TextView permission2;

  private CardItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull View cardLine,
      @NonNull TextView cardNumber, @NonNull TextView cardPermission,
      @NonNull TextView cardTime, @NonNull TextView cardTitle, @NonNull TextView permission1,
      @NonNull TextView permission2) {
    this.rootView = rootView;
    this.cardLine = cardLine;
    this.cardNumber = cardNumber;
    this.cardPermission = cardPermission;
    this.cardTime = cardTime;
    this.cardTitle = cardTitle;
    this.permission1 = permission1;
    this.permission2 = permission2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same object bind cast from its argument, so it is the top of the tree, not one
    // of the child fields.
    return rootView;
  }

  @NonNull
  public static CardItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is added nowhere; the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent's type without
    // attaching; the optional attach follows. attachToParent true with a null parent throws at
    // parent.addView.
    View root = inflater.inflate(R.layout.card_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // A failed lookup leaves id holding the ID just tried and jumps past the constructor. Lookups
    // run in field order, so if card_time and permission_2 were both absent, card_time is
    // reported.
    missingId: {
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

      id = R.id.permission_1;
      TextView permission1 = ViewBindings.findChildViewById(rootView, id);
      if (permission1 == null) {
        break missingId;
      }

      id = R.id.permission_2;
      TextView permission2 = ViewBindings.findChildViewById(rootView, id);
      if (permission2 == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CardItemViewBinding((ConstraintLayout) rootView, cardLine, cardNumber,
          cardPermission, cardTime, cardTitle, permission1, permission2);
    }
    // A missing card_line gives a message ending in com.torrilor.icommunity:id/card_line, the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
