/*
 * Binds a bottom sheet for choosing a benefit. It holds a confirm TextView, a RecyclerView, a
 * title TextView and a close ImageView under a ConstraintLayout root. inflate builds
 * R.layout.pick_benefit_bottom_sheet and calls bind, which resolves four child ids in order. The
 * pickBenefitBottomSheet field is not searched for. bind sets it to the root, so it and getRoot()
 * are the same view.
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

public final class PickBenefitBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView benefitConfirm;

  @NonNull
  public final RecyclerView benefitRv;

  @NonNull
  public final TextView benefitTitle;

  @NonNull
  public final ImageView close;

  /**
   * Holds the root view itself. bind assigns the root to this field instead of looking up an id.
   */
  @NonNull
  public final ConstraintLayout pickBenefitBottomSheet;

  private PickBenefitBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView benefitConfirm, @NonNull RecyclerView benefitRv,
      @NonNull TextView benefitTitle, @NonNull ImageView close,
      @NonNull ConstraintLayout pickBenefitBottomSheet) {
    this.rootView = rootView;
    this.benefitConfirm = benefitConfirm;
    this.benefitRv = benefitRv;
    this.benefitTitle = benefitTitle;
    this.close = close;
    this.pickBenefitBottomSheet = pickBenefitBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickBenefitBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the sheet's root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickBenefitBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching is a separate step
    // that needs parent to be non-null.
    View root = inflater.inflate(R.layout.pick_benefit_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickBenefitBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in the order benefit_confirm, benefit_rv, benefit_title, close. If, for
      // example, only benefit_rv is missing, id is R.id.benefit_rv when the block is left, and
      // benefit_title and close are never searched.
      id = R.id.benefit_confirm;
      TextView benefitConfirm = ViewBindings.findChildViewById(rootView, id);
      if (benefitConfirm == null) {
        break missingId;
      }

      id = R.id.benefit_rv;
      RecyclerView benefitRv = ViewBindings.findChildViewById(rootView, id);
      if (benefitRv == null) {
        break missingId;
      }

      id = R.id.benefit_title;
      TextView benefitTitle = ViewBindings.findChildViewById(rootView, id);
      if (benefitTitle == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Taken from the root with no lookup and only after close has been found. A root that is not
      // a ConstraintLayout therefore throws ClassCastException only once all four child ids have
      // resolved.
      ConstraintLayout pickBenefitBottomSheet = (ConstraintLayout) rootView;

      // Receives the root twice, once as rootView and once as pickBenefitBottomSheet.
      return new PickBenefitBottomSheetBinding((ConstraintLayout) rootView, benefitConfirm,
          benefitRv, benefitTitle, close, pickBenefitBottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
