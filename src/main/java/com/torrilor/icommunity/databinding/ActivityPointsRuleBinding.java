/*
 * Gives typed access to the four required views of the activity_points_rule layout. inflate
 * creates the tree and hands its root to bind. bind finds points_back, points_cover, points_rule
 * and points_title in that order, and returns a binding only when all four exist; otherwise it
 * throws a NullPointerException naming the first one absent. Some of these ID names are also used
 * by the activity_points layout, but each lookup searches only the tree passed to bind. Here
 * points_rule is typed as a plain TextView.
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

public final class ActivityPointsRuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pointsBack;

  @NonNull
  public final ImageView pointsCover;

  @NonNull
  public final TextView pointsRule;

  @NonNull
  public final TextView pointsTitle;

  /**
   * pointsBack and pointsCover are both ImageViews, and pointsRule and pointsTitle are both
   * TextViews. Swapping arguments within a pair compiles but binds the wrong views, so the call in
   * bind must keep this order.
   */
  private ActivityPointsRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView pointsBack, @NonNull ImageView pointsCover, @NonNull TextView pointsRule,
      @NonNull TextView pointsTitle) {
    this.rootView = rootView;
    this.pointsBack = pointsBack;
    this.pointsCover = pointsCover;
    this.pointsRule = pointsRule;
    this.pointsTitle = pointsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointsRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The addView below attaches when attachToParent is
    // true and throws a NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.activity_points_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointsRuleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error below.
    int id;
    missingId: {
      // If points_cover and points_title are both missing, the error names points_cover, because
      // it is checked second.
      id = R.id.points_back;
      ImageView pointsBack = ViewBindings.findChildViewById(rootView, id);
      if (pointsBack == null) {
        break missingId;
      }

      id = R.id.points_cover;
      ImageView pointsCover = ViewBindings.findChildViewById(rootView, id);
      if (pointsCover == null) {
        break missingId;
      }

      id = R.id.points_rule;
      TextView pointsRule = ViewBindings.findChildViewById(rootView, id);
      if (pointsRule == null) {
        break missingId;
      }

      id = R.id.points_title;
      TextView pointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointsTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the root is a ConstraintLayout.
      return new ActivityPointsRuleBinding((ConstraintLayout) rootView, pointsBack, pointsCover,
          pointsRule, pointsTitle);
    }
    // The ID is turned back into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
