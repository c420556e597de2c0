/*
 * Binds a layout whose top element is a DrawerLayout containing a NavigationView. bind takes the
 * drawer straight from the root view and searches only for the navigation view. It then returns a
 * holder in which rootView and drawerLayout are the same object, or throws naming old_man_nav_view
 * when that view is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.torrilor.icommunity.R;

public final class ActivityOldManHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the same instance as rootView, since bind fills both from the one root view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView oldManNavView;

  private ActivityOldManHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView oldManNavView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.oldManNavView = oldManNavView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOldManHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOldManHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated DrawerLayout itself is returned. A true attachToParent
    // then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_old_man_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOldManHomeBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up because findChildViewById searches only below the
    // root. A root that is not a DrawerLayout throws ClassCastException here, before any lookup.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    int id;
    missingId: {
      // This is the only lookup, so it is the only ID the error path can report.
      id = R.id.old_man_nav_view;
      NavigationView oldManNavView = ViewBindings.findChildViewById(rootView, id);
      if (oldManNavView == null) {
        break missingId;
      }

      // The root is cast again; it is the same object as drawerLayout.
      return new ActivityOldManHomeBinding((DrawerLayout) rootView, drawerLayout, oldManNavView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
