/*
 * Wraps the fragment_recyclerview_pullfresh_layout layout: a LinearLayout root holding a filter
 * LinearLayout, three ConstraintLayouts, three TextViews, three ImageViews, a RecyclerView and a
 * PullToRefreshLayout. inflate builds the tree and hands the root to bind. bind looks up all
 * twelve child views in a fixed order and only builds the object when every one is found, so
 * callers can use the public fields without null checks. A missing view stops binding with an
 * exception naming that view's id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class FragmentRecyclerviewPullfreshLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is the same view passed to bind, cast to LinearLayout, so the
   * layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final LinearLayout filter;

  /**
   * The three filter containers are looked up separately from the text and icon views, so each
   * needs its own id in the layout even if it only groups them.
   */
  @NonNull
  public final ConstraintLayout filterCategory;

  @NonNull
  public final ConstraintLayout filterFresh;

  @NonNull
  public final ConstraintLayout filterPrice;

  @NonNull
  public final TextView fresh;

  @NonNull
  public final ImageView freshIcon;

  /**
   * Bound from the camel-case id onlyRv, unlike the underscored ids of the filter views; renaming
   * the id in the layout means changing the lookup in bind.
   */
  @NonNull
  public final RecyclerView onlyRv;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView priceIcon;

  /**
   * Bound from id pullRefresh, while FragmentRecyclerviewBinding reads the same kind of view from
   * pull_refresh, so each layout's id must match its own binding.
   */
  @NonNull
  public final PullToRefreshLayout pullRefresh;

  private FragmentRecyclerviewPullfreshLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView category, @NonNull ImageView categoryIcon, @NonNull LinearLayout filter,
      @NonNull ConstraintLayout filterCategory, @NonNull ConstraintLayout filterFresh,
      @NonNull ConstraintLayout filterPrice, @NonNull TextView fresh, @NonNull ImageView freshIcon,
      @NonNull RecyclerView onlyRv, @NonNull TextView price, @NonNull ImageView priceIcon,
      @NonNull PullToRefreshLayout pullRefresh) {
    this.rootView = rootView;
    this.category = category;
    this.categoryIcon = categoryIcon;
    this.filter = filter;
    this.filterCategory = filterCategory;
    this.filterFresh = filterFresh;
    this.filterPrice = filterPrice;
    this.fresh = fresh;
    this.freshIcon = freshIcon;
    this.onlyRv = onlyRv;
    this.price = price;
    this.priceIcon = priceIcon;
    this.pullRefresh = pullRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerviewPullfreshLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerviewPullfreshLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the manual addView rather than by the inflater, and addView
    // needs a non-null parent when it is true.
    View root = inflater.inflate(R.layout.fragment_recyclerview_pullfresh_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerviewPullfreshLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id on the first missing view in this
    // order. With category found but category_icon absent, the loop stops there and later views
    // are never searched.
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_icon;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.filter;
      LinearLayout filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filter_category;
      ConstraintLayout filterCategory = ViewBindings.findChildViewById(rootView, id);
      if (filterCategory == null) {
        break missingId;
      }

      id = R.id.filter_fresh;
      ConstraintLayout filterFresh = ViewBindings.findChildViewById(rootView, id);
      if (filterFresh == null) {
        break missingId;
      }

      id = R.id.filter_price;
      ConstraintLayout filterPrice = ViewBindings.findChildViewById(rootView, id);
      if (filterPrice == null) {
        break missingId;
      }

      id = R.id.fresh;
      TextView fresh = ViewBindings.findChildViewById(rootView, id);
      if (fresh == null) {
        break missingId;
      }

      id = R.id.fresh_icon;
      ImageView freshIcon = ViewBindings.findChildViewById(rootView, id);
      if (freshIcon == null) {
        break missingId;
      }

      id = R.id.onlyRv;
      RecyclerView onlyRv = ViewBindings.findChildViewById(rootView, id);
      if (onlyRv == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_icon;
      ImageView priceIcon = ViewBindings.findChildViewById(rootView, id);
      if (priceIcon == null) {
        break missingId;
      }

      id = R.id.pullRefresh;
      PullToRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullRefresh == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views. The root cast throws
      // ClassCastException if the view given to bind is not a LinearLayout.
      return new FragmentRecyclerviewPullfreshLayoutBinding((LinearLayout) rootView, category,
          categoryIcon, filter, filterCategory, filterFresh, filterPrice, fresh, freshIcon, onlyRv,
          price, priceIcon, pullRefresh);
    }
    // getResourceName gives the package:type/entry form of id, so the message tells which id the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
