/*
 * Binds the market list item layout, a LinearLayout root, to twelve typed child fields covering
 * text, images and a card. inflate creates the view tree and hands it to bind. bind checks each
 * required child in field order, stops at the first one missing and reports it by resource name
 * through a NullPointerException. marketContent is not looked up by id; it is the root itself, so
 * it and getRoot() return the same LinearLayout.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class MarketListItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView marketBenefit;

  @NonNull
  public final ImageView marketBg;

  @NonNull
  public final ImageView marketBooking;

  /**
   * Same object as rootView, assigned from a cast of the root in bind, so no null check applies to
   * it.
   */
  @NonNull
  public final LinearLayout marketContent;

  /**
   * Typed as NoPaddingTextView, so bind fails with ClassCastException if the view under this id is
   * of a different class.
   */
  @NonNull
  public final NoPaddingTextView marketEvaluate;

  @NonNull
  public final TextView marketLocation;

  @NonNull
  public final TextView marketRecommend1;

  @NonNull
  public final TextView marketRecommend2;

  @NonNull
  public final ImageView marketRest;

  @NonNull
  public final TextView marketScore;

  @NonNull
  public final TextView marketTitle;

  @NonNull
  public final CardView marketView;

  private MarketListItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView marketBenefit, @NonNull ImageView marketBg,
      @NonNull ImageView marketBooking, @NonNull LinearLayout marketContent,
      @NonNull NoPaddingTextView marketEvaluate, @NonNull TextView marketLocation,
      @NonNull TextView marketRecommend1, @NonNull TextView marketRecommend2,
      @NonNull ImageView marketRest, @NonNull TextView marketScore, @NonNull TextView marketTitle,
      @NonNull CardView marketView) {
    this.rootView = rootView;
    this.marketBenefit = marketBenefit;
    this.marketBg = marketBg;
    this.marketBooking = marketBooking;
    this.marketContent = marketContent;
    this.marketEvaluate = marketEvaluate;
    this.marketLocation = marketLocation;
    this.marketRecommend1 = marketRecommend1;
    this.marketRecommend2 = marketRecommend2;
    this.marketRest = marketRest;
    this.marketScore = marketScore;
    this.marketTitle = marketTitle;
    this.marketView = marketView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root carries no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only contributes layout params and the root
    // returned is the layout's own LinearLayout.
    View root = inflater.inflate(R.layout.market_list_item_view, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketListItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order. If market_score were absent, the eight lookups before it would
    // succeed and id would hold R.id.market_score when the break is taken. The exception would
    // then name market_score even if later views such as market_title were also missing.
    missingId: {
      id = R.id.market_benefit;
      TextView marketBenefit = ViewBindings.findChildViewById(rootView, id);
      if (marketBenefit == null) {
        break missingId;
      }

      id = R.id.market_bg;
      ImageView marketBg = ViewBindings.findChildViewById(rootView, id);
      if (marketBg == null) {
        break missingId;
      }

      id = R.id.market_booking;
      ImageView marketBooking = ViewBindings.findChildViewById(rootView, id);
      if (marketBooking == null) {
        break missingId;
      }

      // Casting the root needs no id, so id keeps R.id.market_booking here until the next lookup
      // overwrites it; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout marketContent = (LinearLayout) rootView;

      id = R.id.market_evaluate;
      NoPaddingTextView marketEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (marketEvaluate == null) {
        break missingId;
      }

      id = R.id.market_location;
      TextView marketLocation = ViewBindings.findChildViewById(rootView, id);
      if (marketLocation == null) {
        break missingId;
      }

      id = R.id.market_recommend1;
      TextView marketRecommend1 = ViewBindings.findChildViewById(rootView, id);
      if (marketRecommend1 == null) {
        break missingId;
      }

      id = R.id.market_recommend2;
      TextView marketRecommend2 = ViewBindings.findChildViewById(rootView, id);
      if (marketRecommend2 == null) {
        break missingId;
      }

      id = R.id.market_rest;
      ImageView marketRest = ViewBindings.findChildViewById(rootView, id);
      if (marketRest == null) {
        break missingId;
      }

      id = R.id.market_score;
      TextView marketScore = ViewBindings.findChildViewById(rootView, id);
      if (marketScore == null) {
        break missingId;
      }

      id = R.id.market_title;
      TextView marketTitle = ViewBindings.findChildViewById(rootView, id);
      if (marketTitle == null) {
        break missingId;
      }

      id = R.id.market_view;
      CardView marketView = ViewBindings.findChildViewById(rootView, id);
      if (marketView == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same instance as marketContent.
      return new MarketListItemViewBinding((LinearLayout) rootView, marketBenefit, marketBg,
          marketBooking, marketContent, marketEvaluate, marketLocation, marketRecommend1,
          marketRecommend2, marketRest, marketScore, marketTitle, marketView);
    }
    // Only a break reaches here, so id is the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
