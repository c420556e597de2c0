/*
 * Holds typed references to the views of the udm20_item_layout layout, whose root is a
 * LinearLayout holding a switch, two text views and an image view. Both inflate overloads lead
 * into bind. bind looks up each child by id and builds the binding only when all four are found;
 * otherwise it throws, naming the first absent id. Callers then read the public fields instead of
 * searching the tree themselves.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class Udm20ItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat controllerSwitch;

  @NonNull
  public final TextView controllerTips;

  @NonNull
  public final TextView controllerTitle;

  @NonNull
  public final ImageView inputStatus;

  /**
   * Private, so instances come only from bind, which has already checked that every field is
   * non-null.
   */
  private Udm20ItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat controllerSwitch, @NonNull TextView controllerTips,
      @NonNull TextView controllerTitle, @NonNull ImageView inputStatus) {
    this.rootView = rootView;
    this.controllerSwitch = controllerSwitch;
    this.controllerTips = controllerTips;
    this.controllerTitle = controllerTitle;
    this.inputStatus = inputStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Udm20ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Udm20ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as true here would make the inflater return parent instead of the
    // layout root, and bind would then cast the wrong view; so attaching is done separately below.
    View root = inflater.inflate(R.layout.udm20_item_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Udm20ItemLayoutBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id holding the first missing view.
    int id;
    missingId: {
      id = R.id.controller_switch;
      SwitchCompat controllerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (controllerSwitch == null) {
        break missingId;
      }

      id = R.id.controller_tips;
      TextView controllerTips = ViewBindings.findChildViewById(rootView, id);
      if (controllerTips == null) {
        break missingId;
      }

      id = R.id.controller_title;
      TextView controllerTitle = ViewBindings.findChildViewById(rootView, id);
      if (controllerTitle == null) {
        break missingId;
      }

      id = R.id.input_status;
      ImageView inputStatus = ViewBindings.findChildViewById(rootView, id);
      if (inputStatus == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new Udm20ItemLayoutBinding((LinearLayout) rootView, controllerSwitch, controllerTips,
          controllerTitle, inputStatus);
    }
    // Reached only through a break; converts the numeric id into a resource name of the form
    // package:id/entry so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
