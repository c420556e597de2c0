/*
 * Binds a points bottom sheet: a close ImageView, a confirm TextView, a RecyclerView and a title
 * TextView in a ConstraintLayout root. inflate builds R.layout.points_bottom_sheet and passes it
 * to bind, which checks close, points_confirm, points_rv and points_title in that order. The
 * pointsBottomSheet field is the root itself and is not looked up by id.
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

public final class PointsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Holds the same object as rootView, because bind casts the root into this field rather than
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout pointsBottomSheet;

  @NonNull
  public final TextView pointsConfirm;

  @NonNull
  public final RecyclerView pointsRv;

  @NonNull
  public final TextView pointsTitle;

  private PointsBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ConstraintLayout pointsBottomSheet, @NonNull TextView pointsConfirm,
      @NonNull RecyclerView pointsRv, @NonNull TextView pointsTitle) {
    this.rootView = rootView;
    this.close = close;
    this.pointsBottomSheet = pointsBottomSheet;
    this.pointsConfirm = pointsConfirm;
    this.pointsRv = pointsRv;
    this.pointsTitle = pointsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.points_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointsBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first. When close is missing, the exception names close, and none of the later ids
      // or the root cast are reached.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // This cast runs after close is found but before points_confirm, points_rv and points_title
      // are checked. A root that is not a ConstraintLayout therefore throws ClassCastException
      // ahead of any later missing-view error.
      ConstraintLayout pointsBottomSheet = (ConstraintLayout) rootView;

      id = R.id.points_confirm;
      TextView pointsConfirm = ViewBindings.findChildViewById(rootView, id);
      if (pointsConfirm == null) {
        break missingId;
      }

      id = R.id.points_rv;
      RecyclerView pointsRv = ViewBindings.findChildViewById(rootView, id);
      if (pointsRv == null) {
        break missingId;
      }

      // If the three earlier lookups succeed and points_title is absent, id stays at
      // R.id.points_title and that name ends up in the message.
      id = R.id.points_title;
      TextView pointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointsTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is passed both as rootView and as
      // pointsBottomSheet.
      return new PointsBottomSheetBinding((ConstraintLayout) rootView, close, pointsBottomSheet,
          pointsConfirm, pointsRv, pointsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
