/*
 * Binds the goods_sort_item_view layout, a ConstraintLayout whose only required descendant is the
 * goodsSort text. bind looks that one child up and throws if it is absent. Otherwise it builds the
 * instance through the private constructor, passing the root both as the root and as
 * goodsSortContent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class GoodsSortItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goodsSort;

  /**
   * The same object as getRoot returns, not a separate child.
   */
  @NonNull
  public final ConstraintLayout goodsSortContent;

  private GoodsSortItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView goodsSort, @NonNull ConstraintLayout goodsSortContent) {
    this.rootView = rootView;
    this.goodsSort = goodsSort;
    this.goodsSortContent = goodsSortContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoodsSortItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsSortItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.goods_sort_item_view, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoodsSortItemViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.goods_sort;
      TextView goodsSort = ViewBindings.findChildViewById(rootView, id);
      if (goodsSort == null) {
        break missingId;
      }

      // Cast of the root, not a lookup, so id stays goods_sort and this line can only fail with
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout goodsSortContent = (ConstraintLayout) rootView;

      return new GoodsSortItemViewBinding((ConstraintLayout) rootView, goodsSort, goodsSortContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
