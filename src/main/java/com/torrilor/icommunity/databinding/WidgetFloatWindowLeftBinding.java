/*
 * Binds widget_float_window_left, whose LinearLayout root holds a back_item TextView and a
 * close_item FrameLayout. inflate builds the layout and bind looks up both children, throwing a
 * NullPointerException that names the first absent id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class WidgetFloatWindowLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backItem;

  @NonNull
  public final FrameLayout closeItem;

  private WidgetFloatWindowLeftBinding(@NonNull LinearLayout rootView, @NonNull TextView backItem,
      @NonNull FrameLayout closeItem) {
    this.rootView = rootView;
    this.backItem = backItem;
    this.closeItem = closeItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFloatWindowLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives a detached root whose XML layout_ attributes go
    // unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFloatWindowLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated root; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.widget_float_window_left, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFloatWindowLeftBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.back_item;
      TextView backItem = ViewBindings.findChildViewById(rootView, id);
      if (backItem == null) {
        break missingId;
      }

      id = R.id.close_item;
      // close_item is checked only after back_item is found, so if both are absent the message
      // names back_item.
      FrameLayout closeItem = ViewBindings.findChildViewById(rootView, id);
      if (closeItem == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new WidgetFloatWindowLeftBinding((LinearLayout) rootView, backItem, closeItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
