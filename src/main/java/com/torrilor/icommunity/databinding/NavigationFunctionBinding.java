/*
 * Binds the navigation_function layout: its FrameLayout root and one TextView, textName, found
 * inside it. bind stores the root twice, as rootView and as layout_2.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class NavigationFunctionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, assigned from the root in bind without any id lookup.
   */
  @NonNull
  public final FrameLayout layout_2;

  @NonNull
  public final TextView textName;

  private NavigationFunctionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layout_2, @NonNull TextView textName) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
    this.textName = textName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout parameters, and it must be non-null
    // when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.navigation_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationFunctionBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a FrameLayout throws ClassCastException
      // before textName is checked.
      FrameLayout layout2 = (FrameLayout) rootView;

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      return new NavigationFunctionBinding((FrameLayout) rootView, layout2, textName);
    }
    // textName is the only view looked up, so reaching this line means it is absent and the
    // message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
