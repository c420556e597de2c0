/*
 * Holds typed references to the views of the activity_shop_order layout, so callers can reach them
 * without doing their own lookups. Either inflate overload builds the view tree from that layout
 * and passes its root to bind. bind finds each required child by resource ID in a fixed order,
 * then either returns a fully filled binding or throws naming the first ID it could not find.
 * Every view field is final and set once in the private constructor, so any binding that exists
 * has the root plus all twenty-one child references.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

/**
 * The class is final and its constructor private, so bind, called directly or through inflate, is
 * the only way to obtain an instance.
 */
public final class ActivityShopOrderBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot, whose return type is
   * narrowed to RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView benefitTitle;

  @NonNull
  public final TextView benefitValue;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final RecyclerView goodsRv;

  @NonNull
  public final TextView placeOrder;

  @NonNull
  public final TextView pointsTitle;

  @NonNull
  public final TextView pointsValue;

  /**
   * Fields typed as NoPaddingTextView need that class, or a subclass, in the layout; bind assigns
   * the result of findChildViewById to this type, so a plain TextView with this ID fails there
   * with a ClassCastException.
   */
  @NonNull
  public final NoPaddingTextView recipientAddress;

  @NonNull
  public final TextView recipientInfo;

  @NonNull
  public final TextView recipientName;

  @NonNull
  public final NoPaddingTextView recipientPhone;

  @NonNull
  public final CheckBox rights;

  @NonNull
  public final CheckBox selfPickup;

  @NonNull
  public final View shopDivider;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final AppBarLayout shoppingCartToolbar;

  /**
   * Typed as plain View, so only View methods are available without a cast. R.id.space is the same
   * constant that ActivityShoppingCartBinding uses, since all IDs live in one R class; each bind
   * searches only its own tree, so sharing the name causes no clash.
   */
  @NonNull
  public final View space;

  @NonNull
  public final NoPaddingTextView totalAmountTitle;

  @NonNull
  public final TextView totalAmountValue;

  @NonNull
  public final NoPaddingTextView totalPriceTitle;

  @NonNull
  public final NoPaddingTextView totalPriceValue;

  /**
   * Only assigns and does no null checks, because bind has already rejected any missing view
   * before calling this.
   */
  private ActivityShopOrderBinding(@NonNull RelativeLayout rootView, @NonNull TextView benefitTitle,
      @NonNull TextView benefitValue, @NonNull ImageView edit, @NonNull RecyclerView goodsRv,
      @NonNull TextView placeOrder, @NonNull TextView pointsTitle, @NonNull TextView pointsValue,
      @NonNull NoPaddingTextView recipientAddress, @NonNull TextView recipientInfo,
      @NonNull TextView recipientName, @NonNull NoPaddingTextView recipientPhone,
      @NonNull CheckBox rights, @NonNull CheckBox selfPickup, @NonNull View shopDivider,
      @NonNull TextView shopName, @NonNull AppBarLayout shoppingCartToolbar, @NonNull View space,
      @NonNull NoPaddingTextView totalAmountTitle, @NonNull TextView totalAmountValue,
      @NonNull NoPaddingTextView totalPriceTitle, @NonNull NoPaddingTextView totalPriceValue) {
    this.rootView = rootView;
    this.benefitTitle = benefitTitle;
    this.benefitValue = benefitValue;
    this.edit = edit;
    this.goodsRv = goodsRv;
    this.placeOrder = placeOrder;
    this.pointsTitle = pointsTitle;
    this.pointsValue = pointsValue;
    this.recipientAddress = recipientAddress;
    this.recipientInfo = recipientInfo;
    this.recipientName = recipientName;
    this.recipientPhone = recipientPhone;
    this.rights = rights;
    this.selfPickup = selfPickup;
    this.shopDivider = shopDivider;
    this.shopName = shopName;
    this.shoppingCartToolbar = shoppingCartToolbar;
    this.space = space;
    this.totalAmountTitle = totalAmountTitle;
    this.totalAmountValue = totalAmountValue;
    this.totalPriceTitle = totalPriceTitle;
    this.totalPriceValue = totalPriceValue;
  }

  /**
   * Returns the same root instance on every call; it is the view to display or attach.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the layout_ attributes on the XML root are not
   * turned into layout parameters until the caller attaches the view somewhere.
   */
  @NonNull
  public static ActivityShopOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater while telling it not to attach lets it build layout parameters
   * from parent, and attachment is then done separately. attachToParent true requires a non-null
   * parent, since parent.addView would otherwise throw a NullPointerException.
   */
  @NonNull
  public static ActivityShopOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, so that inflate returns the layout's own
    // root rather than parent; bind needs that root as the tree to search and cast.
    View root = inflater.inflate(R.layout.activity_shop_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required child in declaration order and stops at the first missing one. The view
   * passed in must be a RelativeLayout, or the cast on return throws a ClassCastException.
   */
  @NonNull
  public static ActivityShopOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // holding exactly the ID that was not found. For example, if benefit_title is present but
    // benefit_value is absent, id equals R.id.benefit_value at the throw.
    missingId: {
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

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.goods_rv;
      RecyclerView goodsRv = ViewBindings.findChildViewById(rootView, id);
      if (goodsRv == null) {
        break missingId;
      }

      id = R.id.place_order;
      TextView placeOrder = ViewBindings.findChildViewById(rootView, id);
      if (placeOrder == null) {
        break missingId;
      }

      id = R.id.points_title;
      TextView pointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointsTitle == null) {
        break missingId;
      }

      id = R.id.points_value;
      TextView pointsValue = ViewBindings.findChildViewById(rootView, id);
      if (pointsValue == null) {
        break missingId;
      }

      id = R.id.recipient_address;
      NoPaddingTextView recipientAddress = ViewBindings.findChildViewById(rootView, id);
      if (recipientAddress == null) {
        break missingId;
      }

      id = R.id.recipient_info;
      TextView recipientInfo = ViewBindings.findChildViewById(rootView, id);
      if (recipientInfo == null) {
        break missingId;
      }

      id = R.id.recipient_name;
      TextView recipientName = ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      id = R.id.recipient_phone;
      NoPaddingTextView recipientPhone = ViewBindings.findChildViewById(rootView, id);
      if (recipientPhone == null) {
        break missingId;
      }

      id = R.id.rights;
      CheckBox rights = ViewBindings.findChildViewById(rootView, id);
      if (rights == null) {
        break missingId;
      }

      id = R.id.self_pickup;
      CheckBox selfPickup = ViewBindings.findChildViewById(rootView, id);
      if (selfPickup == null) {
        break missingId;
      }

      id = R.id.shop_divider;
      View shopDivider = ViewBindings.findChildViewById(rootView, id);
      if (shopDivider == null) {
        break missingId;
      }

      id = R.id.shop_name;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.shopping_cart_toolbar;
      AppBarLayout shoppingCartToolbar = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartToolbar == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.total_amount_title;
      NoPaddingTextView totalAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountTitle == null) {
        break missingId;
      }

      id = R.id.total_amount_value;
      TextView totalAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountValue == null) {
        break missingId;
      }

      id = R.id.total_price_title;
      NoPaddingTextView totalPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceTitle == null) {
        break missingId;
      }

      id = R.id.total_price_value;
      NoPaddingTextView totalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceValue == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null, which is what makes the
      // fields' @NonNull annotations hold.
      return new ActivityShopOrderBinding((RelativeLayout) rootView, benefitTitle, benefitValue,
          edit, goodsRv, placeOrder, pointsTitle, pointsValue, recipientAddress, recipientInfo,
          recipientName, recipientPhone, rights, selfPickup, shopDivider, shopName,
          shoppingCartToolbar, space, totalAmountTitle, totalAmountValue, totalPriceTitle,
          totalPriceValue);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the message names the
    // view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
