/*
 * Binds the repair_item_view layout under a LinearLayout root. inflate builds the layout, and bind
 * resolves ten descendants by id in the order they are declared before the private constructor
 * stores them. A missing id makes bind throw at the first gap, so an instance exists only when all
 * ten views are present.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class RepairItemViewBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout; bind casts the given view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView repairContent;

  /**
   * The repair_datetime id resolves to a NoPaddingTextView here but to a plain TextView in
   * RepairHomeItemViewBinding, so the two fields do not share a type.
   */
  @NonNull
  public final NoPaddingTextView repairDatetime;

  @NonNull
  public final RatingBar repairRb;

  @NonNull
  public final TextView repairRbTitle;

  @NonNull
  public final TextView workOrderBt;

  @NonNull
  public final TextView workOrderBt1;

  @NonNull
  public final TextView workOrderLocation;

  @NonNull
  public final TextView workOrderNumber;

  @NonNull
  public final ImageView workOrderPic;

  @NonNull
  public final TextView workOrderStatus;

  /**
   * Private, so instances come only from bind, after every view has passed its null check.
   */
  private RepairItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView repairContent,
      @NonNull NoPaddingTextView repairDatetime, @NonNull RatingBar repairRb,
      @NonNull TextView repairRbTitle, @NonNull TextView workOrderBt,
      @NonNull TextView workOrderBt1, @NonNull TextView workOrderLocation,
      @NonNull TextView workOrderNumber, @NonNull ImageView workOrderPic,
      @NonNull TextView workOrderStatus) {
    this.rootView = rootView;
    this.repairContent = repairContent;
    this.repairDatetime = repairDatetime;
    this.repairRb = repairRb;
    this.repairRbTitle = repairRbTitle;
    this.workOrderBt = workOrderBt;
    this.workOrderBt1 = workOrderBt1;
    this.workOrderLocation = workOrderLocation;
    this.workOrderNumber = workOrderNumber;
    this.workOrderPic = workOrderPic;
    this.workOrderStatus = workOrderStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RepairItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout parameters, and the
    // caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RepairItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root, which bind expects; any
    // requested attach happens on the next lines.
    View root = inflater.inflate(R.layout.repair_item_view, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepairItemViewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id that was not found.
    int id;
    // Lookups run in the order below. The first null exits this block and skips the return, so
    // only that first missing id is reported.
    missingId: {
      id = R.id.repair_content;
      TextView repairContent = ViewBindings.findChildViewById(rootView, id);
      if (repairContent == null) {
        break missingId;
      }

      id = R.id.repair_datetime;
      NoPaddingTextView repairDatetime = ViewBindings.findChildViewById(rootView, id);
      if (repairDatetime == null) {
        break missingId;
      }

      id = R.id.repair_rb;
      RatingBar repairRb = ViewBindings.findChildViewById(rootView, id);
      if (repairRb == null) {
        break missingId;
      }

      id = R.id.repair_rb_title;
      TextView repairRbTitle = ViewBindings.findChildViewById(rootView, id);
      if (repairRbTitle == null) {
        break missingId;
      }

      id = R.id.work_order_bt;
      TextView workOrderBt = ViewBindings.findChildViewById(rootView, id);
      if (workOrderBt == null) {
        break missingId;
      }

      // work_order_bt1 is a separate id from work_order_bt, and both must exist for bind to
      // succeed.
      id = R.id.work_order_bt1;
      TextView workOrderBt1 = ViewBindings.findChildViewById(rootView, id);
      if (workOrderBt1 == null) {
        break missingId;
      }

      id = R.id.work_order_location;
      TextView workOrderLocation = ViewBindings.findChildViewById(rootView, id);
      if (workOrderLocation == null) {
        break missingId;
      }

      id = R.id.work_order_number;
      TextView workOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (workOrderNumber == null) {
        break missingId;
      }

      id = R.id.work_order_pic;
      ImageView workOrderPic = ViewBindings.findChildViewById(rootView, id);
      if (workOrderPic == null) {
        break missingId;
      }

      id = R.id.work_order_status;
      TextView workOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (workOrderStatus == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when rootView is not a LinearLayout.
      return new RepairItemViewBinding((LinearLayout) rootView, repairContent, repairDatetime,
          repairRb, repairRbTitle, workOrderBt, workOrderBt1, workOrderLocation, workOrderNumber,
          workOrderPic, workOrderStatus);
    }
    // Converts the failed id to its full resource name for the message of the exception thrown
    // next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
