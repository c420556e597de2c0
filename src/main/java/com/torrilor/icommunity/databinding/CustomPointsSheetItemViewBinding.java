/*
 * Binds the custom_points_sheet_item_view layout, whose root is a single TextView, exposed both as
 * pointsSummary and through getRoot. bind looks up no children. It rejects a null view with a
 * NullPointerException and casts the root. Both inflate paths end in bind.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class CustomPointsSheetItemViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView pointsSummary;

  private CustomPointsSheetItemViewBinding(@NonNull TextView rootView,
      @NonNull TextView pointsSummary) {
    this.rootView = rootView;
    this.pointsSummary = pointsSummary;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPointsSheetItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPointsSheetItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to addView below, so passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.custom_points_sheet_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPointsSheetItemViewBinding bind(@NonNull View rootView) {
    // Because there are no children to find, this is the only null guard, and the message names
    // the argument rather than a view id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a TextView. Both fields then
    // hold this one object.
    TextView pointsSummary = (TextView) rootView;

    return new CustomPointsSheetItemViewBinding((TextView) rootView, pointsSummary);
  }
}
