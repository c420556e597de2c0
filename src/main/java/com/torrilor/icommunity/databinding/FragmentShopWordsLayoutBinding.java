/*
 * Gives typed access to the three children of the fragment_shop_words_layout layout, kept under a
 * LinearLayout root. Both inflate overloads inflate that layout, optionally add it to a parent,
 * and hand the root to bind. bind fetches each child by id and either wraps them in a new instance
 * or throws, so a returned binding never holds a null view.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class FragmentShopWordsLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the given root to LinearLayout, so any other root
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullToRefreshLayout pullRefresh;

  @NonNull
  public final NoPaddingTextView shopMessage;

  @NonNull
  public final RecyclerView shopWordsRv;

  private FragmentShopWordsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PullToRefreshLayout pullRefresh, @NonNull NoPaddingTextView shopMessage,
      @NonNull RecyclerView shopWordsRv) {
    this.rootView = rootView;
    this.pullRefresh = pullRefresh;
    this.shopMessage = shopMessage;
    this.shopWordsRv = shopWordsRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopWordsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build LayoutParams from, so the root stays
    // detached and carries none.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopWordsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater only borrows parent for layout params;
    // attaching is the separate addView step, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_shop_words_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopWordsLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that a break out of the block leaves it naming the view
      // that was not found.
      id = R.id.pullRefresh;
      PullToRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullRefresh == null) {
        break missingId;
      }

      id = R.id.shop_message;
      NoPaddingTextView shopMessage = ViewBindings.findChildViewById(rootView, id);
      if (shopMessage == null) {
        break missingId;
      }

      id = R.id.shop_words_rv;
      RecyclerView shopWordsRv = ViewBindings.findChildViewById(rootView, id);
      if (shopWordsRv == null) {
        break missingId;
      }

      return new FragmentShopWordsLayoutBinding((LinearLayout) rootView, pullRefresh, shopMessage,
          shopWordsRv);
    }
    // Example: with pullRefresh present but shop_message absent, the second check breaks,
    // shop_words_rv is never searched, and the message ends with the full resource name in
    // package:id/shop_message form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
