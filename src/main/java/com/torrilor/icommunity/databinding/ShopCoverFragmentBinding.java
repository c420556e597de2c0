/*
 * Binds the shop_cover_fragment layout: a ConstraintLayout root, also exposed as coverLayout, with
 * one cover image. inflate creates the views and bind finds the image by ID. bind builds the
 * binding when the image exists and otherwise throws with its resource name.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ShopCoverFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, taken by casting the root rather than by ID lookup.
   */
  @NonNull
  public final ConstraintLayout coverLayout;

  @NonNull
  public final ImageView shopCover;

  private ShopCoverFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout coverLayout, @NonNull ImageView shopCover) {
    this.rootView = rootView;
    this.coverLayout = coverLayout;
    this.shopCover = shopCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopCoverFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopCoverFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shop_cover_fragment, parent, false);
    // With attachToParent true a non-null parent is required; the root is added after inflation so
    // that bind receives the root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopCoverFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before id is assigned and throws ClassCastException for a
      // non-ConstraintLayout root; the throw path is reachable only after shop_cover's lookup.
      ConstraintLayout coverLayout = (ConstraintLayout) rootView;

      id = R.id.shop_cover;
      ImageView shopCover = ViewBindings.findChildViewById(rootView, id);
      if (shopCover == null) {
        break missingId;
      }

      return new ShopCoverFragmentBinding((ConstraintLayout) rootView, coverLayout, shopCover);
    }
    // shop_cover is the only ID checked, so it is the only name this message can show.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
