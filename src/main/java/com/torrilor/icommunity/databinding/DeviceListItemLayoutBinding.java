/*
 * Binds the device list item layout, a RelativeLayout root, to typed fields for an image, an inner
 * linear layout and three text views. inflate builds the view tree and hands it to bind. bind
 * checks the five children in order and throws, naming the first one absent, so a returned binding
 * has no null fields. The root is stored twice, as rootView and as getDevContent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class DeviceListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, taken from the root itself instead of found by id.
   */
  @NonNull
  public final RelativeLayout getDevContent;

  @NonNull
  public final ImageView getDevImage;

  @NonNull
  public final LinearLayout getDevLl;

  @NonNull
  public final TextView getDevModel;

  @NonNull
  public final TextView getDevName;

  @NonNull
  public final TextView getDevType;

  /**
   * Reached only from bind, once all lookups have found a view.
   */
  private DeviceListItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout getDevContent, @NonNull ImageView getDevImage,
      @NonNull LinearLayout getDevLl, @NonNull TextView getDevModel, @NonNull TextView getDevName,
      @NonNull TextView getDevType) {
    this.rootView = rootView;
    this.getDevContent = getDevContent;
    this.getDevImage = getDevImage;
    this.getDevLl = getDevLl;
    this.getDevModel = getDevModel;
    this.getDevName = getDevName;
    this.getDevType = getDevType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here, and attachment happens in the next step. A
    // null parent with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.device_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This needs no null check because rootView is non-null by contract. A root that is not a
      // RelativeLayout throws ClassCastException before any lookup runs.
      RelativeLayout getDevContent = (RelativeLayout) rootView;

      id = R.id.get_dev_image;
      ImageView getDevImage = ViewBindings.findChildViewById(rootView, id);
      if (getDevImage == null) {
        break missingId;
      }

      id = R.id.get_dev_ll;
      LinearLayout getDevLl = ViewBindings.findChildViewById(rootView, id);
      if (getDevLl == null) {
        break missingId;
      }

      id = R.id.get_dev_model;
      TextView getDevModel = ViewBindings.findChildViewById(rootView, id);
      if (getDevModel == null) {
        break missingId;
      }

      id = R.id.get_dev_name;
      TextView getDevName = ViewBindings.findChildViewById(rootView, id);
      if (getDevName == null) {
        break missingId;
      }

      id = R.id.get_dev_type;
      TextView getDevType = ViewBindings.findChildViewById(rootView, id);
      if (getDevType == null) {
        break missingId;
      }

      return new DeviceListItemLayoutBinding((RelativeLayout) rootView, getDevContent, getDevImage,
          getDevLl, getDevModel, getDevName, getDevType);
    }
    // id holds whichever of the five lookups broke out. For example, a missing get_dev_model puts
    // that resource's name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
