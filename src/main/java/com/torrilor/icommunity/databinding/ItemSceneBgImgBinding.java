/*
 * Gives typed access to the item_scene_bg_img layout: a RelativeLayout root with one ImageView,
 * single_image_view. Both inflate overloads inflate the layout and pass it to bind, which finds
 * the ImageView by id. bind either returns a binding holding both views or throws when the child
 * is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ItemSceneBgImgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView singleImageView;

  /**
   * Private, so instances exist only after bind has located the ImageView.
   */
  private ItemSceneBgImgBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView singleImageView) {
    this.rootView = rootView;
    this.singleImageView = singleImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneBgImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneBgImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; a true attachToParent adds the
    // view below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_scene_bg_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneBgImgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.single_image_view;
      ImageView singleImageView = ViewBindings.findChildViewById(rootView, id);
      if (singleImageView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout.
      return new ItemSceneBgImgBinding((RelativeLayout) rootView, singleImageView);
    }
    // Only one lookup exists, so id here is always R.id.single_image_view and the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
