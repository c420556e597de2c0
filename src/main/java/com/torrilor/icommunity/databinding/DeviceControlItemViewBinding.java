/*
 * Binds the device_control_item_view layout, whose root is a CardView, to a button, two text
 * views, a SwitchCompat, a divider view and a status image. controlDeviceContainer is the root
 * itself, not a child. bind interleaves the root cast with the id lookups and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class DeviceControlItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button controlDeviceBt;

  /**
   * The same object as the private root field, so it always equals getRoot().
   */
  @NonNull
  public final CardView controlDeviceContainer;

  @NonNull
  public final TextView controlDeviceName;

  @NonNull
  public final TextView controlDevicePrompt;

  @NonNull
  public final SwitchCompat controlDeviceSwitch;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView status;

  private DeviceControlItemViewBinding(@NonNull CardView rootView,
      @NonNull Button controlDeviceBt, @NonNull CardView controlDeviceContainer,
      @NonNull TextView controlDeviceName, @NonNull TextView controlDevicePrompt,
      @NonNull SwitchCompat controlDeviceSwitch, @NonNull View line, @NonNull ImageView status) {
    this.rootView = rootView;
    this.controlDeviceBt = controlDeviceBt;
    this.controlDeviceContainer = controlDeviceContainer;
    this.controlDeviceName = controlDeviceName;
    this.controlDevicePrompt = controlDevicePrompt;
    this.controlDeviceSwitch = controlDeviceSwitch;
    this.line = line;
    this.status = status;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceControlItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceControlItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params here. Attaching is left to addView, so attachToParent
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.device_control_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceControlItemViewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.control_device_bt;
      // The only lookup before the root cast. A missing control_device_bt is reported even if the
      // root is not a CardView.
      Button controlDeviceBt = ViewBindings.findChildViewById(rootView, id);
      if (controlDeviceBt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView. That happens only after
      // control_device_bt was found and before the remaining five lookups.
      CardView controlDeviceContainer = (CardView) rootView;

      id = R.id.control_device_name;
      TextView controlDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (controlDeviceName == null) {
        break missingId;
      }

      id = R.id.control_device_prompt;
      TextView controlDevicePrompt = ViewBindings.findChildViewById(rootView, id);
      if (controlDevicePrompt == null) {
        break missingId;
      }

      id = R.id.control_device_switch;
      SwitchCompat controlDeviceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (controlDeviceSwitch == null) {
        break missingId;
      }

      id = R.id.line;
      // Typed as a plain View, so any widget may carry this id.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as controlDeviceContainer.
      return new DeviceControlItemViewBinding((CardView) rootView, controlDeviceBt,
          controlDeviceContainer, controlDeviceName, controlDevicePrompt, controlDeviceSwitch, line,
          status);
    }
    // The message names only the first missing id, following the lookup order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
