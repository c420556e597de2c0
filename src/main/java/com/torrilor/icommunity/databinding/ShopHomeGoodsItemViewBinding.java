/*
 * Binds the shop_home_goods_item_view layout to a ConstraintLayout root and eleven child views:
 * images, price and count labels, and a title and description. inflate creates the tree and passes
 * its root to bind, which looks up each child by ID in a fixed order. bind builds the binding only
 * after all eleven are found; otherwise it throws a NullPointerException naming the first missing
 * ID.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ShopHomeGoodsItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoPaddingTextView goodsBuyNumber;

  @NonNull
  public final ImageView goodsBuyNumberIncrease;

  @NonNull
  public final ImageView goodsBuyNumberReduce;

  @NonNull
  public final TextView goodsDescribe;

  @NonNull
  public final ImageView goodsEdit;

  @NonNull
  public final NoPaddingTextView goodsOriginalPrice;

  @NonNull
  public final ImageView goodsPic;

  @NonNull
  public final NoPaddingTextView goodsPresentPrice;

  @NonNull
  public final NoPaddingTextView goodsSellNumber;

  @NonNull
  public final NoPaddingTextView goodsSoldOut;

  @NonNull
  public final TextView goodsTitle;

  /**
   * Parameters are positional, and several share a type: five NoPaddingTextView, four ImageView
   * and two TextView. Swapping two of the same type in bind's call still compiles but puts views
   * in the wrong fields, so the order must match the assignments below.
   */
  private ShopHomeGoodsItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoPaddingTextView goodsBuyNumber, @NonNull ImageView goodsBuyNumberIncrease,
      @NonNull ImageView goodsBuyNumberReduce, @NonNull TextView goodsDescribe,
      @NonNull ImageView goodsEdit, @NonNull NoPaddingTextView goodsOriginalPrice,
      @NonNull ImageView goodsPic, @NonNull NoPaddingTextView goodsPresentPrice,
      @NonNull NoPaddingTextView goodsSellNumber, @NonNull NoPaddingTextView goodsSoldOut,
      @NonNull TextView goodsTitle) {
    this.rootView = rootView;
    this.goodsBuyNumber = goodsBuyNumber;
    this.goodsBuyNumberIncrease = goodsBuyNumberIncrease;
    this.goodsBuyNumberReduce = goodsBuyNumberReduce;
    this.goodsDescribe = goodsDescribe;
    this.goodsEdit = goodsEdit;
    this.goodsOriginalPrice = goodsOriginalPrice;
    this.goodsPic = goodsPic;
    this.goodsPresentPrice = goodsPresentPrice;
    this.goodsSellNumber = goodsSellNumber;
    this.goodsSoldOut = goodsSoldOut;
    this.goodsTitle = goodsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopHomeGoodsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopHomeGoodsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item's own root; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.shop_home_goods_item_view, parent, false);
    // Calling with attachToParent true and a null parent fails on addView, so attaching requires a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopHomeGoodsItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eleven lookups breaks here on null, leaving id at the failed ID. If goods_pic
    // and goods_title are both missing, goods_pic is reported because it is looked up first.
    missingId: {
      id = R.id.goods_buy_number;
      // findChildViewById returns a generic type that is cast to the declared class, so a view of
      // a different class under goods_buy_number throws ClassCastException instead of reaching the
      // null check.
      NoPaddingTextView goodsBuyNumber = ViewBindings.findChildViewById(rootView, id);
      if (goodsBuyNumber == null) {
        break missingId;
      }

      id = R.id.goods_buy_number_increase;
      ImageView goodsBuyNumberIncrease = ViewBindings.findChildViewById(rootView, id);
      if (goodsBuyNumberIncrease == null) {
        break missingId;
      }

      id = R.id.goods_buy_number_reduce;
      ImageView goodsBuyNumberReduce = ViewBindings.findChildViewById(rootView, id);
      if (goodsBuyNumberReduce == null) {
        break missingId;
      }

      id = R.id.goods_describe;
      TextView goodsDescribe = ViewBindings.findChildViewById(rootView, id);
      if (goodsDescribe == null) {
        break missingId;
      }

      id = R.id.goods_edit;
      ImageView goodsEdit = ViewBindings.findChildViewById(rootView, id);
      if (goodsEdit == null) {
        break missingId;
      }

      id = R.id.goods_original_price;
      NoPaddingTextView goodsOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsOriginalPrice == null) {
        break missingId;
      }

      id = R.id.goods_pic;
      ImageView goodsPic = ViewBindings.findChildViewById(rootView, id);
      if (goodsPic == null) {
        break missingId;
      }

      id = R.id.goods_present_price;
      NoPaddingTextView goodsPresentPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsPresentPrice == null) {
        break missingId;
      }

      // Like goods_buy_number and the two price labels, this lookup needs a NoPaddingTextView, not
      // a plain TextView, under its ID.
      id = R.id.goods_sell_number;
      NoPaddingTextView goodsSellNumber = ViewBindings.findChildViewById(rootView, id);
      if (goodsSellNumber == null) {
        break missingId;
      }

      id = R.id.goods_sold_out;
      NoPaddingTextView goodsSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (goodsSoldOut == null) {
        break missingId;
      }

      id = R.id.goods_title;
      TextView goodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (goodsTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all eleven children were
      // found.
      return new ShopHomeGoodsItemViewBinding((ConstraintLayout) rootView, goodsBuyNumber,
          goodsBuyNumberIncrease, goodsBuyNumberReduce, goodsDescribe, goodsEdit,
          goodsOriginalPrice, goodsPic, goodsPresentPrice, goodsSellNumber, goodsSoldOut,
          goodsTitle);
    }
    // The resource name has the package:id/name form, e.g. ending in id/goods_sold_out when that
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
