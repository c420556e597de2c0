/*
 * Wraps an inflated old_man_empty_item_view layout whose root is itself the only bound view, a
 * TextView. bind needs no child lookups; it checks for null and casts the root.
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

public final class OldManEmptyItemViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView oldManEmpty;

  private OldManEmptyItemViewBinding(@NonNull TextView rootView, @NonNull TextView oldManEmpty) {
    this.rootView = rootView;
    this.oldManEmpty = oldManEmpty;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OldManEmptyItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldManEmptyItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.old_man_empty_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldManEmptyItemViewBinding bind(@NonNull View rootView) {
    // An explicit check is needed because the @NonNull annotation does not stop a null argument at
    // run time; the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // oldManEmpty and rootView are the same object, so no search by ID is done and no missing-ID
    // error can occur. The cast throws ClassCastException if the root is not a TextView.
    TextView oldManEmpty = (TextView) rootView;

    return new OldManEmptyItemViewBinding((TextView) rootView, oldManEmpty);
  }
}
