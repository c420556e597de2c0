/*
 * Wraps the function_item_view layout, a LinearLayout holding an image and a text view, and
 * exposes both children as final fields. The inflate overloads feed the new root into bind, which
 * must find the image first and then the text. If either is absent it throws instead of returning
 * a partly filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class FunctionItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView functionCover;

  @NonNull
  public final TextView functionTv;

  private FunctionItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView functionCover, @NonNull TextView functionTv) {
    this.rootView = rootView;
    this.functionCover = functionCover;
    this.functionTv = functionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FunctionItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, so the container it is later
    // added to must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FunctionItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.function_item_view, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FunctionItemViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.function_cover;
      ImageView functionCover = ViewBindings.findChildViewById(rootView, id);
      if (functionCover == null) {
        break missingId;
      }

      id = R.id.function_tv;
      TextView functionTv = ViewBindings.findChildViewById(rootView, id);
      if (functionTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a different root type throws
      // ClassCastException.
      return new FunctionItemViewBinding((LinearLayout) rootView, functionCover, functionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
