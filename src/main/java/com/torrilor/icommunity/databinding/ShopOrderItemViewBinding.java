/*
 * Gives typed access to the views of the shop_order_item_view layout. inflate builds the view tree
 * from that layout and passes it to bind. bind finds six required child views by id and hands
 * them, with the root, to the private constructor, so callers reach each child through a final
 * field instead of repeating lookups. The binding keeps no other state. If any child is absent, no
 * binding is created and the exception names the first missing id.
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

/**
 * Instances come only from bind, which supplies a non-null view for every field; the root is held
 * privately and exposed through getRoot.
 */
public final class ShopOrderItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView shopOrderCover;

  @NonNull
  public final TextView shopOrderName;

  @NonNull
  public final TextView shopOrderNew;

  @NonNull
  public final NoPaddingTextView shopOrderNumber;

  @NonNull
  public final NoPaddingTextView shopOrderOld;

  @NonNull
  public final TextView shopOrderSub;

  private ShopOrderItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView shopOrderCover, @NonNull TextView shopOrderName,
      @NonNull TextView shopOrderNew, @NonNull NoPaddingTextView shopOrderNumber,
      @NonNull NoPaddingTextView shopOrderOld, @NonNull TextView shopOrderSub) {
    this.rootView = rootView;
    this.shopOrderCover = shopOrderCover;
    this.shopOrderName = shopOrderName;
    this.shopOrderNew = shopOrderNew;
    this.shopOrderNumber = shopOrderNumber;
    this.shopOrderOld = shopOrderOld;
    this.shopOrderSub = shopOrderSub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopOrderItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the root's
    // layout attributes in the XML are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopOrderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so the parent only supplies layout
    // parameters. Attaching is done separately by addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.shop_order_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a layout missing a required child throws only after the
    // root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ShopOrderItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.shop_order_cover;
      ImageView shopOrderCover = ViewBindings.findChildViewById(rootView, id);
      if (shopOrderCover == null) {
        break missingId;
      }

      id = R.id.shop_order_name;
      TextView shopOrderName = ViewBindings.findChildViewById(rootView, id);
      if (shopOrderName == null) {
        break missingId;
      }

      id = R.id.shop_order_new;
      TextView shopOrderNew = ViewBindings.findChildViewById(rootView, id);
      if (shopOrderNew == null) {
        break missingId;
      }

      id = R.id.shop_order_number;
      NoPaddingTextView shopOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (shopOrderNumber == null) {
        break missingId;
      }

      id = R.id.shop_order_old;
      NoPaddingTextView shopOrderOld = ViewBindings.findChildViewById(rootView, id);
      if (shopOrderOld == null) {
        break missingId;
      }

      id = R.id.shop_order_sub;
      TextView shopOrderSub = ViewBindings.findChildViewById(rootView, id);
      if (shopOrderSub == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires the root passed in to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ShopOrderItemViewBinding((ConstraintLayout) rootView, shopOrderCover,
          shopOrderName, shopOrderNew, shopOrderNumber, shopOrderOld, shopOrderSub);
    }
    // Reached only by a break, so id holds the first id whose lookup returned null. For example,
    // if the cover and name exist but shop_order_new does not, the message names shop_order_new,
    // and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
