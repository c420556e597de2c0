/*
 * Gives typed access to the single_scroll_view layout, whose root is a ScrollView with no child
 * views to look up. inflate builds the tree and calls bind, which only checks and casts the root.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class SingleScrollViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private SingleScrollViewBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleScrollViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleScrollViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.single_scroll_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleScrollViewBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only case checked, and the message holds just the
    // parameter name rather than a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ScrollView fails at this cast with ClassCastException.
    return new SingleScrollViewBinding((ScrollView) rootView);
  }
}
