/*
 * Gives typed access to the goods_order_item_view layout: a LinearLayout root with seventeen
 * required descendants, from buyer to goodsTotalPriceTitle, plus the root exposed again as
 * goodsOrderContent. The field set matches GoodsOrderBookingItemViewBinding without bookingDate,
 * bookingInfo and boxStatus. The flow is the same: inflate builds the tree, and bind finds each
 * child in order and throws at the first absent one. Only a full set reaches the private
 * constructor.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class GoodsOrderItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoPaddingTextView buyer;

  @NonNull
  public final TextView buyerLocation;

  @NonNull
  public final NoPaddingTextView createTime;

  /**
   * Typed as plain View, so whatever view class carries this ID is accepted.
   */
  @NonNull
  public final View goodsDiver;

  @NonNull
  public final NoPaddingTextView goodsNumber1;

  @NonNull
  public final NoPaddingTextView goodsNumber2;

  @NonNull
  public final NoPaddingTextView goodsNumber3;

  @NonNull
  public final TextView goodsOrderBt;

  @NonNull
  public final TextView goodsOrderBt1;

  /**
   * Not looked up: bind sets it to the cast root, so it and getRoot return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout goodsOrderContent;

  @NonNull
  public final TextView goodsOrderContent1;

  @NonNull
  public final TextView goodsOrderContent2;

  @NonNull
  public final TextView goodsOrderContent3;

  @NonNull
  public final TextView goodsOrderNumber;

  @NonNull
  public final TextView goodsOrderStatus;

  @NonNull
  public final CardView goodsOrderView;

  @NonNull
  public final NoPaddingTextView goodsTotalPrice;

  @NonNull
  public final NoPaddingTextView goodsTotalPriceTitle;

  /**
   * bind passes eighteen positional arguments after the root, several of identical type, so the
   * order in its call must match this list; a swap between, say, goodsNumber1 and goodsNumber2
   * would compile unnoticed.
   */
  private GoodsOrderItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull NoPaddingTextView buyer, @NonNull TextView buyerLocation,
      @NonNull NoPaddingTextView createTime, @NonNull View goodsDiver,
      @NonNull NoPaddingTextView goodsNumber1, @NonNull NoPaddingTextView goodsNumber2,
      @NonNull NoPaddingTextView goodsNumber3, @NonNull TextView goodsOrderBt,
      @NonNull TextView goodsOrderBt1, @NonNull LinearLayout goodsOrderContent,
      @NonNull TextView goodsOrderContent1, @NonNull TextView goodsOrderContent2,
      @NonNull TextView goodsOrderContent3, @NonNull TextView goodsOrderNumber,
      @NonNull TextView goodsOrderStatus, @NonNull CardView goodsOrderView,
      @NonNull NoPaddingTextView goodsTotalPrice, @NonNull NoPaddingTextView goodsTotalPriceTitle) {
    this.rootView = rootView;
    this.buyer = buyer;
    this.buyerLocation = buyerLocation;
    this.createTime = createTime;
    this.goodsDiver = goodsDiver;
    this.goodsNumber1 = goodsNumber1;
    this.goodsNumber2 = goodsNumber2;
    this.goodsNumber3 = goodsNumber3;
    this.goodsOrderBt = goodsOrderBt;
    this.goodsOrderBt1 = goodsOrderBt1;
    this.goodsOrderContent = goodsOrderContent;
    this.goodsOrderContent1 = goodsOrderContent1;
    this.goodsOrderContent2 = goodsOrderContent2;
    this.goodsOrderContent3 = goodsOrderContent3;
    this.goodsOrderNumber = goodsOrderNumber;
    this.goodsOrderStatus = goodsOrderStatus;
    this.goodsOrderView = goodsOrderView;
    this.goodsTotalPrice = goodsTotalPrice;
    this.goodsTotalPriceTitle = goodsTotalPriceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsOrderItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without container layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsOrderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the new root detached and makes inflate return it rather than the parent, while
    // the parent still shapes its layout params.
    View root = inflater.inflate(R.layout.goods_order_item_view, parent, false);
    // A null parent here with attachToParent true throws NullPointerException at addView; because
    // the view is added before bind, a failing bind leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsOrderItemViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its ID.
    int id;
    // id is reassigned before every lookup, so after a break it names exactly the view that was
    // missing; if only goods_total_price_title is absent, sixteen lookups succeed, the seventeenth
    // breaks, and that ID reaches the message.
    missingId: {
      id = R.id.buyer;
      // The inferred cast means a view with this ID that is only a TextView, not a
      // NoPaddingTextView, fails with ClassCastException instead of the missing-view message.
      NoPaddingTextView buyer = ViewBindings.findChildViewById(rootView, id);
      if (buyer == null) {
        break missingId;
      }

      id = R.id.buyer_location;
      TextView buyerLocation = ViewBindings.findChildViewById(rootView, id);
      if (buyerLocation == null) {
        break missingId;
      }

      id = R.id.create_time;
      NoPaddingTextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.goods_diver;
      View goodsDiver = ViewBindings.findChildViewById(rootView, id);
      if (goodsDiver == null) {
        break missingId;
      }

      id = R.id.goods_number1;
      NoPaddingTextView goodsNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (goodsNumber1 == null) {
        break missingId;
      }

      id = R.id.goods_number2;
      NoPaddingTextView goodsNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (goodsNumber2 == null) {
        break missingId;
      }

      id = R.id.goods_number3;
      NoPaddingTextView goodsNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (goodsNumber3 == null) {
        break missingId;
      }

      id = R.id.goods_order_bt;
      TextView goodsOrderBt = ViewBindings.findChildViewById(rootView, id);
      if (goodsOrderBt == null) {
        break missingId;
      }

      id = R.id.goods_order_bt1;
      TextView goodsOrderBt1 = ViewBindings.findChildViewById(rootView, id);
      if (goodsOrderBt1 == null) {
        break missingId;
      }

      // The root stands in for goodsOrderContent with no lookup, so id still holds goods_order_bt1
      // and nothing here can break out; a non-LinearLayout root throws ClassCastException.
      LinearLayout goodsOrderContent = (LinearLayout) rootView;

      id = R.id.goods_order_content_1;
      TextView goodsOrderContent1 = ViewBindings.findChildViewById(rootView, id);
      if (goodsOrderContent1 == null) {
        break missingId;
      }

      id = R.id.goods_order_content_2;
      TextView goodsOrderContent2 = ViewBindings.findChildViewById(rootView, id);
      if (goodsOrderContent2 == null) {
        break missingId;
      }

      id = R.id.goods_order_content_3;
      TextView goodsOrderContent3 = ViewBindings.findChildViewById(rootView, id);
      if (goodsOrderContent3 == null) {
        break missingId;
      }

      id = R.id.goods_order_number;
      TextView goodsOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (goodsOrderNumber == null) {
        break missingId;
      }

      id = R.id.goods_order_status;
      TextView goodsOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (goodsOrderStatus == null) {
        break missingId;
      }

      id = R.id.goods_order_view;
      // A view with this ID must be an androidx CardView or subclass, or the assignment's cast
      // fails.
      CardView goodsOrderView = ViewBindings.findChildViewById(rootView, id);
      if (goodsOrderView == null) {
        break missingId;
      }

      id = R.id.goods_total_price;
      NoPaddingTextView goodsTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsTotalPrice == null) {
        break missingId;
      }

      id = R.id.goods_total_price_title;
      NoPaddingTextView goodsTotalPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (goodsTotalPriceTitle == null) {
        break missingId;
      }

      // Runs only when all seventeen lookups succeeded, so none of the arguments can be null.
      return new GoodsOrderItemViewBinding((LinearLayout) rootView, buyer, buyerLocation, createTime,
          goodsDiver, goodsNumber1, goodsNumber2, goodsNumber3, goodsOrderBt, goodsOrderBt1,
          goodsOrderContent, goodsOrderContent1, goodsOrderContent2, goodsOrderContent3,
          goodsOrderNumber, goodsOrderStatus, goodsOrderView, goodsTotalPrice, goodsTotalPriceTitle);
    }
    // The resource name is package-qualified, ending in id/ plus the missing entry, and
    // getResourceName throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
