/*
 * Wraps the activity_work_order layout, exposing its empty_prompt TextView, a TabLayout and a
 * ViewPager through final fields on a LinearLayout-rooted binding. inflate inflates the layout and
 * hands the root to bind. bind resolves the three children by ID in that order and throws a
 * NullPointerException naming the first absent one.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torrilor.icommunity.R;

public final class ActivityWorkOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyPrompt;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityWorkOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyPrompt, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.emptyPrompt = emptyPrompt;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only for layout parameters; attaching happens afterwards through
    // addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_work_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkOrderBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break leaves the failing ID in id for the message
    // built after this block.
    missingId: {
      id = R.id.empty_prompt;
      TextView emptyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (emptyPrompt == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityWorkOrderBinding((LinearLayout) rootView, emptyPrompt, tabLayout,
          viewPager);
    }
    // getResourceName converts the numeric ID to its resource name, giving a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
