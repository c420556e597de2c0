/*
 * Holds direct references to the views of the worker accept item layout, so code filling in an
 * item reaches nineteen typed child views through final fields instead of searching the tree each
 * time. Instances come only from the static methods. inflate builds the tree from
 * R.layout.worker_accept_item_view and passes it to bind, or bind wraps a tree built elsewhere.
 * bind looks up every required id beneath the root and either returns a fully populated binding or
 * throws, so a returned object never carries a null view.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class WorkerAcceptItemViewBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and handed out through getRoot; bind fills it by
   * casting the given view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is written once by the constructor; since bind throws instead of
   * constructing when any lookup fails, none of them is null on an instance callers can obtain.
   */
  @NonNull
  public final View line;

  @NonNull
  public final NoPaddingTextView payTitle;

  @NonNull
  public final NoPaddingTextView payValue;

  @NonNull
  public final TextView repairContent;

  @NonNull
  public final TextView repairDatetime;

  @NonNull
  public final ImageView repairLeader;

  @NonNull
  public final ImageView repairLevel;

  @NonNull
  public final ImageView repairTeam;

  @NonNull
  public final NoPaddingTextView repairType;

  @NonNull
  public final CardView repairTypeBg;

  @NonNull
  public final TextView userConfirm;

  @NonNull
  public final TextView workLocation;

  @NonNull
  public final TextView workerNegativeBt;

  @NonNull
  public final TextView workerOrderBt;

  @NonNull
  public final TextView workerOrderNumber;

  @NonNull
  public final ImageView workerOrderPic;

  @NonNull
  public final TextView workerOrderStatus;

  @NonNull
  public final TextView workerPriceBt;

  @NonNull
  public final TextView workerSystemOrder;

  /**
   * Private, so the only route to an instance is bind, which has already found every argument; the
   * constructor stores references and performs no checks of its own.
   */
  private WorkerAcceptItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull NoPaddingTextView payTitle, @NonNull NoPaddingTextView payValue,
      @NonNull TextView repairContent, @NonNull TextView repairDatetime,
      @NonNull ImageView repairLeader, @NonNull ImageView repairLevel,
      @NonNull ImageView repairTeam, @NonNull NoPaddingTextView repairType,
      @NonNull CardView repairTypeBg, @NonNull TextView userConfirm, @NonNull TextView workLocation,
      @NonNull TextView workerNegativeBt, @NonNull TextView workerOrderBt,
      @NonNull TextView workerOrderNumber, @NonNull ImageView workerOrderPic,
      @NonNull TextView workerOrderStatus, @NonNull TextView workerPriceBt,
      @NonNull TextView workerSystemOrder) {
    this.rootView = rootView;
    this.line = line;
    this.payTitle = payTitle;
    this.payValue = payValue;
    this.repairContent = repairContent;
    this.repairDatetime = repairDatetime;
    this.repairLeader = repairLeader;
    this.repairLevel = repairLevel;
    this.repairTeam = repairTeam;
    this.repairType = repairType;
    this.repairTypeBg = repairTypeBg;
    this.userConfirm = userConfirm;
    this.workLocation = workLocation;
    this.workerNegativeBt = workerNegativeBt;
    this.workerOrderBt = workerOrderBt;
    this.workerOrderNumber = workerOrderNumber;
    this.workerOrderPic = workerOrderPic;
    this.workerOrderStatus = workerOrderStatus;
    this.workerPriceBt = workerPriceBt;
    this.workerSystemOrder = workerSystemOrder;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use the root without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * until someone adds it.
   */
  @NonNull
  public static WorkerAcceptItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkerAcceptItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create fitting layout params; attachment is
    // kept false so inflate returns the item's own root, and adding it is left to the check below.
    View root = inflater.inflate(R.layout.worker_accept_item_view, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkerAcceptItemViewBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup breaks out, id still names the view that was
    // not found.
    int id;
    // Labeled block giving one shared failure exit: any null result breaks to the throw after the
    // block, while full success returns from inside it.
    missingId: {
      // Ids are checked in this fixed order and the first miss ends the search; if both
      // repair_level and user_confirm were absent, the message would name only repair_level.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.pay_title;
      // The result type is inferred from the variable, so a view with this id that is not a
      // NoPaddingTextView fails with ClassCastException here rather than through the missing-id
      // path.
      NoPaddingTextView payTitle = ViewBindings.findChildViewById(rootView, id);
      if (payTitle == null) {
        break missingId;
      }

      id = R.id.pay_value;
      NoPaddingTextView payValue = ViewBindings.findChildViewById(rootView, id);
      if (payValue == null) {
        break missingId;
      }

      id = R.id.repair_content;
      TextView repairContent = ViewBindings.findChildViewById(rootView, id);
      if (repairContent == null) {
        break missingId;
      }

      id = R.id.repair_datetime;
      TextView repairDatetime = ViewBindings.findChildViewById(rootView, id);
      if (repairDatetime == null) {
        break missingId;
      }

      id = R.id.repair_leader;
      ImageView repairLeader = ViewBindings.findChildViewById(rootView, id);
      if (repairLeader == null) {
        break missingId;
      }

      id = R.id.repair_level;
      ImageView repairLevel = ViewBindings.findChildViewById(rootView, id);
      if (repairLevel == null) {
        break missingId;
      }

      id = R.id.repair_team;
      ImageView repairTeam = ViewBindings.findChildViewById(rootView, id);
      if (repairTeam == null) {
        break missingId;
      }

      id = R.id.repair_type;
      NoPaddingTextView repairType = ViewBindings.findChildViewById(rootView, id);
      if (repairType == null) {
        break missingId;
      }

      id = R.id.repair_type_bg;
      CardView repairTypeBg = ViewBindings.findChildViewById(rootView, id);
      if (repairTypeBg == null) {
        break missingId;
      }

      id = R.id.user_confirm;
      TextView userConfirm = ViewBindings.findChildViewById(rootView, id);
      if (userConfirm == null) {
        break missingId;
      }

      id = R.id.work_location;
      TextView workLocation = ViewBindings.findChildViewById(rootView, id);
      if (workLocation == null) {
        break missingId;
      }

      id = R.id.worker_negative_bt;
      TextView workerNegativeBt = ViewBindings.findChildViewById(rootView, id);
      if (workerNegativeBt == null) {
        break missingId;
      }

      id = R.id.worker_order_bt;
      TextView workerOrderBt = ViewBindings.findChildViewById(rootView, id);
      if (workerOrderBt == null) {
        break missingId;
      }

      id = R.id.worker_order_number;
      TextView workerOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (workerOrderNumber == null) {
        break missingId;
      }

      id = R.id.worker_order_pic;
      ImageView workerOrderPic = ViewBindings.findChildViewById(rootView, id);
      if (workerOrderPic == null) {
        break missingId;
      }

      id = R.id.worker_order_status;
      TextView workerOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (workerOrderStatus == null) {
        break missingId;
      }

      id = R.id.worker_price_bt;
      TextView workerPriceBt = ViewBindings.findChildViewById(rootView, id);
      if (workerPriceBt == null) {
        break missingId;
      }

      id = R.id.worker_system_order;
      TextView workerSystemOrder = ViewBindings.findChildViewById(rootView, id);
      if (workerSystemOrder == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeeded; the root is cast last, so a root that
      // is not a ConstraintLayout throws ClassCastException only once every child was found.
      return new WorkerAcceptItemViewBinding((ConstraintLayout) rootView, line, payTitle, payValue,
          repairContent, repairDatetime, repairLeader, repairLevel, repairTeam, repairType,
          repairTypeBg, userConfirm, workLocation, workerNegativeBt, workerOrderBt,
          workerOrderNumber, workerOrderPic, workerOrderStatus, workerPriceBt, workerSystemOrder);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the absent view, for example with an entry part of id/pay_value.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: an incomplete tree is reported as a NullPointerException, which any
    // caller binding a tree that may lack these views has to catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
