/*
 * Binds visitor_history_bottom_sheet, a ConstraintLayout root with a divider, a hide image, a
 * RecyclerView and title and value texts. The root is also exposed as visitorHistoryBottomSheet.
 * Callers inflate or pass an existing root to bind, which checks each child by id in a fixed
 * order. bind returns a complete binding or throws for the first id it cannot find, so no field of
 * a returned instance is null.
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

public final class VisitorHistoryBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout visitorHistoryBottomSheet;

  @NonNull
  public final View visitorHistoryDivider;

  @NonNull
  public final ImageView visitorHistoryHide;

  @NonNull
  public final RecyclerView visitorHistoryRv;

  @NonNull
  public final TextView visitorHistoryTitle;

  @NonNull
  public final TextView visitorHistoryValue;

  /**
   * Private, so every instance has been through the lookups in bind.
   */
  private VisitorHistoryBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout visitorHistoryBottomSheet, @NonNull View visitorHistoryDivider,
      @NonNull ImageView visitorHistoryHide, @NonNull RecyclerView visitorHistoryRv,
      @NonNull TextView visitorHistoryTitle, @NonNull TextView visitorHistoryValue) {
    this.rootView = rootView;
    this.visitorHistoryBottomSheet = visitorHistoryBottomSheet;
    this.visitorHistoryDivider = visitorHistoryDivider;
    this.visitorHistoryHide = visitorHistoryHide;
    this.visitorHistoryRv = visitorHistoryRv;
    this.visitorHistoryTitle = visitorHistoryTitle;
    this.visitorHistoryValue = visitorHistoryValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorHistoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitorHistoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the sheet root; true would return parent and break
    // the cast in bind.
    View root = inflater.inflate(R.layout.visitor_history_bottom_sheet, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitorHistoryBottomSheetBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id holding the first missing view.
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root of the wrong type throws
      // ClassCastException even if children are also missing.
      ConstraintLayout visitorHistoryBottomSheet = (ConstraintLayout) rootView;

      id = R.id.visitor_history_divider;
      // Typed as plain View, so any widget class carrying this id passes.
      View visitorHistoryDivider = ViewBindings.findChildViewById(rootView, id);
      if (visitorHistoryDivider == null) {
        break missingId;
      }

      id = R.id.visitor_history_hide;
      ImageView visitorHistoryHide = ViewBindings.findChildViewById(rootView, id);
      if (visitorHistoryHide == null) {
        break missingId;
      }

      id = R.id.visitor_history_rv;
      // Must be a RecyclerView in the layout; another class with this id fails the assignment with
      // ClassCastException.
      RecyclerView visitorHistoryRv = ViewBindings.findChildViewById(rootView, id);
      if (visitorHistoryRv == null) {
        break missingId;
      }

      id = R.id.visitor_history_title;
      TextView visitorHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (visitorHistoryTitle == null) {
        break missingId;
      }

      id = R.id.visitor_history_value;
      TextView visitorHistoryValue = ViewBindings.findChildViewById(rootView, id);
      if (visitorHistoryValue == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as visitorHistoryBottomSheet, so both
      // refer to the same view.
      return new VisitorHistoryBottomSheetBinding((ConstraintLayout) rootView,
          visitorHistoryBottomSheet, visitorHistoryDivider, visitorHistoryHide, visitorHistoryRv,
          visitorHistoryTitle, visitorHistoryValue);
    }
    // Reached only through a break after a failed lookup; the message gives that view's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
