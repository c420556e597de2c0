/*
 * Wraps the activity_goods_detail layout, whose root is a ConstraintLayout, in a typed holder of
 * twenty-nine required child views: text and image views, nested ConstraintLayout containers, a
 * RecyclerView, a ViewPager, an ExpandableTextView and a CardView. Both inflate overloads produce
 * the tree from the layout resource and hand its root to bind, which resolves every view by id in
 * the same order as the fields and constructor parameters. Only when all are present does bind
 * call the private constructor; the first absent id stops the search and is reported in a
 * NullPointerException, so a built binding never holds a null field.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

/**
 * Container fields such as picLayout and goodsHandleLayout are bound alongside the views inside
 * them, so each container id must exist in the layout just as its children must.
 */
public final class ActivityGoodsDetailBinding implements ViewBinding {
  /**
   * Root of the tree; typed as ConstraintLayout because bind casts the passed view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goodsBuyDes;

  @NonNull
  public final NoPaddingTextView goodsBuyDesTitle;

  @NonNull
  public final TextView goodsDetailAdd;

  @NonNull
  public final ImageView goodsDetailBack;

  @NonNull
  public final TextView goodsDetailBuy;

  @NonNull
  public final ConstraintLayout goodsDetailContent1;

  @NonNull
  public final ConstraintLayout goodsDetailContent2;

  @NonNull
  public final ConstraintLayout goodsDetailContent3;

  @NonNull
  public final TextView goodsDetailInfo;

  @NonNull
  public final TextView goodsDetailLocation;

  @NonNull
  public final TextView goodsDetailName;

  @NonNull
  public final NoPaddingTextView goodsDetailOriginalPrice;

  @NonNull
  public final ConstraintLayout goodsDetailParam;

  @NonNull
  public final ConstraintLayout goodsDetailPic;

  @NonNull
  public final NoPaddingTextView goodsDetailPresentPrice;

  @NonNull
  public final NoPaddingTextView goodsDetailSale;

  @NonNull
  public final ImageView goodsDetailShopping;

  @NonNull
  public final TextView goodsDetailTitle;

  @NonNull
  public final NoPaddingTextView goodsDetailTitle1;

  @NonNull
  public final ConstraintLayout goodsHandleLayout;

  @NonNull
  public final NoPaddingTextView goodsSoldOut;

  @NonNull
  public final TextView paramInfo;

  @NonNull
  public final NoPaddingTextView paramTitle;

  @NonNull
  public final ConstraintLayout picLayout;

  @NonNull
  public final RecyclerView picRv;

  @NonNull
  public final NoPaddingTextView picTitle;

  @NonNull
  public final ViewPager picViewPager;

  /**
   * Declared as ExpandableTextView from the expandable-text library, so the element under
   * room_pic_indicator must be that class; a view of another class under this id makes bind fail
   * with ClassCastException.
   */
  @NonNull
  public final ExpandableTextView roomPicIndicator;

  @NonNull
  public final CardView shopPicIndicatorContainer;

  /**
   * The argument order must match the call at the end of bind, since many parameters share a type
   * such as TextView or NoPaddingTextView and a swap would compile without error.
   */
  private ActivityGoodsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView goodsBuyDes, @NonNull NoPaddingTextView goodsBuyDesTitle,
      @NonNull TextView goodsDetailAdd, @NonNull ImageView goodsDetailBack,
      @NonNull TextView goodsDetailBuy, @NonNull ConstraintLayout goodsDetailContent1,
      @NonNull ConstraintLayout goodsDetailContent2, @NonNull ConstraintLayout goodsDetailContent3,
      @NonNull TextView goodsDetailInfo, @NonNull TextView goodsDetailLocation,
      @NonNull TextView goodsDetailName, @NonNull NoPaddingTextView goodsDetailOriginalPrice,
      @NonNull ConstraintLayout goodsDetailParam, @NonNull ConstraintLayout goodsDetailPic,
      @NonNull NoPaddingTextView goodsDetailPresentPrice,
      @NonNull NoPaddingTextView goodsDetailSale, @NonNull ImageView goodsDetailShopping,
      @NonNull TextView goodsDetailTitle, @NonNull NoPaddingTextView goodsDetailTitle1,
      @NonNull ConstraintLayout goodsHandleLayout, @NonNull NoPaddingTextView goodsSoldOut,
      @NonNull TextView paramInfo, @NonNull NoPaddingTextView paramTitle,
      @NonNull ConstraintLayout picLayout, @NonNull RecyclerView picRv,
      @NonNull NoPaddingTextView picTitle, @NonNull ViewPager picViewPager,
      @NonNull ExpandableTextView roomPicIndicator,
      @NonNull CardView shopPicIndicatorContainer) {
    this.rootView = rootView;
    this.goodsBuyDes = goodsBuyDes;
    this.goodsBuyDesTitle = goodsBuyDesTitle;
    this.goodsDetailAdd = goodsDetailAdd;
    this.goodsDetailBack = goodsDetailBack;
    this.goodsDetailBuy = goodsDetailBuy;
    this.goodsDetailContent1 = goodsDetailContent1;
    this.goodsDetailContent2 = goodsDetailContent2;
    this.goodsDetailContent3 = goodsDetailContent3;
    this.goodsDetailInfo = goodsDetailInfo;
    this.goodsDetailLocation = goodsDetailLocation;
    this.goodsDetailName = goodsDetailName;
    this.goodsDetailOriginalPrice = goodsDetailOriginalPrice;
    this.goodsDetailParam = goodsDetailParam;
    this.goodsDetailPic = goodsDetailPic;
    this.goodsDetailPresentPrice = goodsDetailPresentPrice;
    this.goodsDetailSale = goodsDetailSale;
    this.goodsDetailShopping = goodsDetailShopping;
    this.goodsDetailTitle = goodsDetailTitle;
    this.goodsDetailTitle1 = goodsDetailTitle1;
    this.goodsHandleLayout = goodsHandleLayout;
    this.goodsSoldOut = goodsSoldOut;
    this.paramInfo = paramInfo;
    this.paramTitle = paramTitle;
    this.picLayout = picLayout;
    this.picRv = picRv;
    this.picTitle = picTitle;
    this.picViewPager = picViewPager;
    this.roomPicIndicator = roomPicIndicator;
    this.shopPicIndicatorContainer = shopPicIndicatorContainer;
  }

  /**
   * Satisfies ViewBinding with a narrowed return type, so callers get the ConstraintLayout without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attaching; the caller places getRoot() in a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the ConstraintLayout root itself; with true it
    // would return parent, and the cast in bind would then apply to the wrong view. Passing parent
    // still lets the inflater give the root matching layout params.
    View root = inflater.inflate(R.layout.activity_goods_detail, parent, false);
    // Attaching after inflation requires a non-null parent whenever attachToParent is true, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of activity_goods_detail. Each lookup assigns the
   * generic result of findChildViewById to a typed variable, so a found view of the wrong class
   * throws ClassCastException at that assignment, before the null check; only absence leads to the
   * missing-view message.
   */
  @NonNull
  public static ActivityGoodsDetailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.goods_buy_des;
      TextView goodsBuyDes = ViewBindings.findChildViewById(rootView, id);
      if (goodsBuyDes == null) {
        // The first lookup; if it breaks here, id is R.id.goods_buy_des and none of the other
        // twenty-eight ids are searched.
        break missingId;
      }

      id = R.id.goods_buy_des_title;
      NoPaddingTextView goodsBuyDesTitle = ViewBindings.findChildViewById(rootView, id);
      if (goodsBuyDesTitle == null) {
        break missingId;
      }

      id = R.id.goods_detail_add;
      TextView goodsDetailAdd = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailAdd == null) {
        break missingId;
      }

      id = R.id.goods_detail_back;
      ImageView goodsDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailBack == null) {
        break missingId;
      }

      id = R.id.goods_detail_buy;
      TextView goodsDetailBuy = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailBuy == null) {
        break missingId;
      }

      id = R.id.goods_detail_content1;
      // The three content containers are checked one after another, so if only
      // goods_detail_content2 is absent, content1 is found and the report names content2.
      ConstraintLayout goodsDetailContent1 = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailContent1 == null) {
        break missingId;
      }

      id = R.id.goods_detail_content2;
      ConstraintLayout goodsDetailContent2 = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailContent2 == null) {
        break missingId;
      }

      id = R.id.goods_detail_content3;
      ConstraintLayout goodsDetailContent3 = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailContent3 == null) {
        break missingId;
      }

      id = R.id.goods_detail_info;
      TextView goodsDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailInfo == null) {
        break missingId;
      }

      id = R.id.goods_detail_location;
      TextView goodsDetailLocation = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailLocation == null) {
        break missingId;
      }

      id = R.id.goods_detail_name;
      TextView goodsDetailName = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailName == null) {
        break missingId;
      }

      id = R.id.goods_detail_original_price;
      // Declared as NoPaddingTextView, so the element under goods_detail_original_price must be
      // that class or a subclass of it.
      NoPaddingTextView goodsDetailOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailOriginalPrice == null) {
        break missingId;
      }

      id = R.id.goods_detail_param;
      ConstraintLayout goodsDetailParam = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailParam == null) {
        break missingId;
      }

      id = R.id.goods_detail_pic;
      ConstraintLayout goodsDetailPic = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailPic == null) {
        break missingId;
      }

      id = R.id.goods_detail_present_price;
      NoPaddingTextView goodsDetailPresentPrice = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailPresentPrice == null) {
        break missingId;
      }

      id = R.id.goods_detail_sale;
      NoPaddingTextView goodsDetailSale = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailSale == null) {
        break missingId;
      }

      id = R.id.goods_detail_shopping;
      ImageView goodsDetailShopping = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailShopping == null) {
        break missingId;
      }

      id = R.id.goods_detail_title;
      TextView goodsDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (goodsDetailTitle == null) {
        break missingId;
      }

      id = R.id.goods_detail_title1;
      NoPaddingTextView goodsDetailTitle1 = ViewBindings.findChildViewById(rootView, id);
      // goods_detail_title and goods_detail_title1 are separate ids with separate fields; the
      // layout needs both, one a TextView and the other a NoPaddingTextView.
      if (goodsDetailTitle1 == null) {
        break missingId;
      }

      id = R.id.goods_handle_layout;
      ConstraintLayout goodsHandleLayout = ViewBindings.findChildViewById(rootView, id);
      if (goodsHandleLayout == null) {
        break missingId;
      }

      id = R.id.goods_sold_out;
      NoPaddingTextView goodsSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (goodsSoldOut == null) {
        break missingId;
      }

      id = R.id.param_info;
      TextView paramInfo = ViewBindings.findChildViewById(rootView, id);
      if (paramInfo == null) {
        break missingId;
      }

      id = R.id.param_title;
      NoPaddingTextView paramTitle = ViewBindings.findChildViewById(rootView, id);
      if (paramTitle == null) {
        break missingId;
      }

      id = R.id.pic_layout;
      ConstraintLayout picLayout = ViewBindings.findChildViewById(rootView, id);
      if (picLayout == null) {
        break missingId;
      }

      id = R.id.pic_rv;
      // The RecyclerView is only located here; no adapter or layout manager is attached by this
      // class.
      RecyclerView picRv = ViewBindings.findChildViewById(rootView, id);
      if (picRv == null) {
        break missingId;
      }

      id = R.id.pic_title;
      NoPaddingTextView picTitle = ViewBindings.findChildViewById(rootView, id);
      if (picTitle == null) {
        break missingId;
      }

      id = R.id.pic_view_pager;
      // Likewise picViewPager is handed over without any adapter set by this class.
      ViewPager picViewPager = ViewBindings.findChildViewById(rootView, id);
      if (picViewPager == null) {
        break missingId;
      }

      id = R.id.room_pic_indicator;
      ExpandableTextView roomPicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (roomPicIndicator == null) {
        break missingId;
      }

      id = R.id.shop_pic_indicator_container;
      // The last lookup; a CardView must exist under shop_pic_indicator_container.
      CardView shopPicIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopPicIndicatorContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups succeeded; the arguments follow the
      // constructor's parameter order, and the cast of rootView here is the point where a root of
      // another class fails.
      return new ActivityGoodsDetailBinding((ConstraintLayout) rootView, goodsBuyDes,
          goodsBuyDesTitle, goodsDetailAdd, goodsDetailBack, goodsDetailBuy, goodsDetailContent1,
          goodsDetailContent2, goodsDetailContent3, goodsDetailInfo, goodsDetailLocation,
          goodsDetailName, goodsDetailOriginalPrice, goodsDetailParam, goodsDetailPic,
          goodsDetailPresentPrice, goodsDetailSale, goodsDetailShopping, goodsDetailTitle,
          goodsDetailTitle1, goodsHandleLayout, goodsSoldOut, paramInfo, paramTitle, picLayout,
          picRv, picTitle, picViewPager, roomPicIndicator, shopPicIndicatorContainer);
    }
    // Example: if the first twenty lookups succeed and goods_sold_out is absent, the block is left
    // with id equal to R.id.goods_sold_out, getResourceName turns it into the full
    // package:id/goods_sold_out form, and that string ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
