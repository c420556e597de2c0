/*
 * Wraps the fragment_shop_goods_layout layout with a RelativeLayout root, two RecyclerViews, a
 * plain View, a PullToRefreshLayout, a CardView and an ImageView. inflate builds the tree and
 * passes the root to bind. bind finds the six child views by id in order and either returns a
 * fully populated binding or throws naming the first id it could not find.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class FragmentShopGoodsLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, unlike the LinearLayout
   * roots of the other fragment bindings.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView goodsRv;

  @NonNull
  public final RecyclerView goodsSortRv;

  /**
   * Typed as a plain View, so any kind of view carrying goods_space satisfies the lookup.
   */
  @NonNull
  public final View goodsSpace;

  /**
   * Uses id pullRefresh, the same name FragmentRecyclerviewPullfreshLayoutBinding uses and not the
   * pull_refresh of FragmentRecyclerviewBinding.
   */
  @NonNull
  public final PullToRefreshLayout pullRefresh;

  @NonNull
  public final CardView shopping;

  @NonNull
  public final ImageView shoppingIcon;

  private FragmentShopGoodsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView goodsRv, @NonNull RecyclerView goodsSortRv, @NonNull View goodsSpace,
      @NonNull PullToRefreshLayout pullRefresh, @NonNull CardView shopping,
      @NonNull ImageView shoppingIcon) {
    this.rootView = rootView;
    this.goodsRv = goodsRv;
    this.goodsSortRv = goodsSortRv;
    this.goodsSpace = goodsSpace;
    this.pullRefresh = pullRefresh;
    this.shopping = shopping;
    this.shoppingIcon = shoppingIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching happens in the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_shop_goods_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopGoodsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress, so a break leaves it on the missing view. With goods_rv
    // and goods_sort_rv found but goods_space absent, the exception names goods_space.
    missingId: {
      id = R.id.goods_rv;
      RecyclerView goodsRv = ViewBindings.findChildViewById(rootView, id);
      if (goodsRv == null) {
        break missingId;
      }

      id = R.id.goods_sort_rv;
      RecyclerView goodsSortRv = ViewBindings.findChildViewById(rootView, id);
      if (goodsSortRv == null) {
        break missingId;
      }

      id = R.id.goods_space;
      View goodsSpace = ViewBindings.findChildViewById(rootView, id);
      if (goodsSpace == null) {
        break missingId;
      }

      id = R.id.pullRefresh;
      PullToRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullRefresh == null) {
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

      // Reached only after all six lookups succeed. A root that is not a RelativeLayout fails this
      // cast.
      return new FragmentShopGoodsLayoutBinding((RelativeLayout) rootView, goodsRv, goodsSortRv,
          goodsSpace, pullRefresh, shopping, shoppingIcon);
    }
    // The resource name, in package:type/entry form, turns the numeric id into a readable name in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
