/*
 * Inflates or wraps the device item layout, whose root is a SwipeMenuLayout, and holds typed
 * references to its views. Both inflate overloads end in bind. bind looks up each required child
 * by id in a fixed order and throws on the first one that is absent, so every binding it returns
 * has all fields set. Fields are final and are never reassigned after construction.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class DeviceItemViewBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final Button delete;

  @NonNull
  public final RelativeLayout deviceContent;

  @NonNull
  public final ImageView deviceEnter;

  /**
   * Refers to the same object as rootView, because the root view itself fills this role and is not
   * searched for among its children.
   */
  @NonNull
  public final SwipeMenuLayout deviceLayout;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final Spinner deviceSelect;

  @NonNull
  public final TextView deviceValue;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private DeviceItemViewBinding(@NonNull SwipeMenuLayout rootView, @NonNull Button delete,
      @NonNull RelativeLayout deviceContent, @NonNull ImageView deviceEnter,
      @NonNull SwipeMenuLayout deviceLayout, @NonNull TextView deviceName,
      @NonNull Spinner deviceSelect, @NonNull TextView deviceValue) {
    this.rootView = rootView;
    this.delete = delete;
    this.deviceContent = deviceContent;
    this.deviceEnter = deviceEnter;
    this.deviceLayout = deviceLayout;
    this.deviceName = deviceName;
    this.deviceSelect = deviceSelect;
    this.deviceValue = deviceValue;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching later lets the inflater size the root for that container.
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.device_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceItemViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A break out of this block skips the return and lands on the throw below, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.device_content;
      RelativeLayout deviceContent = ViewBindings.findChildViewById(rootView, id);
      if (deviceContent == null) {
        break missingId;
      }

      id = R.id.device_enter;
      ImageView deviceEnter = ViewBindings.findChildViewById(rootView, id);
      if (deviceEnter == null) {
        break missingId;
      }

      // Taken by cast rather than a lookup, since the root is not among its own children. A root
      // of any other type throws ClassCastException here, before the remaining lookups.
      SwipeMenuLayout deviceLayout = (SwipeMenuLayout) rootView;

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_select;
      Spinner deviceSelect = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelect == null) {
        break missingId;
      }

      id = R.id.device_value;
      TextView deviceValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceValue == null) {
        break missingId;
      }

      return new DeviceItemViewBinding((SwipeMenuLayout) rootView, delete, deviceContent,
          deviceEnter, deviceLayout, deviceName, deviceSelect, deviceValue);
    }
    // Example: if device_name is absent, id equals R.id.device_name when the block breaks, so the
    // message ends with that resource's name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
