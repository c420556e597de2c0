/*
 * Binds the trading_type_item_view layout to an ImageView and a NoPaddingTextView under a
 * ConstraintLayout root. inflate creates the views and hands the root to bind. bind looks up
 * type_check and then type_title, and builds the binding only when both exist. Otherwise it
 * throws, naming the first id that was not found.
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
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class TradingTypeItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView typeCheck;

  @NonNull
  public final NoPaddingTextView typeTitle;

  /**
   * Only bind calls this, after confirming both children are non-null.
   */
  private TradingTypeItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView typeCheck, @NonNull NoPaddingTextView typeTitle) {
    this.rootView = rootView;
    this.typeCheck = typeCheck;
    this.typeTitle = typeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradingTypeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradingTypeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the ConstraintLayout root for bind rather than the
    // parent. With attachToParent true, the caller must also pass a non-null parent.
    View root = inflater.inflate(R.layout.trading_type_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradingTypeItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If type_check is missing, id is R.id.type_check on exit and type_title is not looked up. If
    // only type_title is missing, id is R.id.type_title.
    missingId: {
      id = R.id.type_check;
      ImageView typeCheck = ViewBindings.findChildViewById(rootView, id);
      if (typeCheck == null) {
        break missingId;
      }

      id = R.id.type_title;
      NoPaddingTextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      // Reached only with both views found. The root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new TradingTypeItemViewBinding((ConstraintLayout) rootView, typeCheck, typeTitle);
    }
    // The resource name, such as one ending in id/type_title, replaces the raw int in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
