/*
 * Binds the activity_shopping_cart layout: a RelativeLayout root plus ten named children, among
 * them two ConstraintLayout containers, a CheckBox, a RecyclerView and an AppBarLayout. inflate
 * builds the tree and hands its root to bind. bind searches the ten IDs in a fixed order and
 * either returns a binding whose every reference is non-null or throws a NullPointerException
 * naming the first missing ID. The binding only holds references and sets no text, visibility or
 * listeners, so all of that is left to the code that uses it.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityShoppingCartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind requires both ConstraintLayout children, so removing either from the layout makes binding
   * fail even if the screen never shows it.
   */
  @NonNull
  public final ConstraintLayout shoppingCartBottom;

  @NonNull
  public final TextView shoppingCartBt;

  @NonNull
  public final CheckBox shoppingCartChoose;

  @NonNull
  public final ConstraintLayout shoppingCartEmpty;

  /**
   * Both price views are NoPaddingTextView; a view with one of these IDs but another class fails
   * the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final NoPaddingTextView shoppingCartPrice;

  @NonNull
  public final NoPaddingTextView shoppingCartPriceTitle;

  @NonNull
  public final RecyclerView shoppingCartRv;

  @NonNull
  public final TextView shoppingCartTitle;

  /**
   * shopping_cart_toolbar is also looked up by ActivityShopOrderBinding. This is harmless, because
   * each bind searches only the tree it is given.
   */
  @NonNull
  public final AppBarLayout shoppingCartToolbar;

  @NonNull
  public final View space;

  /**
   * No null checks here, because bind calls this only after every lookup returned non-null.
   */
  private ActivityShoppingCartBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout shoppingCartBottom, @NonNull TextView shoppingCartBt,
      @NonNull CheckBox shoppingCartChoose, @NonNull ConstraintLayout shoppingCartEmpty,
      @NonNull NoPaddingTextView shoppingCartPrice,
      @NonNull NoPaddingTextView shoppingCartPriceTitle, @NonNull RecyclerView shoppingCartRv,
      @NonNull TextView shoppingCartTitle, @NonNull AppBarLayout shoppingCartToolbar,
      @NonNull View space) {
    this.rootView = rootView;
    this.shoppingCartBottom = shoppingCartBottom;
    this.shoppingCartBt = shoppingCartBt;
    this.shoppingCartChoose = shoppingCartChoose;
    this.shoppingCartEmpty = shoppingCartEmpty;
    this.shoppingCartPrice = shoppingCartPrice;
    this.shoppingCartPriceTitle = shoppingCartPriceTitle;
    this.shoppingCartRv = shoppingCartRv;
    this.shoppingCartTitle = shoppingCartTitle;
    this.shoppingCartToolbar = shoppingCartToolbar;
    this.space = space;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied until the view is
    // attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root instead of parent;
    // attachment, when requested, happens on the next line and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_shopping_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShoppingCartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is updated before each search, a missing shopping_cart_rv with all earlier views
    // present produces a message naming shopping_cart_rv, even if later views are missing too.
    missingId: {
      id = R.id.shopping_cart_bottom;
      ConstraintLayout shoppingCartBottom = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartBottom == null) {
        break missingId;
      }

      id = R.id.shopping_cart_bt;
      TextView shoppingCartBt = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartBt == null) {
        break missingId;
      }

      id = R.id.shopping_cart_choose;
      CheckBox shoppingCartChoose = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartChoose == null) {
        break missingId;
      }

      id = R.id.shopping_cart_empty;
      ConstraintLayout shoppingCartEmpty = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartEmpty == null) {
        break missingId;
      }

      id = R.id.shopping_cart_price;
      NoPaddingTextView shoppingCartPrice = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartPrice == null) {
        break missingId;
      }

      id = R.id.shopping_cart_price_title;
      NoPaddingTextView shoppingCartPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartPriceTitle == null) {
        break missingId;
      }

      id = R.id.shopping_cart_rv;
      RecyclerView shoppingCartRv = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartRv == null) {
        break missingId;
      }

      id = R.id.shopping_cart_title;
      TextView shoppingCartTitle = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartTitle == null) {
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

      // The cast requires the root to be a RelativeLayout; any other root type throws a
      // ClassCastException here, after all lookups have succeeded.
      return new ActivityShoppingCartBinding((RelativeLayout) rootView, shoppingCartBottom,
          shoppingCartBt, shoppingCartChoose, shoppingCartEmpty, shoppingCartPrice,
          shoppingCartPriceTitle, shoppingCartRv, shoppingCartTitle, shoppingCartToolbar, space);
    }
    // The message is built from the resource's full name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
