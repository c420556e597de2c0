/*
 * Wraps the fragment_shop_home_layout layout: a RelativeLayout root with eighteen child views,
 * among them a ViewPager, three RecyclerViews, several TextViews, two CardViews and the project's
 * NoPaddingTextView and TextViewDrawable widgets. inflate builds the tree and passes its root to
 * bind. bind looks each view up by id in a fixed order and builds the binding only when all are
 * present; otherwise it throws naming the first missing id. Callers read the public fields and
 * hand getRoot() to the hosting container.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.torrilor.icommunity.kotlin.customwidget.TextViewDrawable;

public final class FragmentShopHomeLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView booking;

  @NonNull
  public final ImageView callShop;

  @NonNull
  public final TextView goodsMore;

  @NonNull
  public final RecyclerView goodsRv;

  @NonNull
  public final ViewPager picViewPager;

  /**
   * Typed as the library's ExpandableTextView, so the view under room_pic_indicator must be that
   * class. Another class fails with a ClassCastException at the lookup, not with the missing-view
   * exception.
   */
  @NonNull
  public final ExpandableTextView roomPicIndicator;

  /**
   * NoPaddingTextView and TextViewDrawable are project widgets. The layout must declare these
   * exact classes or subclasses for the typed lookups in bind to succeed.
   */
  @NonNull
  public final NoPaddingTextView shopGoods;

  @NonNull
  public final ConstraintLayout shopGoodsContent;

  @NonNull
  public final TextViewDrawable shopLocation;

  @NonNull
  public final NoPaddingTextView shopMessage;

  @NonNull
  public final CardView shopPicIndicatorContainer;

  @NonNull
  public final TextView shopWorkTime;

  /**
   * shopping and shopping_icon are also read by FragmentShopGoodsLayoutBinding. Each binding looks
   * them up only inside its own layout's tree.
   */
  @NonNull
  public final CardView shopping;

  @NonNull
  public final ImageView shoppingIcon;

  @NonNull
  public final TextView wordsEmpty;

  @NonNull
  public final TextView wordsMore;

  /**
   * Last field in bind's lookup order, so it is searched only after every earlier view has been
   * found.
   */
  @NonNull
  public final RecyclerView wordsRv;

  private FragmentShopHomeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView booking, @NonNull ImageView callShop, @NonNull TextView goodsMore,
      @NonNull RecyclerView goodsRv, @NonNull ViewPager picViewPager,
      @NonNull ExpandableTextView roomPicIndicator, @NonNull NoPaddingTextView shopGoods,
      @NonNull ConstraintLayout shopGoodsContent, @NonNull TextViewDrawable shopLocation,
      @NonNull NoPaddingTextView shopMessage, @NonNull CardView shopPicIndicatorContainer,
      @NonNull TextView shopWorkTime, @NonNull CardView shopping, @NonNull ImageView shoppingIcon,
      @NonNull TextView wordsEmpty, @NonNull TextView wordsMore, @NonNull RecyclerView wordsRv) {
    this.rootView = rootView;
    this.booking = booking;
    this.callShop = callShop;
    this.goodsMore = goodsMore;
    this.goodsRv = goodsRv;
    this.picViewPager = picViewPager;
    this.roomPicIndicator = roomPicIndicator;
    this.shopGoods = shopGoods;
    this.shopGoodsContent = shopGoodsContent;
    this.shopLocation = shopLocation;
    this.shopMessage = shopMessage;
    this.shopPicIndicatorContainer = shopPicIndicatorContainer;
    this.shopWorkTime = shopWorkTime;
    this.shopping = shopping;
    this.shoppingIcon = shoppingIcon;
    this.wordsEmpty = wordsEmpty;
    this.wordsMore = wordsMore;
    this.wordsRv = wordsRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build its layout params without attaching. The manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_shop_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopHomeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the eighteen lookups, so on a break it holds the first
    // missing id. With booking and call_shop found but goods_more absent, the exception names
    // goods_more and the remaining views are not searched.
    missingId: {
      id = R.id.booking;
      TextView booking = ViewBindings.findChildViewById(rootView, id);
      if (booking == null) {
        break missingId;
      }

      id = R.id.call_shop;
      ImageView callShop = ViewBindings.findChildViewById(rootView, id);
      if (callShop == null) {
        break missingId;
      }

      id = R.id.goods_more;
      TextView goodsMore = ViewBindings.findChildViewById(rootView, id);
      if (goodsMore == null) {
        break missingId;
      }

      id = R.id.goods_rv;
      RecyclerView goodsRv = ViewBindings.findChildViewById(rootView, id);
      if (goodsRv == null) {
        break missingId;
      }

      id = R.id.pic_view_pager;
      ViewPager picViewPager = ViewBindings.findChildViewById(rootView, id);
      if (picViewPager == null) {
        break missingId;
      }

      id = R.id.room_pic_indicator;
      ExpandableTextView roomPicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (roomPicIndicator == null) {
        break missingId;
      }

      id = R.id.shop_goods;
      NoPaddingTextView shopGoods = ViewBindings.findChildViewById(rootView, id);
      if (shopGoods == null) {
        break missingId;
      }

      id = R.id.shop_goods_content;
      ConstraintLayout shopGoodsContent = ViewBindings.findChildViewById(rootView, id);
      if (shopGoodsContent == null) {
        break missingId;
      }

      id = R.id.shop_location;
      TextViewDrawable shopLocation = ViewBindings.findChildViewById(rootView, id);
      if (shopLocation == null) {
        break missingId;
      }

      id = R.id.shop_message;
      NoPaddingTextView shopMessage = ViewBindings.findChildViewById(rootView, id);
      if (shopMessage == null) {
        break missingId;
      }

      id = R.id.shop_pic_indicator_container;
      CardView shopPicIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopPicIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.shop_work_time;
      TextView shopWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (shopWorkTime == null) {
        break missingId;
      }

      id = R.id.shopping;
      CardView shopping = ViewBindings.findChildViewById(rootView, id);
      if (shopping == null) {
        break missingId;
      }

      id = R.id.shopping_icon;
      ImageView shoppingIcon = ViewBindings.findChildViewById(rootView, id);
      if (shoppingIcon == null) {
        break missingId;
      }

      id = R.id.words_empty;
      TextView wordsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (wordsEmpty == null) {
        break missingId;
      }

      id = R.id.words_more;
      TextView wordsMore = ViewBindings.findChildViewById(rootView, id);
      if (wordsMore == null) {
        break missingId;
      }

      id = R.id.words_rv;
      RecyclerView wordsRv = ViewBindings.findChildViewById(rootView, id);
      if (wordsRv == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, which is why the constructor can mark all
      // fields non-null. The cast needs the root to be a RelativeLayout.
      return new FragmentShopHomeLayoutBinding((RelativeLayout) rootView, booking, callShop,
          goodsMore, goodsRv, picViewPager, roomPicIndicator, shopGoods, shopGoodsContent,
          shopLocation, shopMessage, shopPicIndicatorContainer, shopWorkTime, shopping, shoppingIcon,
          wordsEmpty, wordsMore, wordsRv);
    }
    // getResourceName turns id into its package:type/entry name for the message; the
    // NullPointerException reports the missing view, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
