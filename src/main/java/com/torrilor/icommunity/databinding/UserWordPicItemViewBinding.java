/*
 * Binds user_word_pic_item_view, a ConstraintLayout whose only required child is the shop_pic
 * image view. inflate creates the tree, and bind confirms that the child exists before it builds
 * the binding.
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

public final class UserWordPicItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView shopPic;

  private UserWordPicItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView shopPic) {
    this.rootView = rootView;
    this.shopPic = shopPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserWordPicItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached and without a parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserWordPicItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the ConstraintLayout itself rather than the parent, which
    // is what bind casts.
    View root = inflater.inflate(R.layout.user_word_pic_item_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; with attachToParent true and parent null, this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserWordPicItemViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id holding the first missing view.
    int id;
    missingId: {
      id = R.id.shop_pic;
      ImageView shopPic = ViewBindings.findChildViewById(rootView, id);
      if (shopPic == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new UserWordPicItemViewBinding((ConstraintLayout) rootView, shopPic);
    }
    // Only reached when shop_pic is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
