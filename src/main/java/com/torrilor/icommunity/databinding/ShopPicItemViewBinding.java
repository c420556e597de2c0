/*
 * Gives typed access to the shop_pic_item_view layout, whose LinearLayout root holds one required
 * ImageView. inflate builds the tree and delegates to bind, which checks for that image before
 * creating the binding.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ShopPicItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView shopBg;

  private ShopPicItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView shopBg) {
    this.rootView = rootView;
    this.shopBg = shopBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopPicItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopPicItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent only through addView when attachToParent is true, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.shop_pic_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopPicItemViewBinding bind(@NonNull View rootView) {
    // With one child there is only one id that can be missing, so it is reported directly rather
    // than tracked in a variable.
    ImageView shopBg = ViewBindings.findChildViewById(rootView, R.id.shop_bg);
    if (shopBg == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.shop_bg);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout; a root of any other type fails at this cast even if shop_bg
    // is present.
    return new ShopPicItemViewBinding((LinearLayout) rootView, shopBg);
  }
}
