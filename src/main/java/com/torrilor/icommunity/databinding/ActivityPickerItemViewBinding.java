/*
 * Gives typed access to the single CardView in the activity_picker_item_view layout. inflate
 * builds the tree and hands its root to bind. bind returns a binding if the card with ID
 * activity_handle_pick is present and throws a NullPointerException naming that ID if it is not.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityPickerItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView activityHandlePick;

  private ActivityPickerItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView activityHandlePick) {
    this.rootView = rootView;
    this.activityHandlePick = activityHandlePick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The addView below attaches only when attachToParent is true,
    // and it throws a NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.activity_picker_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickerItemViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error below.
    int id;
    missingId: {
      // This is the only lookup, so any missing-view error names activity_handle_pick.
      id = R.id.activity_handle_pick;
      CardView activityHandlePick = ViewBindings.findChildViewById(rootView, id);
      if (activityHandlePick == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw a ClassCastException.
      return new ActivityPickerItemViewBinding((ConstraintLayout) rootView, activityHandlePick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
