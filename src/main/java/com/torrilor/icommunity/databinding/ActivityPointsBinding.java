/*
 * Gives typed access to the eight required views of the activity_points layout, including a
 * PullToRefreshLayout, a RecyclerView and two NoPaddingTextViews. inflate builds the tree and
 * passes its root to bind. bind looks up the IDs one by one and stops at the first absent view,
 * throwing a NullPointerException that names it. When all eight are found, bind passes them to the
 * private constructor, whose argument order must match the call. The binding's references are
 * final and stay tied to the tree they were found in.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class ActivityPointsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pointsBack;

  @NonNull
  public final ImageView pointsCover;

  @NonNull
  public final TextView pointsDeadline;

  @NonNull
  public final PullToRefreshLayout pointsPullRefresh;

  @NonNull
  public final NoPaddingTextView pointsRule;

  @NonNull
  public final RecyclerView pointsRv;

  @NonNull
  public final TextView pointsTitle;

  @NonNull
  public final NoPaddingTextView pointsValue;

  /**
   * Several arguments share a type: pointsBack and pointsCover are ImageViews, pointsDeadline and
   * pointsTitle are TextViews, and pointsRule and pointsValue are NoPaddingTextViews. Swapping two
   * of the same type still compiles but binds the wrong views to the fields. Keep this order in
   * step with the call at the end of bind.
   */
  private ActivityPointsBinding(@NonNull LinearLayout rootView, @NonNull ImageView pointsBack,
      @NonNull ImageView pointsCover, @NonNull TextView pointsDeadline,
      @NonNull PullToRefreshLayout pointsPullRefresh, @NonNull NoPaddingTextView pointsRule,
      @NonNull RecyclerView pointsRv, @NonNull TextView pointsTitle,
      @NonNull NoPaddingTextView pointsValue) {
    this.rootView = rootView;
    this.pointsBack = pointsBack;
    this.pointsCover = pointsCover;
    this.pointsDeadline = pointsDeadline;
    this.pointsPullRefresh = pointsPullRefresh;
    this.pointsRule = pointsRule;
    this.pointsRv = pointsRv;
    this.pointsTitle = pointsTitle;
    this.pointsValue = pointsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params. The addView below
    // attaches when asked, and it throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error below.
    int id;
    missingId: {
      // Checks run in the order points_back, points_cover, points_deadline, points_pull_refresh,
      // points_rule, points_rv, points_title, points_value. For example, a layout missing both
      // points_rule and points_value reports points_rule, since it is checked fifth.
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

      id = R.id.points_deadline;
      TextView pointsDeadline = ViewBindings.findChildViewById(rootView, id);
      if (pointsDeadline == null) {
        break missingId;
      }

      id = R.id.points_pull_refresh;
      // This lookup is typed as PullToRefreshLayout, so the view with this ID must be that class
      // or a subclass. findChildViewById gives back a generic type, so the cast to
      // PullToRefreshLayout is not checked at this line.
      PullToRefreshLayout pointsPullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pointsPullRefresh == null) {
        break missingId;
      }

      id = R.id.points_rule;
      NoPaddingTextView pointsRule = ViewBindings.findChildViewById(rootView, id);
      if (pointsRule == null) {
        break missingId;
      }

      id = R.id.points_rv;
      RecyclerView pointsRv = ViewBindings.findChildViewById(rootView, id);
      if (pointsRv == null) {
        break missingId;
      }

      id = R.id.points_title;
      TextView pointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointsTitle == null) {
        break missingId;
      }

      id = R.id.points_value;
      NoPaddingTextView pointsValue = ViewBindings.findChildViewById(rootView, id);
      if (pointsValue == null) {
        break missingId;
      }

      // The argument order matches the constructor's parameters. Passing a root that is not a
      // LinearLayout makes the cast throw a ClassCastException.
      return new ActivityPointsBinding((LinearLayout) rootView, pointsBack, pointsCover,
          pointsDeadline, pointsPullRefresh, pointsRule, pointsRv, pointsTitle, pointsValue);
    }
    // The numeric ID is turned back into its resource name so the message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
