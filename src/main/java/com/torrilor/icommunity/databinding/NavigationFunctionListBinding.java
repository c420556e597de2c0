/*
 * Wraps the navigation_function_list layout, whose root is itself the RecyclerView, so bind needs
 * no child lookup and has no missing-view error.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class NavigationFunctionListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView navigationList;

  private NavigationFunctionListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView navigationList) {
    this.rootView = rootView;
    this.navigationList = navigationList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationFunctionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationFunctionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_function_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationFunctionListBinding bind(@NonNull View rootView) {
    // With no lookup to fail, a null root is rejected directly with a NullPointerException whose
    // message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and navigationList are the same object; any non-RecyclerView root fails at this cast
    // with a ClassCastException.
    RecyclerView navigationList = (RecyclerView) rootView;
    return new NavigationFunctionListBinding((RecyclerView) rootView, navigationList);
  }
}
