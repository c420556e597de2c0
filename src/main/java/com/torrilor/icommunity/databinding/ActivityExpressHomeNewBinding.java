/*
 * Wraps the activity_express_home_new layout in a typed holder of its views. Both inflate
 * overloads build the tree from the layout resource and pass its root to bind, which finds five
 * required child views by id in a fixed order before calling the private constructor. A binding
 * therefore exists only when all five were found; otherwise bind throws a NullPointerException
 * naming the first absent id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityExpressHomeNewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot with its LinearLayout type kept for callers.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDeposit;

  @NonNull
  public final ImageView btnExpress;

  @NonNull
  public final XTabLayout expressTabLayout;

  @NonNull
  public final ViewPager expressViewPager;

  @NonNull
  public final NoPaddingTextView titleExpress;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument.
   */
  private ActivityExpressHomeNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDeposit, @NonNull ImageView btnExpress,
      @NonNull XTabLayout expressTabLayout, @NonNull ViewPager expressViewPager,
      @NonNull NoPaddingTextView titleExpress) {
    this.rootView = rootView;
    this.btnDeposit = btnDeposit;
    this.btnExpress = btnExpress;
    this.expressTabLayout = expressTabLayout;
    this.expressViewPager = expressViewPager;
    this.titleExpress = titleExpress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpressHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpressHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // parent, which is the view bind expects; parent still supplies layout params to the new root.
    View root = inflater.inflate(R.layout.activity_express_home_new, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpressHomeNewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.btn_deposit;
      ImageView btnDeposit = ViewBindings.findChildViewById(rootView, id);
      if (btnDeposit == null) {
        break missingId;
      }

      id = R.id.btn_express;
      ImageView btnExpress = ViewBindings.findChildViewById(rootView, id);
      if (btnExpress == null) {
        break missingId;
      }

      id = R.id.express_tab_layout;
      XTabLayout expressTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (expressTabLayout == null) {
        break missingId;
      }

      id = R.id.express_view_pager;
      ViewPager expressViewPager = ViewBindings.findChildViewById(rootView, id);
      if (expressViewPager == null) {
        break missingId;
      }

      id = R.id.title_express;
      NoPaddingTextView titleExpress = ViewBindings.findChildViewById(rootView, id);
      if (titleExpress == null) {
        break missingId;
      }

      return new ActivityExpressHomeNewBinding((LinearLayout) rootView, btnDeposit, btnExpress,
          expressTabLayout, expressViewPager, titleExpress);
    }
    // Example: if both buttons are found but express_tab_layout is absent, id still holds
    // R.id.express_tab_layout, so its full resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
