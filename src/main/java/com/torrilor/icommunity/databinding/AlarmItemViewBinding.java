/*
 * Holds the views of one alarm_item_view layout under a ConstraintLayout root: three ImageViews
 * named arm, disarm and status, and a name TextView. The two-argument inflate lets a caller pass a
 * container for layout parameters. bind resolves the four children by ID in a fixed order and
 * throws a NullPointerException naming the first that cannot be found.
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

public final class AlarmItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arm;

  @NonNull
  public final ImageView disarm;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView status;

  private AlarmItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arm,
      @NonNull ImageView disarm, @NonNull TextView name, @NonNull ImageView status) {
    this.rootView = rootView;
    this.arm = arm;
    this.disarm = disarm;
    this.name = name;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root that parent's layout parameters
   * without adding it; passing true requires a non-null parent.
   */
  @NonNull
  public static AlarmItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alarm_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves the failed ID ready for
    // the message below.
    missingId: {
      id = R.id.arm;
      ImageView arm = ViewBindings.findChildViewById(rootView, id);
      if (arm == null) {
        break missingId;
      }

      id = R.id.disarm;
      ImageView disarm = ViewBindings.findChildViewById(rootView, id);
      if (disarm == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root cast throws ClassCastException if the
      // top view is not a ConstraintLayout.
      return new AlarmItemViewBinding((ConstraintLayout) rootView, arm, disarm, name, status);
    }
    // For instance, a layout lacking the status view yields a message ending in id/status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
