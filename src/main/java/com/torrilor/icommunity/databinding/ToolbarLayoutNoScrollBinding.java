/*
 * Wraps the toolbar_layout_no_scroll layout, whose root is itself the only bound view, a TitleBar.
 * bind does no child lookups, so it has no missing-id path and just casts the root.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.TitleBar;

public final class ToolbarLayoutNoScrollBinding implements ViewBinding {
  @NonNull
  private final TitleBar rootView;

  /**
   * This is the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final TitleBar toolbarNoScroll;

  private ToolbarLayoutNoScrollBinding(@NonNull TitleBar rootView,
      @NonNull TitleBar toolbarNoScroll) {
    this.rootView = rootView;
    this.toolbarNoScroll = toolbarNoScroll;
  }

  @Override
  @NonNull
  public TitleBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutNoScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutNoScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_layout_no_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no id lookups, the only failures are a null root and a root that is not a TitleBar, which
   * makes the cast throw ClassCastException.
   */
  @NonNull
  public static ToolbarLayoutNoScrollBinding bind(@NonNull View rootView) {
    // The explicit check reports a null root as NullPointerException with the message rootView
    // before any cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TitleBar toolbarNoScroll = (TitleBar) rootView;

    return new ToolbarLayoutNoScrollBinding((TitleBar) rootView, toolbarNoScroll);
  }
}
