/*
 * Holds typed references to the views of the scene_delay_item layout, whose root is a
 * SwipeMenuLayout. The inflate overloads build the view tree and pass its root to bind, which
 * looks up five child views by ID, checks each for null, and only then calls the private
 * constructor. A missing child ends in a NullPointerException that names its resource.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class SceneDelayItemBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final RelativeLayout delayContainer;

  @NonNull
  public final Button delayDelete;

  @NonNull
  public final TextView delayDescription;

  @NonNull
  public final ImageView delayIcon;

  @NonNull
  public final TextView delayName;

  /**
   * Refers to the same object as rootView, because bind casts the root a second time instead of
   * looking it up by ID, so getRoot() and swipeMLD return one view.
   */
  @NonNull
  public final SwipeMenuLayout swipeMLD;

  private SceneDelayItemBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull RelativeLayout delayContainer, @NonNull Button delayDelete,
      @NonNull TextView delayDescription, @NonNull ImageView delayIcon,
      @NonNull TextView delayName, @NonNull SwipeMenuLayout swipeMLD) {
    this.rootView = rootView;
    this.delayContainer = delayContainer;
    this.delayDelete = delayDelete;
    this.delayDescription = delayDescription;
    this.delayIcon = delayIcon;
    this.delayName = delayName;
    this.swipeMLD = swipeMLD;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDelayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static SceneDelayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build the root's layout params; attaching
    // is done below, so bind always gets the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.scene_delay_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDelayItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below while id still holds the ID
    // that failed; with delay_container found but delay_delete absent, the error names
    // delay_delete.
    missingId: {
      id = R.id.delay_container;
      RelativeLayout delayContainer = ViewBindings.findChildViewById(rootView, id);
      if (delayContainer == null) {
        break missingId;
      }

      id = R.id.delay_delete;
      Button delayDelete = ViewBindings.findChildViewById(rootView, id);
      if (delayDelete == null) {
        break missingId;
      }

      id = R.id.delay_description;
      TextView delayDescription = ViewBindings.findChildViewById(rootView, id);
      if (delayDescription == null) {
        break missingId;
      }

      id = R.id.delay_icon;
      ImageView delayIcon = ViewBindings.findChildViewById(rootView, id);
      if (delayIcon == null) {
        break missingId;
      }

      id = R.id.delay_name;
      TextView delayName = ViewBindings.findChildViewById(rootView, id);
      if (delayName == null) {
        break missingId;
      }

      // The root must be a SwipeMenuLayout, or this cast throws ClassCastException instead of the
      // missing-view NullPointerException.
      SwipeMenuLayout swipeMLD = (SwipeMenuLayout) rootView;

      return new SceneDelayItemBinding((SwipeMenuLayout) rootView, delayContainer, delayDelete,
          delayDescription, delayIcon, delayName, swipeMLD);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
