/*
 * Gives typed access to the quick_call_item_view layout: a ConstraintLayout root holding an avatar
 * image, a CardView and a title. Inflating and binding are separate steps, so a view that is
 * already inflated can be passed straight to bind. bind checks all three children before building
 * the holder.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class QuickCallItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView quickCallAvatar;

  @NonNull
  public final CardView quickCallCardView;

  @NonNull
  public final TextView quickCallTitle;

  private QuickCallItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView quickCallAvatar, @NonNull CardView quickCallCardView,
      @NonNull TextView quickCallTitle) {
    this.rootView = rootView;
    this.quickCallAvatar = quickCallAvatar;
    this.quickCallCardView = quickCallCardView;
    this.quickCallTitle = quickCallTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickCallItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickCallItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false yields layout params that fit parent with no
    // attachment; attachment follows only when requested, and then parent cannot be null.
    View root = inflater.inflate(R.layout.quick_call_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickCallItemViewBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID of the failed lookup.
    int id;
    // Every child is required. A single missing view ends the block, and the method throws rather
    // than returning a partial binding with a null field.
    missingId: {
      id = R.id.quick_call_avatar;
      ImageView quickCallAvatar = ViewBindings.findChildViewById(rootView, id);
      if (quickCallAvatar == null) {
        break missingId;
      }

      // quick_call_card_view is looked up from the root like the others, so it is found among
      // rootView's descendants at any depth, not only as a direct child.
      id = R.id.quick_call_card_view;
      CardView quickCallCardView = ViewBindings.findChildViewById(rootView, id);
      if (quickCallCardView == null) {
        break missingId;
      }

      id = R.id.quick_call_title;
      TextView quickCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (quickCallTitle == null) {
        break missingId;
      }

      return new QuickCallItemViewBinding((ConstraintLayout) rootView, quickCallAvatar,
          quickCallCardView, quickCallTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
