/*
 * Binds the custom_checkbox_view layout, whose root is itself a CheckBox with no children. The one
 * exposed field, customCb, is the root view again. bind does no id lookups; it only checks for
 * null and casts.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class CustomCheckboxViewBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox customCb;

  private CustomCheckboxViewBinding(@NonNull CheckBox rootView, @NonNull CheckBox customCb) {
    this.rootView = rootView;
    this.customCb = customCb;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCheckboxViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params come from a parent and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCheckboxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_checkbox_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCheckboxViewBinding bind(@NonNull View rootView) {
    // This explicit check covers the null case, since no child lookup would otherwise fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as the root, so customCb and getRoot always return one view. A root that is
    // not a CheckBox throws ClassCastException here.
    CheckBox customCb = (CheckBox) rootView;

    return new CustomCheckboxViewBinding((CheckBox) rootView, customCb);
  }
}
