/*
 * Binds the benefit_bottom_sheet layout to its ConstraintLayout root, a RecyclerView, a title
 * TextView and a close ImageView. inflate produces the tree, and bind resolves the three children
 * by id in order. If one is missing, bind throws a NullPointerException with the resource name of
 * the first one not found. The root is exposed twice, through getRoot and through
 * benefitBottomSheet.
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

public final class BenefitBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout benefitBottomSheet;

  @NonNull
  public final RecyclerView benefitRv;

  @NonNull
  public final TextView benefitTitle;

  @NonNull
  public final ImageView close;

  private BenefitBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout benefitBottomSheet, @NonNull RecyclerView benefitRv,
      @NonNull TextView benefitTitle, @NonNull ImageView close) {
    this.rootView = rootView;
    this.benefitBottomSheet = benefitBottomSheet;
    this.benefitRv = benefitRv;
    this.benefitTitle = benefitTitle;
    this.close = close;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BenefitBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BenefitBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root that bind expects.
    // Attaching happens afterwards only if asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.benefit_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BenefitBottomSheetBinding bind(@NonNull View rootView) {
    // The root layout itself is the bottom sheet
    ConstraintLayout benefitBottomSheet = (ConstraintLayout) rootView;
    // The root cast above runs before any child lookup, so a root of the wrong type fails with
    // ClassCastException before missing children are checked.
    int id;
    missingId: {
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

      return new BenefitBottomSheetBinding((ConstraintLayout) rootView, benefitBottomSheet,
          benefitRv, benefitTitle, close);
    }
    // id still holds the lookup that failed; for example, it names benefit_title when benefit_rv
    // was found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
