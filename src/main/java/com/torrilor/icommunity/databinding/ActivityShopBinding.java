/*
 * Binds the shop layout: a LinearLayout root with a benefit row, score texts, an XTabLayout and a
 * ViewPager. inflate loads R.layout.activity_shop without attaching, optionally adds the root to a
 * parent, then hands the root to bind. bind looks up eight child views in declaration order and
 * builds the binding only when every one is found; otherwise it throws a NullPointerException
 * naming the first missing id. The fields are final, so a binding always points at the same views
 * for its lifetime.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView benefitBt;

  @NonNull
  public final ConstraintLayout benefitLayout;

  @NonNull
  public final TextView benefitTitle;

  @NonNull
  public final TextView benefitValue;

  @NonNull
  public final NoPaddingTextView marketEvaluate;

  @NonNull
  public final TextView shopScore;

  /**
   * Comes from a third-party tab library and is looked up by the camelCase id R.id.tabLayout,
   * unlike the snake_case ids of the other views.
   */
  @NonNull
  public final XTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityShopBinding(@NonNull LinearLayout rootView, @NonNull ImageView benefitBt,
      @NonNull ConstraintLayout benefitLayout, @NonNull TextView benefitTitle,
      @NonNull TextView benefitValue, @NonNull NoPaddingTextView marketEvaluate,
      @NonNull TextView shopScore, @NonNull XTabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.benefitBt = benefitBt;
    this.benefitLayout = benefitLayout;
    this.benefitTitle = benefitTitle;
    this.benefitValue = benefitValue;
    this.marketEvaluate = marketEvaluate;
    this.shopScore = shopScore;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent, so the root's layout_ attributes
    // give no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not the parent, is what gets bound. Attaching
    // happens below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopBinding bind(@NonNull View rootView) {
    int id;
    // Example: if viewPager alone is missing, the seven earlier lookups succeed, id ends at
    // R.id.viewPager, and the break skips the constructor call.
    missingId: {
      id = R.id.benefit_bt;
      ImageView benefitBt = ViewBindings.findChildViewById(rootView, id);
      if (benefitBt == null) {
        break missingId;
      }

      id = R.id.benefit_layout;
      ConstraintLayout benefitLayout = ViewBindings.findChildViewById(rootView, id);
      if (benefitLayout == null) {
        break missingId;
      }

      id = R.id.benefit_title;
      TextView benefitTitle = ViewBindings.findChildViewById(rootView, id);
      if (benefitTitle == null) {
        break missingId;
      }

      id = R.id.benefit_value;
      TextView benefitValue = ViewBindings.findChildViewById(rootView, id);
      if (benefitValue == null) {
        break missingId;
      }

      id = R.id.market_evaluate;
      NoPaddingTextView marketEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (marketEvaluate == null) {
        break missingId;
      }

      id = R.id.shop_score;
      TextView shopScore = ViewBindings.findChildViewById(rootView, id);
      if (shopScore == null) {
        break missingId;
      }

      // The ids here are camelCase, so a layout that renames them to tab_layout would fail this
      // lookup.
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

      // The root is cast to LinearLayout only after all lookups pass, so a root of another type
      // throws ClassCastException here rather than a missing-view error.
      return new ActivityShopBinding((LinearLayout) rootView, benefitBt, benefitLayout,
          benefitTitle, benefitValue, marketEvaluate, shopScore, tabLayout, viewPager);
    }
    // The failed id becomes a resource name such as "com.torrilor.icommunity:id/viewPager" for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
