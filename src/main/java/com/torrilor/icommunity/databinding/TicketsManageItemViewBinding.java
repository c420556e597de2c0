/*
 * Binds the views of the tickets_manage_item_view layout to typed final fields under a
 * LinearLayout root. Inflating goes through LayoutInflater and then bind, which checks each
 * required id in a fixed order, drawer ids first and then the tickets_manage ids. bind builds a
 * binding through the private constructor only when all are present. Otherwise it stops at the
 * first gap and throws with that view's resource name, so a returned binding always has every
 * field set.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

/**
 * Immutable after construction: every field is final and assigned exactly once from bind's
 * results.
 */
public final class TicketsManageItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout drawerThree;

  @NonNull
  public final TextView drawerThreeCancel;

  @NonNull
  public final TextView drawerThreeEdit;

  @NonNull
  public final TextView drawerThreeStart;

  @NonNull
  public final LinearLayout drawerTwo;

  @NonNull
  public final TextView drawerTwoCancel;

  @NonNull
  public final TextView drawerTwoStop;

  @NonNull
  public final ConstraintLayout ticketsManageBenefitLayout;

  @NonNull
  public final ImageView ticketsManageDrawer;

  @NonNull
  public final ConstraintLayout ticketsManageDrawerLayout;

  @NonNull
  public final ConstraintLayout ticketsManageLayout;

  /**
   * The view under this id must be a NoPaddingTextView; bind assigns it to this type.
   */
  @NonNull
  public final NoPaddingTextView ticketsManageLimit;

  @NonNull
  public final NoPaddingTextView ticketsManagePrice;

  @NonNull
  public final NoPaddingTextView ticketsManageReceiveTime;

  @NonNull
  public final NoPaddingTextView ticketsManageStatus;

  @NonNull
  public final CardView ticketsManageStop;

  @NonNull
  public final TextView ticketsManageStopText;

  @NonNull
  public final TextView ticketsManageTitle;

  @NonNull
  public final NoPaddingTextView ticketsManageValid;

  /**
   * Reachable only from bind, which has checked each argument for null first, so the constructor
   * adds no checks of its own.
   */
  private TicketsManageItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout drawerThree, @NonNull TextView drawerThreeCancel,
      @NonNull TextView drawerThreeEdit, @NonNull TextView drawerThreeStart,
      @NonNull LinearLayout drawerTwo, @NonNull TextView drawerTwoCancel,
      @NonNull TextView drawerTwoStop, @NonNull ConstraintLayout ticketsManageBenefitLayout,
      @NonNull ImageView ticketsManageDrawer, @NonNull ConstraintLayout ticketsManageDrawerLayout,
      @NonNull ConstraintLayout ticketsManageLayout,
      @NonNull NoPaddingTextView ticketsManageLimit,
      @NonNull NoPaddingTextView ticketsManagePrice,
      @NonNull NoPaddingTextView ticketsManageReceiveTime,
      @NonNull NoPaddingTextView ticketsManageStatus, @NonNull CardView ticketsManageStop,
      @NonNull TextView ticketsManageStopText, @NonNull TextView ticketsManageTitle,
      @NonNull NoPaddingTextView ticketsManageValid) {
    this.rootView = rootView;
    this.drawerThree = drawerThree;
    this.drawerThreeCancel = drawerThreeCancel;
    this.drawerThreeEdit = drawerThreeEdit;
    this.drawerThreeStart = drawerThreeStart;
    this.drawerTwo = drawerTwo;
    this.drawerTwoCancel = drawerTwoCancel;
    this.drawerTwoStop = drawerTwoStop;
    this.ticketsManageBenefitLayout = ticketsManageBenefitLayout;
    this.ticketsManageDrawer = ticketsManageDrawer;
    this.ticketsManageDrawerLayout = ticketsManageDrawerLayout;
    this.ticketsManageLayout = ticketsManageLayout;
    this.ticketsManageLimit = ticketsManageLimit;
    this.ticketsManagePrice = ticketsManagePrice;
    this.ticketsManageReceiveTime = ticketsManageReceiveTime;
    this.ticketsManageStatus = ticketsManageStatus;
    this.ticketsManageStop = ticketsManageStop;
    this.ticketsManageStopText = ticketsManageStopText;
    this.ticketsManageTitle = ticketsManageTitle;
    this.ticketsManageValid = ticketsManageValid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketsManageItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout_ attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketsManageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout root itself rather than the
    // parent. Passing the parent still lets root layout_ attributes be read for that parent type.
    View root = inflater.inflate(R.layout.tickets_manage_item_view, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketsManageItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is written before each lookup, so after any break it holds the failing id. Example: if
    // the three drawer_three views resolve but drawer_two does not, id is R.id.drawer_two on exit,
    // and the remaining lookups are skipped.
    missingId: {
      id = R.id.drawer_three;
      // The lookup searches only the descendants of rootView, never the root view itself.
      LinearLayout drawerThree = ViewBindings.findChildViewById(rootView, id);
      if (drawerThree == null) {
        break missingId;
      }

      id = R.id.drawer_three_cancel;
      TextView drawerThreeCancel = ViewBindings.findChildViewById(rootView, id);
      if (drawerThreeCancel == null) {
        break missingId;
      }

      id = R.id.drawer_three_edit;
      TextView drawerThreeEdit = ViewBindings.findChildViewById(rootView, id);
      if (drawerThreeEdit == null) {
        break missingId;
      }

      id = R.id.drawer_three_start;
      TextView drawerThreeStart = ViewBindings.findChildViewById(rootView, id);
      if (drawerThreeStart == null) {
        break missingId;
      }

      id = R.id.drawer_two;
      LinearLayout drawerTwo = ViewBindings.findChildViewById(rootView, id);
      if (drawerTwo == null) {
        break missingId;
      }

      id = R.id.drawer_two_cancel;
      TextView drawerTwoCancel = ViewBindings.findChildViewById(rootView, id);
      if (drawerTwoCancel == null) {
        break missingId;
      }

      id = R.id.drawer_two_stop;
      TextView drawerTwoStop = ViewBindings.findChildViewById(rootView, id);
      if (drawerTwoStop == null) {
        break missingId;
      }

      id = R.id.tickets_manage_benefit_layout;
      ConstraintLayout ticketsManageBenefitLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManageBenefitLayout == null) {
        break missingId;
      }

      id = R.id.tickets_manage_drawer;
      ImageView ticketsManageDrawer = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManageDrawer == null) {
        break missingId;
      }

      id = R.id.tickets_manage_drawer_layout;
      ConstraintLayout ticketsManageDrawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManageDrawerLayout == null) {
        break missingId;
      }

      id = R.id.tickets_manage_layout;
      ConstraintLayout ticketsManageLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManageLayout == null) {
        break missingId;
      }

      id = R.id.tickets_manage_limit;
      // If a view of another class sits under this id, this assignment throws ClassCastException
      // instead of taking the missing-view path.
      NoPaddingTextView ticketsManageLimit = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManageLimit == null) {
        break missingId;
      }

      id = R.id.tickets_manage_price;
      NoPaddingTextView ticketsManagePrice = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManagePrice == null) {
        break missingId;
      }

      id = R.id.tickets_manage_receive_time;
      NoPaddingTextView ticketsManageReceiveTime = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManageReceiveTime == null) {
        break missingId;
      }

      id = R.id.tickets_manage_status;
      NoPaddingTextView ticketsManageStatus = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManageStatus == null) {
        break missingId;
      }

      id = R.id.tickets_manage_stop;
      // A CardView is expected here, so the view under tickets_manage_stop must be that type or a
      // subclass.
      CardView ticketsManageStop = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManageStop == null) {
        break missingId;
      }

      id = R.id.tickets_manage_stop_text;
      TextView ticketsManageStopText = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManageStopText == null) {
        break missingId;
      }

      id = R.id.tickets_manage_title;
      TextView ticketsManageTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManageTitle == null) {
        break missingId;
      }

      id = R.id.tickets_manage_valid;
      NoPaddingTextView ticketsManageValid = ViewBindings.findChildViewById(rootView, id);
      if (ticketsManageValid == null) {
        break missingId;
      }

      // Only runs when every lookup found its view. The root is cast to LinearLayout, and any
      // other root class throws ClassCastException.
      return new TicketsManageItemViewBinding((LinearLayout) rootView, drawerThree, drawerThreeCancel,
          drawerThreeEdit, drawerThreeStart, drawerTwo, drawerTwoCancel, drawerTwoStop,
          ticketsManageBenefitLayout, ticketsManageDrawer, ticketsManageDrawerLayout,
          ticketsManageLayout, ticketsManageLimit, ticketsManagePrice, ticketsManageReceiveTime,
          ticketsManageStatus, ticketsManageStop, ticketsManageStopText, ticketsManageTitle,
          ticketsManageValid);
    }
    // The int id is turned into a readable package:type/entry name, for example ending in
    // id/drawer_two, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though it reports a missing layout child,
    // which matters to any caller that catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
