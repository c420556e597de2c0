/*
 * Binds the pay home item layout to typed fields: a ConstraintLayout root with three TextViews and
 * a NoPaddingTextView. inflate builds R.layout.pay_home_item_view and calls bind, which resolves
 * pay_body, pay_ending, pay_title and pre_pay in that order. The payContent field is not looked up
 * by id. It is the root view itself, so payContent and getRoot() return the same object.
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

public final class PayHomeItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView payBody;

  /**
   * Holds the same object as rootView, because bind assigns the root here instead of searching for
   * a child.
   */
  @NonNull
  public final ConstraintLayout payContent;

  @NonNull
  public final NoPaddingTextView payEnding;

  @NonNull
  public final TextView payTitle;

  @NonNull
  public final TextView prePay;

  private PayHomeItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView payBody,
      @NonNull ConstraintLayout payContent, @NonNull NoPaddingTextView payEnding,
      @NonNull TextView payTitle, @NonNull TextView prePay) {
    this.rootView = rootView;
    this.payBody = payBody;
    this.payContent = payContent;
    this.payEnding = payEnding;
    this.payTitle = payTitle;
    this.prePay = prePay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayHomeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayHomeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. It is attached below when
    // requested, and must then be non-null.
    View root = inflater.inflate(R.layout.pay_home_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayHomeItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.pay_body;
      TextView payBody = ViewBindings.findChildViewById(rootView, id);
      if (payBody == null) {
        break missingId;
      }

      // The root serves as payContent with no lookup, so id is not changed here. This cast runs
      // before the pay_ending, pay_title and pre_pay checks, so a root that is not a
      // ConstraintLayout throws ClassCastException even if those views are also missing.
      ConstraintLayout payContent = (ConstraintLayout) rootView;

      id = R.id.pay_ending;
      NoPaddingTextView payEnding = ViewBindings.findChildViewById(rootView, id);
      if (payEnding == null) {
        break missingId;
      }

      id = R.id.pay_title;
      TextView payTitle = ViewBindings.findChildViewById(rootView, id);
      if (payTitle == null) {
        break missingId;
      }

      // The last required lookup. If the first three succeed and this one fails, id is left at
      // R.id.pre_pay and that name is reported.
      id = R.id.pre_pay;
      TextView prePay = ViewBindings.findChildViewById(rootView, id);
      if (prePay == null) {
        break missingId;
      }

      return new PayHomeItemViewBinding((ConstraintLayout) rootView, payBody, payContent,
          payEnding, payTitle, prePay);
    }
    // Builds the exception text from the resource name of whichever id was set last before the
    // block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
