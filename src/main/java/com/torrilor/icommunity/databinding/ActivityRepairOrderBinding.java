/*
 * Keeps direct references to the tab strip and pager of the repair order layout. inflate creates
 * the tree and passes its root to bind. bind resolves both ids in order and builds the binding
 * only when both views exist; otherwise it throws.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.torrilor.icommunity.R;

public final class ActivityRepairOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XTabLayout repairTabLayout;

  @NonNull
  public final ViewPager repairViewPager;

  /**
   * Private so that instances come only from bind, after both views have been checked.
   */
  private ActivityRepairOrderBinding(@NonNull LinearLayout rootView,
      @NonNull XTabLayout repairTabLayout, @NonNull ViewPager repairViewPager) {
    this.rootView = rootView;
    this.repairTabLayout = repairTabLayout;
    this.repairViewPager = repairViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. The parent only lends layout parameters here, and
    // addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.activity_repair_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // If repair_tab_layout is missing, id still holds it when the break runs, and
    // repair_view_pager is never looked up. If only the pager is missing, id holds the pager's id
    // instead.
    missingId: {
      id = R.id.repair_tab_layout;
      XTabLayout repairTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (repairTabLayout == null) {
        break missingId;
      }

      id = R.id.repair_view_pager;
      ViewPager repairViewPager = ViewBindings.findChildViewById(rootView, id);
      if (repairViewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityRepairOrderBinding((LinearLayout) rootView, repairTabLayout,
          repairViewPager);
    }
    // Turns the numeric id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
