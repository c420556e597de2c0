/*
 * Binds scene_action_item, whose root is a SwipeMenuLayout that also fills the swipeMLA field,
 * together with six descendants found by id. bind looks them up in order and throws on the first
 * one missing. Only after all six are found does it cast the root and build the object, so no
 * instance has a null view.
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

public final class SceneActionItemBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final Button delete;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView iconText;

  @NonNull
  public final TextView name;

  /**
   * Same object as rootView, because both come from casting the one root view in bind.
   */
  @NonNull
  public final SwipeMenuLayout swipeMLA;

  /**
   * Private, so bind, which checks every child first, is the only source of instances.
   */
  private SceneActionItemBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull RelativeLayout container, @NonNull Button delete, @NonNull TextView description,
      @NonNull ImageView icon, @NonNull TextView iconText, @NonNull TextView name,
      @NonNull SwipeMenuLayout swipeMLA) {
    this.rootView = rootView;
    this.container = container;
    this.delete = delete;
    this.description = description;
    this.icon = icon;
    this.iconText = iconText;
    this.name = name;
    this.swipeMLA = swipeMLA;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root comes back for bind. Attaching is done by hand
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.scene_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneActionItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress for the error message after the block.
    int id;
    // Breaking out skips the cast and the return. Lookups go container, delete, description, icon,
    // icon_text, name, so the first missing one in that order is reported.
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_text;
      TextView iconText = ViewBindings.findChildViewById(rootView, id);
      if (iconText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is taken directly instead of searched, because findChildViewById looks only below
      // rootView. A root of another type throws ClassCastException here, after the child checks
      // have passed.
      SwipeMenuLayout swipeMLA = (SwipeMenuLayout) rootView;

      return new SceneActionItemBinding((SwipeMenuLayout) rootView, container, delete, description,
          icon, iconText, name, swipeMLA);
    }
    // Converts the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
