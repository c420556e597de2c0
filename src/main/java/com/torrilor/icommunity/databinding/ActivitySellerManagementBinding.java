/*
 * Binds the seller management layout to typed fields. inflate builds the view tree from
 * R.layout.activity_seller_management and hands its root to bind. bind looks up each required
 * child by id and passes them all to the private constructor. Every field is final and set once,
 * so a binding is a fixed set of references into one inflated tree. If any required view is
 * absent, binding stops with a NullPointerException naming the first missing id, so a caller gets
 * either a complete binding or none.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.kotlin.customwidget.TranslucentScrollView;

public final class ActivitySellerManagementBinding implements ViewBinding {
  /**
   * The root returned by getRoot. It is the same object as the public sellerSv field, because bind
   * passes rootView for both.
   */
  @NonNull
  private final TranslucentScrollView rootView;

  @NonNull
  public final NoPaddingTextView balanceTitle;

  @NonNull
  public final NoPaddingTextView balanceValue;

  @NonNull
  public final TextView bookingManage;

  @NonNull
  public final TextView bookingOrder;

  @NonNull
  public final NoPaddingTextView bookingOrder1;

  @NonNull
  public final NoPaddingTextView bookingOrder1Number;

  @NonNull
  public final NoPaddingTextView businessData;

  @NonNull
  public final TextView couponManagement;

  @NonNull
  public final TextView cover2;

  @NonNull
  public final TextView goodsManage;

  @NonNull
  public final TextView goodsOrder;

  @NonNull
  public final NoPaddingTextView goodsOrder1;

  @NonNull
  public final NoPaddingTextView goodsOrder1Number;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final NoPaddingTextView monthPick;

  @NonNull
  public final ConstraintLayout monthSelect;

  @NonNull
  public final NoPaddingTextView onSale;

  @NonNull
  public final NoPaddingTextView onSaleNumber;

  @NonNull
  public final ImageView sellerBg;

  @NonNull
  public final ConstraintLayout sellerContent1;

  @NonNull
  public final ConstraintLayout sellerContent2;

  @NonNull
  public final TextView sellerName;

  @NonNull
  public final NoPaddingTextView sellerNew;

  @NonNull
  public final NoPaddingTextView sellerNewNumber;

  @NonNull
  public final NoPaddingTextView sellerService;

  @NonNull
  public final NoPaddingTextView sellerServiceNumber;

  @NonNull
  public final ImageView sellerSetting;

  /**
   * Unlike the other fields, this is not found by id: bind casts the root view itself into it.
   */
  @NonNull
  public final TranslucentScrollView sellerSv;

  @NonNull
  public final TextView shopManage;

  @NonNull
  public final NoPaddingTextView turnover;

  @NonNull
  public final NoPaddingTextView turnoverNumber;

  @NonNull
  public final TextView wordsManage;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivitySellerManagementBinding(@NonNull TranslucentScrollView rootView,
      @NonNull NoPaddingTextView balanceTitle, @NonNull NoPaddingTextView balanceValue,
      @NonNull TextView bookingManage, @NonNull TextView bookingOrder,
      @NonNull NoPaddingTextView bookingOrder1, @NonNull NoPaddingTextView bookingOrder1Number,
      @NonNull NoPaddingTextView businessData, @NonNull TextView couponManagement,
      @NonNull TextView cover2, @NonNull TextView goodsManage, @NonNull TextView goodsOrder,
      @NonNull NoPaddingTextView goodsOrder1, @NonNull NoPaddingTextView goodsOrder1Number,
      @NonNull ProgressBar loading, @NonNull NoPaddingTextView monthPick,
      @NonNull ConstraintLayout monthSelect, @NonNull NoPaddingTextView onSale,
      @NonNull NoPaddingTextView onSaleNumber, @NonNull ImageView sellerBg,
      @NonNull ConstraintLayout sellerContent1, @NonNull ConstraintLayout sellerContent2,
      @NonNull TextView sellerName, @NonNull NoPaddingTextView sellerNew,
      @NonNull NoPaddingTextView sellerNewNumber, @NonNull NoPaddingTextView sellerService,
      @NonNull NoPaddingTextView sellerServiceNumber, @NonNull ImageView sellerSetting,
      @NonNull TranslucentScrollView sellerSv, @NonNull TextView shopManage,
      @NonNull NoPaddingTextView turnover, @NonNull NoPaddingTextView turnoverNumber,
      @NonNull TextView wordsManage) {
    // Plain stores with no checks or copies, so each field refers to the live view inside the
    // inflated tree.
    this.rootView = rootView;
    this.balanceTitle = balanceTitle;
    this.balanceValue = balanceValue;
    this.bookingManage = bookingManage;
    this.bookingOrder = bookingOrder;
    this.bookingOrder1 = bookingOrder1;
    this.bookingOrder1Number = bookingOrder1Number;
    this.businessData = businessData;
    this.couponManagement = couponManagement;
    this.cover2 = cover2;
    this.goodsManage = goodsManage;
    this.goodsOrder = goodsOrder;
    this.goodsOrder1 = goodsOrder1;
    this.goodsOrder1Number = goodsOrder1Number;
    this.loading = loading;
    this.monthPick = monthPick;
    this.monthSelect = monthSelect;
    this.onSale = onSale;
    this.onSaleNumber = onSaleNumber;
    this.sellerBg = sellerBg;
    this.sellerContent1 = sellerContent1;
    this.sellerContent2 = sellerContent2;
    this.sellerName = sellerName;
    this.sellerNew = sellerNew;
    this.sellerNewNumber = sellerNewNumber;
    this.sellerService = sellerService;
    this.sellerServiceNumber = sellerServiceNumber;
    this.sellerSetting = sellerSetting;
    this.sellerSv = sellerSv;
    this.shopManage = shopManage;
    this.turnover = turnover;
    this.turnoverNumber = turnoverNumber;
    this.wordsManage = wordsManage;
  }

  /**
   * The ViewBinding return type is narrowed to TranslucentScrollView, so callers can use the root
   * as that widget without a cast.
   */
  @Override
  @NonNull
  public TranslucentScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySellerManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut with no parent and no attaching. Because LayoutInflater has no parent here, the
    // root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySellerManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent instead
    // of the layout root, and bind would then search the wrong view. The parent is still passed so
    // it can supply layout params for the root.
    View root = inflater.inflate(R.layout.activity_seller_management, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so a missing view throws while the root is already attached to
    // the parent.
    return bind(root);
  }

  /**
   * Accepts any already inflated view, not only one from inflate. rootView must be a
   * TranslucentScrollView, or the casts below throw ClassCastException.
   */
  @NonNull
  public static ActivitySellerManagementBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it holds the id of the view that was missing.
    int id;
    // Each break jumps past the return to the exception code after this labeled block, so the
    // first null ends all lookups. Example: if month_pick is absent, the fourteen lookups before
    // it succeed, id is left at R.id.month_pick, and the ids after it are never checked.
    missingId: {
      id = R.id.balance_title;
      // findChildViewById returns a generic type that this assignment casts. A view that has the
      // id but a different class throws ClassCastException instead of giving null.
      NoPaddingTextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.balance_value;
      NoPaddingTextView balanceValue = ViewBindings.findChildViewById(rootView, id);
      if (balanceValue == null) {
        break missingId;
      }

      id = R.id.booking_manage;
      TextView bookingManage = ViewBindings.findChildViewById(rootView, id);
      if (bookingManage == null) {
        break missingId;
      }

      id = R.id.booking_order;
      TextView bookingOrder = ViewBindings.findChildViewById(rootView, id);
      if (bookingOrder == null) {
        break missingId;
      }

      id = R.id.booking_order_1;
      NoPaddingTextView bookingOrder1 = ViewBindings.findChildViewById(rootView, id);
      if (bookingOrder1 == null) {
        break missingId;
      }

      id = R.id.booking_order_1_number;
      NoPaddingTextView bookingOrder1Number = ViewBindings.findChildViewById(rootView, id);
      if (bookingOrder1Number == null) {
        break missingId;
      }

      id = R.id.business_data;
      NoPaddingTextView businessData = ViewBindings.findChildViewById(rootView, id);
      if (businessData == null) {
        break missingId;
      }

      id = R.id.coupon_management;
      TextView couponManagement = ViewBindings.findChildViewById(rootView, id);
      if (couponManagement == null) {
        break missingId;
      }

      id = R.id.cover_2;
      TextView cover2 = ViewBindings.findChildViewById(rootView, id);
      if (cover2 == null) {
        break missingId;
      }

      id = R.id.goods_manage;
      TextView goodsManage = ViewBindings.findChildViewById(rootView, id);
      if (goodsManage == null) {
        break missingId;
      }

      id = R.id.goods_order;
      TextView goodsOrder = ViewBindings.findChildViewById(rootView, id);
      if (goodsOrder == null) {
        break missingId;
      }

      id = R.id.goods_order_1;
      NoPaddingTextView goodsOrder1 = ViewBindings.findChildViewById(rootView, id);
      if (goodsOrder1 == null) {
        break missingId;
      }

      id = R.id.goods_order_1_number;
      NoPaddingTextView goodsOrder1Number = ViewBindings.findChildViewById(rootView, id);
      if (goodsOrder1Number == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.month_pick;
      NoPaddingTextView monthPick = ViewBindings.findChildViewById(rootView, id);
      if (monthPick == null) {
        break missingId;
      }

      id = R.id.month_select;
      ConstraintLayout monthSelect = ViewBindings.findChildViewById(rootView, id);
      if (monthSelect == null) {
        break missingId;
      }

      id = R.id.on_sale;
      NoPaddingTextView onSale = ViewBindings.findChildViewById(rootView, id);
      if (onSale == null) {
        break missingId;
      }

      id = R.id.on_sale_number;
      NoPaddingTextView onSaleNumber = ViewBindings.findChildViewById(rootView, id);
      if (onSaleNumber == null) {
        break missingId;
      }

      id = R.id.seller_bg;
      ImageView sellerBg = ViewBindings.findChildViewById(rootView, id);
      if (sellerBg == null) {
        break missingId;
      }

      id = R.id.seller_content_1;
      ConstraintLayout sellerContent1 = ViewBindings.findChildViewById(rootView, id);
      if (sellerContent1 == null) {
        break missingId;
      }

      id = R.id.seller_content_2;
      ConstraintLayout sellerContent2 = ViewBindings.findChildViewById(rootView, id);
      if (sellerContent2 == null) {
        break missingId;
      }

      id = R.id.seller_name;
      TextView sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      id = R.id.seller_new;
      NoPaddingTextView sellerNew = ViewBindings.findChildViewById(rootView, id);
      if (sellerNew == null) {
        break missingId;
      }

      id = R.id.seller_new_number;
      NoPaddingTextView sellerNewNumber = ViewBindings.findChildViewById(rootView, id);
      if (sellerNewNumber == null) {
        break missingId;
      }

      id = R.id.seller_service;
      NoPaddingTextView sellerService = ViewBindings.findChildViewById(rootView, id);
      if (sellerService == null) {
        break missingId;
      }

      id = R.id.seller_service_number;
      NoPaddingTextView sellerServiceNumber = ViewBindings.findChildViewById(rootView, id);
      if (sellerServiceNumber == null) {
        break missingId;
      }

      id = R.id.seller_setting;
      ImageView sellerSetting = ViewBindings.findChildViewById(rootView, id);
      if (sellerSetting == null) {
        break missingId;
      }

      // The root is taken as it is rather than searched for, because findChildViewById looks only
      // among the root's descendants. No null check is needed here; a wrong root type fails at
      // this cast.
      TranslucentScrollView sellerSv = (TranslucentScrollView) rootView;

      id = R.id.shop_manage;
      TextView shopManage = ViewBindings.findChildViewById(rootView, id);
      if (shopManage == null) {
        break missingId;
      }

      id = R.id.turnover;
      NoPaddingTextView turnover = ViewBindings.findChildViewById(rootView, id);
      if (turnover == null) {
        break missingId;
      }

      id = R.id.turnover_number;
      NoPaddingTextView turnoverNumber = ViewBindings.findChildViewById(rootView, id);
      if (turnoverNumber == null) {
        break missingId;
      }

      id = R.id.words_manage;
      TextView wordsManage = ViewBindings.findChildViewById(rootView, id);
      if (wordsManage == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView goes in twice: once as the root and
      // once as sellerSv.
      return new ActivitySellerManagementBinding((TranslucentScrollView) rootView, balanceTitle,
          balanceValue, bookingManage, bookingOrder, bookingOrder1, bookingOrder1Number,
          businessData, couponManagement, cover2, goodsManage, goodsOrder, goodsOrder1,
          goodsOrder1Number, loading, monthPick, monthSelect, onSale, onSaleNumber, sellerBg,
          sellerContent1, sellerContent2, sellerName, sellerNew, sellerNewNumber, sellerService,
          sellerServiceNumber, sellerSetting, sellerSv, shopManage, turnover, turnoverNumber,
          wordsManage);
    }
    // getResourceName turns the failed id into its package:type/entry name, for example
    // "com.torrilor.icommunity:id/loading". It can itself throw if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of inflate and bind see a layout that lacks a required view as this
    // NullPointerException, not as a resource error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
