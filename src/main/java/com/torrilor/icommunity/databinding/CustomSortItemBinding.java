/*
 * Binds the custom_sort_item layout, with a ConstraintLayout root, to two image views and a text
 * view. inflate builds the layout and calls bind. bind looks up dragIV, mainImage and nameTv in
 * that order and throws a NullPointerException with the resource name of the first one missing.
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

public final class CustomSortItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dragIV;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView nameTv;

  private CustomSortItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dragIV,
      @NonNull ImageView mainImage, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.dragIV = dragIV;
    this.mainImage = mainImage;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSortItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. addView below does that only on request, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.custom_sort_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSortItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.dragIV;
      // Checked first, so a layout missing both image views reports dragIV.
      ImageView dragIV = ViewBindings.findChildViewById(rootView, id);
      if (dragIV == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The root cast runs only after all three children are found. It throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new CustomSortItemBinding((ConstraintLayout) rootView, dragIV, mainImage, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
