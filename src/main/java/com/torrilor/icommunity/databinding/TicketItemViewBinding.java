/*
 * Gives typed, final references to the views of the ticket_item_view layout, so callers need no
 * repeated lookups. Both inflate overloads end in bind, which looks up each required id below the
 * root and stops at the first one that is absent. When all are found, bind passes them to the
 * private constructor. Because bind is the only way to get an instance, a binding exists only when
 * every listed view was found. The layout root must be a LinearLayout, because bind casts it.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

/**
 * All fields are final and set once in the constructor, so a binding always points at the same
 * views as the root it was built from.
 */
public final class TicketItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayLeft;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final CheckBox ticketCb;

  @NonNull
  public final TextView ticketContent;

  @NonNull
  public final TextView ticketDate;

  @NonNull
  public final TextView ticketDeadline;

  @NonNull
  public final TextView ticketDes;

  @NonNull
  public final ConstraintLayout ticketLayout;

  @NonNull
  public final TextView ticketLimit;

  @NonNull
  public final View ticketLine;

  @NonNull
  public final ImageView ticketLogo;

  @NonNull
  public final View ticketMask;

  @NonNull
  public final TextView ticketRange;

  @NonNull
  public final ImageView ticketReceive;

  @NonNull
  public final TextView ticketRule;

  @NonNull
  public final TextView ticketType;

  @NonNull
  public final TextView ticketUse;

  @NonNull
  public final TextView ticketValue;

  /**
   * Private, so bind is the only caller; bind has already rejected every null, and the constructor
   * just stores its arguments.
   */
  private TicketItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView dayLeft,
      @NonNull TextView shopName, @NonNull CheckBox ticketCb, @NonNull TextView ticketContent,
      @NonNull TextView ticketDate, @NonNull TextView ticketDeadline, @NonNull TextView ticketDes,
      @NonNull ConstraintLayout ticketLayout, @NonNull TextView ticketLimit,
      @NonNull View ticketLine, @NonNull ImageView ticketLogo, @NonNull View ticketMask,
      @NonNull TextView ticketRange, @NonNull ImageView ticketReceive, @NonNull TextView ticketRule,
      @NonNull TextView ticketType, @NonNull TextView ticketUse, @NonNull TextView ticketValue) {
    this.rootView = rootView;
    this.dayLeft = dayLeft;
    this.shopName = shopName;
    this.ticketCb = ticketCb;
    this.ticketContent = ticketContent;
    this.ticketDate = ticketDate;
    this.ticketDeadline = ticketDeadline;
    this.ticketDes = ticketDes;
    this.ticketLayout = ticketLayout;
    this.ticketLimit = ticketLimit;
    this.ticketLine = ticketLine;
    this.ticketLogo = ticketLogo;
    this.ticketMask = ticketMask;
    this.ticketRange = ticketRange;
    this.ticketReceive = ticketReceive;
    this.ticketRule = ticketRule;
    this.ticketType = ticketType;
    this.ticketUse = ticketUse;
    this.ticketValue = ticketValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the layout root are not turned into layout parameters,
    // and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout_ attributes become parameters of the parent's
    // type. Attach is always false so that inflate returns the layout root rather than the parent,
    // and bind needs that root.
    View root = inflater.inflate(R.layout.ticket_item_view, parent, false);
    // Attaching happens here instead. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that failed.
    // Example: if day_left and shop_name resolve but ticket_cb does not, the block exits with id
    // equal to R.id.ticket_cb, and the later lookups are never run.
    missingId: {
      id = R.id.day_left;
      // findChildViewById searches the descendants of rootView, so the root itself never satisfies
      // one of these ids.
      TextView dayLeft = ViewBindings.findChildViewById(rootView, id);
      if (dayLeft == null) {
        break missingId;
      }

      id = R.id.shop_name;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.ticket_cb;
      CheckBox ticketCb = ViewBindings.findChildViewById(rootView, id);
      if (ticketCb == null) {
        break missingId;
      }

      id = R.id.ticket_content;
      TextView ticketContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketContent == null) {
        break missingId;
      }

      id = R.id.ticket_date;
      TextView ticketDate = ViewBindings.findChildViewById(rootView, id);
      if (ticketDate == null) {
        break missingId;
      }

      id = R.id.ticket_deadline;
      TextView ticketDeadline = ViewBindings.findChildViewById(rootView, id);
      if (ticketDeadline == null) {
        break missingId;
      }

      id = R.id.ticket_des;
      TextView ticketDes = ViewBindings.findChildViewById(rootView, id);
      if (ticketDes == null) {
        break missingId;
      }

      id = R.id.ticket_layout;
      ConstraintLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.ticket_limit;
      TextView ticketLimit = ViewBindings.findChildViewById(rootView, id);
      if (ticketLimit == null) {
        break missingId;
      }

      id = R.id.ticket_line;
      View ticketLine = ViewBindings.findChildViewById(rootView, id);
      if (ticketLine == null) {
        break missingId;
      }

      id = R.id.ticket_logo;
      ImageView ticketLogo = ViewBindings.findChildViewById(rootView, id);
      if (ticketLogo == null) {
        break missingId;
      }

      id = R.id.ticket_mask;
      View ticketMask = ViewBindings.findChildViewById(rootView, id);
      if (ticketMask == null) {
        break missingId;
      }

      id = R.id.ticket_range;
      TextView ticketRange = ViewBindings.findChildViewById(rootView, id);
      if (ticketRange == null) {
        break missingId;
      }

      id = R.id.ticket_receive;
      ImageView ticketReceive = ViewBindings.findChildViewById(rootView, id);
      if (ticketReceive == null) {
        break missingId;
      }

      id = R.id.ticket_rule;
      TextView ticketRule = ViewBindings.findChildViewById(rootView, id);
      if (ticketRule == null) {
        break missingId;
      }

      id = R.id.ticket_type;
      TextView ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }

      id = R.id.ticket_use;
      TextView ticketUse = ViewBindings.findChildViewById(rootView, id);
      if (ticketUse == null) {
        break missingId;
      }

      id = R.id.ticket_value;
      TextView ticketValue = ViewBindings.findChildViewById(rootView, id);
      if (ticketValue == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. If the layout root is not a LinearLayout,
      // the cast throws ClassCastException.
      return new TicketItemViewBinding((LinearLayout) rootView, dayLeft, shopName, ticketCb,
          ticketContent, ticketDate, ticketDeadline, ticketDes, ticketLayout, ticketLimit,
          ticketLine, ticketLogo, ticketMask, ticketRange, ticketReceive, ticketRule, ticketType,
          ticketUse, ticketValue);
    }
    // getResourceName turns the int into its package:type/entry form, ending in id/ticket_cb in
    // the example above, so the message names the child instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so that is the type a caller would
    // catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
