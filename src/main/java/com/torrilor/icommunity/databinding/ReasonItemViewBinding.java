/*
 * Binds reason_item_view, whose whole layout is a single RadioButton, so the root and the rb field
 * are the same view object and no child lookup is needed.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class ReasonItemViewBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton rb;

  private ReasonItemViewBinding(@NonNull RadioButton rootView, @NonNull RadioButton rb) {
    this.rootView = rootView;
    this.rb = rb;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ReasonItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReasonItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reason_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReasonItemViewBinding bind(@NonNull View rootView) {
    // This explicit null check takes the place of the per-child lookups the other bindings do; a
    // null root fails here with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both casts need the inflated root to be a RadioButton; any other view type throws
    // ClassCastException.
    RadioButton rb = (RadioButton) rootView;
    return new ReasonItemViewBinding((RadioButton) rootView, rb);
  }
}
