/*
 * Gives typed access to the shopping_cart_item_view layout: a ConstraintLayout root with nine
 * required children covering a quantity, two image buttons around it, a checkbox, a description,
 * two prices, an image and a title. inflate builds the tree and hands the root to bind. bind finds
 * each child by id in a fixed order and passes all nine to the private constructor. If any lookup
 * returns null, construction stops and the exception names the first missing id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ShoppingCartItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * goodsBuyNumber, goodsOriginalPrice and goodsPresentPrice share the type NoPaddingTextView,
   * while the other children use platform widget types.
   */
  @NonNull
  public final NoPaddingTextView goodsBuyNumber;

  @NonNull
  public final ImageView goodsBuyNumberIncrease;

  @NonNull
  public final ImageView goodsBuyNumberReduce;

  @NonNull
  public final CheckBox goodsCb;

  @NonNull
  public final TextView goodsDescribe;

  @NonNull
  public final NoPaddingTextView goodsOriginalPrice;

  @NonNull
  public final ImageView goodsPic;

  @NonNull
  public final NoPaddingTextView goodsPresentPrice;

  @NonNull
  public final TextView goodsTitle;

  /**
   * Three ImageView, three NoPaddingTextView and two TextView parameters share types, so a
   * reordering in bind would compile yet put views in the wrong fields. Keep the order aligned
   * with the call at the end of bind.
   */
  private ShoppingCartItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoPaddingTextView goodsBuyNumber, @NonNull ImageView goodsBuyNumberIncrease,
      @NonNull ImageView goodsBuyNumberReduce, @NonNull CheckBox goodsCb,
      @NonNull TextView goodsDescribe, @NonNull NoPaddingTextView goodsOriginalPrice,
      @NonNull ImageView goodsPic, @NonNull NoPaddingTextView goodsPresentPrice,
      @NonNull TextView goodsTitle) {
    this.rootView = rootView;
    this.goodsBuyNumber = goodsBuyNumber;
    this.goodsBuyNumberIncrease = goodsBuyNumberIncrease;
    this.goodsBuyNumberReduce = goodsBuyNumberReduce;
    this.goodsCb = goodsCb;
    this.goodsDescribe = goodsDescribe;
    this.goodsOriginalPrice = goodsOriginalPrice;
    this.goodsPic = goodsPic;
    this.goodsPresentPrice = goodsPresentPrice;
    this.goodsTitle = goodsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingCartItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingCartItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. When attachToParent is true, the root is
    // attached once by addView, and parent must not be null.
    View root = inflater.inflate(R.layout.shopping_cart_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingCartItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      // The nine ids are checked in the order written. For example, if goods_cb and goods_title
      // are both missing, the three quantity lookups succeed, the break happens at goods_cb, and
      // goods_title is never searched.
      id = R.id.goods_buy_number;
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

      id = R.id.goods_cb;
      CheckBox goodsCb = ViewBindings.findChildViewById(rootView, id);
      if (goodsCb == null) {
        break missingId;
      }

      id = R.id.goods_describe;
      TextView goodsDescribe = ViewBindings.findChildViewById(rootView, id);
      if (goodsDescribe == null) {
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

      id = R.id.goods_title;
      TextView goodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (goodsTitle == null) {
        break missingId;
      }

      // Reached only after every lookup returned a non-null view. The cast also requires the root
      // to be a ConstraintLayout.
      return new ShoppingCartItemViewBinding((ConstraintLayout) rootView, goodsBuyNumber,
          goodsBuyNumberIncrease, goodsBuyNumberReduce, goodsCb, goodsDescribe, goodsOriginalPrice,
          goodsPic, goodsPresentPrice, goodsTitle);
    }
    // getResourceName turns the numeric id left by the failed lookup into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
