/*
 * Holds typed references to the activity_app_center layout: a LinearLayout root with two
 * RecyclerViews, two labels and two background images. Callers inflate it or hand an existing root
 * to bind, which finds all six children in order. bind throws on the first absent id, so a built
 * binding has all fields set.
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

public final class ActivityAppCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView homeApp;

  @NonNull
  public final ImageView homeAppBg;

  @NonNull
  public final TextView moreApp;

  @NonNull
  public final ImageView moreAppBg;

  /**
   * rvAllApps and rvApps must both be RecyclerView instances. The binding only exposes them, and
   * any adapter or layout manager is set by whoever holds the binding.
   */
  @NonNull
  public final RecyclerView rvAllApps;

  @NonNull
  public final RecyclerView rvApps;

  /**
   * Private. bind is its only caller, after checking every view for null.
   */
  private ActivityAppCenterBinding(@NonNull LinearLayout rootView, @NonNull TextView homeApp,
      @NonNull ImageView homeAppBg, @NonNull TextView moreApp, @NonNull ImageView moreAppBg,
      @NonNull RecyclerView rvAllApps, @NonNull RecyclerView rvApps) {
    this.rootView = rootView;
    this.homeApp = homeApp;
    this.homeAppBg = homeAppBg;
    this.moreApp = moreApp;
    this.moreAppBg = moreAppBg;
    this.rvAllApps = rvAllApps;
    this.rvApps = rvApps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is inflated without parent LayoutParams and is not
    // attached.
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, then adds the root itself when attachToParent is
   * true. parent must be non-null in that case.
   */
  @NonNull
  public static ActivityAppCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks home_app, home_app_bg, more_app, more_app_bg, rv_all_apps, then rv_apps. The first null
   * breaks out of missingId with id on that entry, so only the earliest absent view is reported.
   */
  @NonNull
  public static ActivityAppCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.home_app;
      TextView homeApp = ViewBindings.findChildViewById(rootView, id);
      if (homeApp == null) {
        break missingId;
      }

      id = R.id.home_app_bg;
      ImageView homeAppBg = ViewBindings.findChildViewById(rootView, id);
      if (homeAppBg == null) {
        break missingId;
      }

      id = R.id.more_app;
      TextView moreApp = ViewBindings.findChildViewById(rootView, id);
      if (moreApp == null) {
        break missingId;
      }

      id = R.id.more_app_bg;
      ImageView moreAppBg = ViewBindings.findChildViewById(rootView, id);
      if (moreAppBg == null) {
        break missingId;
      }

      id = R.id.rv_all_apps;
      RecyclerView rvAllApps = ViewBindings.findChildViewById(rootView, id);
      if (rvAllApps == null) {
        break missingId;
      }

      id = R.id.rv_apps;
      RecyclerView rvApps = ViewBindings.findChildViewById(rootView, id);
      if (rvApps == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root must be a LinearLayout for the cast
      // to pass.
      return new ActivityAppCenterBinding((LinearLayout) rootView, homeApp, homeAppBg, moreApp,
          moreAppBg, rvAllApps, rvApps);
    }
    // Names the failing id through its resource name and throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
