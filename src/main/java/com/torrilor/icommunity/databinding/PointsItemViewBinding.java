/*
 * Wraps the points_item_view layout so callers reach its ConstraintLayout root and three text
 * views through typed fields instead of repeated lookups. Both inflate overloads end in bind,
 * which finds each child by ID in a fixed order and builds the holder only when all three are
 * present. The fields are final and set once, so a binding keeps the views it found at bind time.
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

public final class PointsItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoPaddingTextView pointsDate;

  @NonNull
  public final TextView pointsTitle;

  @NonNull
  public final TextView pointsValue;

  private PointsItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoPaddingTextView pointsDate, @NonNull TextView pointsTitle,
      @NonNull TextView pointsValue) {
    this.rootView = rootView;
    this.pointsDate = pointsDate;
    this.pointsTitle = pointsTitle;
    this.pointsValue = pointsValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to parent without
    // attaching the view yet. The view is attached only on request, and parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.points_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointsItemViewBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID of the failed lookup.
    int id;
    // Any failed lookup breaks out of this block to the throw below. Reaching the return means all
    // three views were found.
    missingId: {
      id = R.id.points_date;
      NoPaddingTextView pointsDate = ViewBindings.findChildViewById(rootView, id);
      if (pointsDate == null) {
        break missingId;
      }

      id = R.id.points_title;
      TextView pointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointsTitle == null) {
        break missingId;
      }

      id = R.id.points_value;
      TextView pointsValue = ViewBindings.findChildViewById(rootView, id);
      if (pointsValue == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type raises
      // ClassCastException.
      return new PointsItemViewBinding((ConstraintLayout) rootView, pointsDate, pointsTitle,
          pointsValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
