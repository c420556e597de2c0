/*
 * Keeps direct references to the ring setup layout's empty-state text, its two tab strips and its
 * pager. inflate creates the tree and passes the root to bind. bind requires all four ids,
 * including both tab strips, and throws naming the first id it cannot find. Every returned binding
 * therefore holds four non-null views plus the LinearLayout root.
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

import com.androidkun.xtablayout.XTabLayout;
import com.torrilor.icommunity.R;

public final class ActivityRingSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyPrompt;

  @NonNull
  public final XTabLayout tabLayout;

  @NonNull
  public final XTabLayout tabLayoutUs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private so that instances come only from bind, once all four views are known to be non-null.
   */
  private ActivityRingSetupBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyPrompt,
      @NonNull XTabLayout tabLayout, @NonNull XTabLayout tabLayoutUs,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.emptyPrompt = emptyPrompt;
    this.tabLayout = tabLayout;
    this.tabLayoutUs = tabLayoutUs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRingSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRingSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the parent, which may be null, only provides layout parameters,
    // and addView below attaches when asked.
    View root = inflater.inflate(R.layout.activity_ring_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRingSetupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run in the order empty_prompt, tabLayout, tabLayout_us, viewPager. If tabLayout is
    // found but tabLayout_us is not, id holds R.id.tabLayout_us at the break, viewPager is
    // skipped, and that id is the one reported.
    missingId: {
      id = R.id.empty_prompt;
      TextView emptyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (emptyPrompt == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      XTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout_us;
      XTabLayout tabLayoutUs = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutUs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type.
      return new ActivityRingSetupBinding((LinearLayout) rootView, emptyPrompt, tabLayout,
          tabLayoutUs, viewPager);
    }
    // Reports the first missing view by its package:type/entry resource name, not by its integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
