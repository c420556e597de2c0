/*
 * Wraps the activity_delay_picker layout, which exposes no child views, so the binding holds only
 * its LinearLayout root. inflate creates the tree and bind wraps it without any lookups.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class ActivityDelayPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityDelayPickerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDelayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDelayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_delay_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDelayPickerBinding bind(@NonNull View rootView) {
    // The NonNull annotation does not stop a null at run time. This check makes a null fail here
    // with the message "rootView", while a non-null view that is not a LinearLayout fails at the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityDelayPickerBinding((LinearLayout) rootView);
  }
}
