/*
 * Binds navigation_my_header, a RelativeLayout root holding an arrow ImageView and a TextView
 * under my_id. bind finds those two by id and exposes the root again as myNavHeaderContent. It
 * throws with the resource name when either child is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class NavigationMyHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView myArrow;

  @NonNull
  public final TextView myId;

  /**
   * Same object as getRoot(); it is taken from the root rather than looked up.
   */
  @NonNull
  public final RelativeLayout myNavHeaderContent;

  private NavigationMyHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView myArrow, @NonNull TextView myId,
      @NonNull RelativeLayout myNavHeaderContent) {
    this.rootView = rootView;
    this.myArrow = myArrow;
    this.myId = myId;
    this.myNavHeaderContent = myNavHeaderContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationMyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationMyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root; attaching is done separately below
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_my_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationMyHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The order is my_arrow then my_id; if both are missing the message names my_arrow, since the
    // block exits at the first null.
    missingId: {
      id = R.id.my_arrow;
      ImageView myArrow = ViewBindings.findChildViewById(rootView, id);
      if (myArrow == null) {
        break missingId;
      }

      id = R.id.my_id;
      TextView myId = ViewBindings.findChildViewById(rootView, id);
      if (myId == null) {
        break missingId;
      }

      // This comes after both lookups, so a missing child is reported before any cast of the root;
      // a non-RelativeLayout root then fails here with a ClassCastException.
      RelativeLayout myNavHeaderContent = (RelativeLayout) rootView;

      return new NavigationMyHeaderBinding((RelativeLayout) rootView, myArrow, myId,
          myNavHeaderContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
