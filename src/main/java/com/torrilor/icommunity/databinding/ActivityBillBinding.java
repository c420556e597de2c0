/*
 * Turns the bill layout into a typed binding. inflate builds the tree and hands its root to bind.
 * bind collects four required children into public final fields: the billPicker and emptyPrompt
 * text views, an XTabLayout and a ViewPager. bind checks them in declaration order and throws for
 * the first one that is absent, so a returned binding always holds all four views.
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

public final class ActivityBillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView billPicker;

  @NonNull
  public final TextView emptyPrompt;

  @NonNull
  public final XTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityBillBinding(@NonNull LinearLayout rootView, @NonNull TextView billPicker,
      @NonNull TextView emptyPrompt, @NonNull XTabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.billPicker = billPicker;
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
  public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens afterwards through
    // addView, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.bill_picker;
      TextView billPicker = ViewBindings.findChildViewById(rootView, id);
      if (billPicker == null) {
        break missingId;
      }

      id = R.id.empty_prompt;
      TextView emptyPrompt = ViewBindings.findChildViewById(rootView, id);
      if (emptyPrompt == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // Other layouts use the tabLayout and viewPager ids too. The search is limited to this root,
      // so it returns only this tree's instances.
      XTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout, or it throws
      // ClassCastException.
      return new ActivityBillBinding((LinearLayout) rootView, billPicker, emptyPrompt, tabLayout,
          viewPager);
    }
    // Example: if tabLayout is present but viewPager is missing, id holds R.id.viewPager when the
    // block exits, and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
