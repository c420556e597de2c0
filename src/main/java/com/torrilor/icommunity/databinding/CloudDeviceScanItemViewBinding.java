/*
 * Wraps cloud_device_scan_item_view, a LinearLayout holding four TextViews. The three-argument
 * inflate lets a container supply layout params without attaching the view. bind builds the
 * instance only when all four children are present. Otherwise it throws a NullPointerException
 * whose message names the first missing id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class CloudDeviceScanItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four fields are TextViews. Swapping one of them for another widget class in the layout
   * makes bind throw ClassCastException at its assignment.
   */
  @NonNull
  public final TextView deviceIp;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceNickname;

  @NonNull
  public final TextView deviceType;

  /**
   * Private; bind calls it only after all four lookups succeed, so every field is non-null.
   */
  private CloudDeviceScanItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceIp, @NonNull TextView deviceName, @NonNull TextView deviceNickname,
      @NonNull TextView deviceType) {
    this.rootView = rootView;
    this.deviceIp = deviceIp;
    this.deviceName = deviceName;
    this.deviceNickname = deviceNickname;
    this.deviceType = deviceType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudDeviceScanItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudDeviceScanItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. addView attaches the root when
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.cloud_device_scan_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudDeviceScanItemViewBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // device_ip is looked up first, so a tree with no children at all reports device_ip.
      id = R.id.device_ip;
      TextView deviceIp = ViewBindings.findChildViewById(rootView, id);
      if (deviceIp == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_nickname;
      TextView deviceNickname = ViewBindings.findChildViewById(rootView, id);
      if (deviceNickname == null) {
        break missingId;
      }

      id = R.id.device_type;
      TextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new CloudDeviceScanItemViewBinding((LinearLayout) rootView, deviceIp, deviceName,
          deviceNickname, deviceType);
    }
    // id still holds the constant whose lookup failed. A missing device_type gives a message
    // ending in id/device_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
