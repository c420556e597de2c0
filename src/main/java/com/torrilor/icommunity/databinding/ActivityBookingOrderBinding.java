/*
 * Turns the booking-order layout into a typed binding with three required views: a searchBt text
 * view, an XTabLayout and a ViewPager. inflate builds the tree and passes its root to bind. bind
 * finds each view by id and throws for the first one missing, so a returned binding is always
 * complete.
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

public final class ActivityBookingOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchBt;

  @NonNull
  public final XTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityBookingOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView searchBt,
      @NonNull XTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.searchBt = searchBt;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. The parent only gives layout parameters, and
    // addView does any attaching, which fails with a null parent.
    View root = inflater.inflate(R.layout.activity_booking_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingOrderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.search_bt;
      TextView searchBt = ViewBindings.findChildViewById(rootView, id);
      if (searchBt == null) {
        break missingId;
      }

      // The tabLayout and viewPager ids also appear in the bill layout. The search covers only
      // this root's descendants, so it returns this screen's views.
      id = R.id.tabLayout;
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
      return new ActivityBookingOrderBinding((LinearLayout) rootView, searchBt, tabLayout,
          viewPager);
    }
    // Example: if searchBt exists but tabLayout does not, id holds R.id.tabLayout, viewPager is
    // never searched, and the message names tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
