/*
 * Holds typed references for the points_sheet_item_view layout: a CardView root with a checkbox,
 * an edit field and a title. The inflate overloads create the view tree and hand it to bind. bind
 * resolves the three children by ID and fails at once, naming the missing resource, if any of them
 * is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class PointsSheetItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox pointsCb;

  @NonNull
  public final EditText pointsEt;

  @NonNull
  public final TextView pointsTitle;

  private PointsSheetItemViewBinding(@NonNull CardView rootView, @NonNull CheckBox pointsCb,
      @NonNull EditText pointsEt, @NonNull TextView pointsTitle) {
    this.rootView = rootView;
    this.pointsCb = pointsCb;
    this.pointsEt = pointsEt;
    this.pointsTitle = pointsTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PointsSheetItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointsSheetItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent. addView
    // then attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.points_sheet_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointsSheetItemViewBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID of the failed lookup.
    int id;
    // Lookups run in declaration order, so for a layout lacking both points_et and points_title
    // the error names points_et, the first one checked.
    missingId: {
      id = R.id.points_cb;
      CheckBox pointsCb = ViewBindings.findChildViewById(rootView, id);
      if (pointsCb == null) {
        break missingId;
      }

      id = R.id.points_et;
      EditText pointsEt = ViewBindings.findChildViewById(rootView, id);
      if (pointsEt == null) {
        break missingId;
      }

      id = R.id.points_title;
      TextView pointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointsTitle == null) {
        break missingId;
      }

      // The root is cast to CardView, so the layout must keep a CardView at its top.
      return new PointsSheetItemViewBinding((CardView) rootView, pointsCb, pointsEt, pointsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
