/*
 * Wraps a layout whose root is itself a single TextView and exposes it both as getRoot() and as
 * payMonth. There are no child lookups. bind only rejects a null root and casts it, so any
 * TextView root yields a binding.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class PayItemViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView payMonth;

  private PayItemViewBinding(@NonNull TextView rootView, @NonNull TextView payMonth) {
    this.rootView = rootView;
    this.payMonth = payMonth;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PayItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayItemViewBinding bind(@NonNull View rootView) {
    // This is bind's only check. A null argument fails here with the message rootView instead of
    // failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the month text itself, so both fields refer to the same TextView. A root of any
    // other type throws ClassCastException.
    TextView payMonth = (TextView) rootView;

    return new PayItemViewBinding((TextView) rootView, payMonth);
  }
}
