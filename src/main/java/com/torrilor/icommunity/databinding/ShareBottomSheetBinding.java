/*
 * Binds the share_bottom_sheet layout, whose ConstraintLayout root is exposed both through
 * getRoot() and as shareBottomSheet. inflate creates the tree and bind casts the root, then looks
 * up six child views in order. bind builds the binding only if all six are found; otherwise it
 * throws a NullPointerException naming the first ID that returned null.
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

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ShareBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind takes it from the root itself, since the root is not one of
   * its own children and is not looked up by ID.
   */
  @NonNull
  public final ConstraintLayout shareBottomSheet;

  @NonNull
  public final NoPaddingTextView shareCustomer;

  @NonNull
  public final ImageView shareCustomerHide;

  @NonNull
  public final TextView shareMore;

  @NonNull
  public final TextView shareSave;

  @NonNull
  public final TextView shareSession;

  @NonNull
  public final TextView shareTimeline;

  private ShareBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout shareBottomSheet, @NonNull NoPaddingTextView shareCustomer,
      @NonNull ImageView shareCustomerHide, @NonNull TextView shareMore,
      @NonNull TextView shareSave, @NonNull TextView shareSession, @NonNull TextView shareTimeline) {
    this.rootView = rootView;
    this.shareBottomSheet = shareBottomSheet;
    this.shareCustomer = shareCustomer;
    this.shareCustomerHide = shareCustomerHide;
    this.shareMore = shareMore;
    this.shareSave = shareSave;
    this.shareSession = shareSession;
    this.shareTimeline = shareTimeline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_bottom_sheet, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any ID lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before a child is checked. Every break below follows an assignment to
      // id, which keeps id definitely assigned on the throw path.
      ConstraintLayout shareBottomSheet = (ConstraintLayout) rootView;

      id = R.id.share_customer;
      // share_customer must resolve to a NoPaddingTextView; a view of another class under that ID
      // fails the cast on assignment.
      NoPaddingTextView shareCustomer = ViewBindings.findChildViewById(rootView, id);
      if (shareCustomer == null) {
        break missingId;
      }

      id = R.id.share_customer_hide;
      ImageView shareCustomerHide = ViewBindings.findChildViewById(rootView, id);
      if (shareCustomerHide == null) {
        break missingId;
      }

      id = R.id.share_more;
      TextView shareMore = ViewBindings.findChildViewById(rootView, id);
      if (shareMore == null) {
        break missingId;
      }

      id = R.id.share_save;
      TextView shareSave = ViewBindings.findChildViewById(rootView, id);
      if (shareSave == null) {
        break missingId;
      }

      id = R.id.share_session;
      TextView shareSession = ViewBindings.findChildViewById(rootView, id);
      if (shareSession == null) {
        break missingId;
      }

      // This lookup comes last, so a missing share_timeline is reported only when the other five
      // were found.
      id = R.id.share_timeline;
      TextView shareTimeline = ViewBindings.findChildViewById(rootView, id);
      if (shareTimeline == null) {
        break missingId;
      }

      return new ShareBottomSheetBinding((ConstraintLayout) rootView, shareBottomSheet,
          shareCustomer, shareCustomerHide, shareMore, shareSave, shareSession, shareTimeline);
    }
    // The message names the first missing child, e.g. package:id/share_save if share_customer,
    // share_customer_hide and share_more were all present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
