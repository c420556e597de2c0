/*
 * Binds wifi_device_item_view to typed references: inflate builds the tree, and bind resolves four
 * children by id, throwing with the name of the first one that is absent. The RelativeLayout root
 * is held both as rootView and as deviceContent, so those two fields and getRoot() give the same
 * object.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class WifiDeviceItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Never looked up by id; bind assigns the root view to it.
   */
  @NonNull
  public final RelativeLayout deviceContent;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceNameBottom;

  @NonNull
  public final TextView deviceValue;

  @NonNull
  public final LinearLayout titleLl;

  private WifiDeviceItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout deviceContent, @NonNull TextView deviceName,
      @NonNull TextView deviceNameBottom, @NonNull TextView deviceValue,
      @NonNull LinearLayout titleLl) {
    this.rootView = rootView;
    this.deviceContent = deviceContent;
    this.deviceName = deviceName;
    this.deviceNameBottom = deviceNameBottom;
    this.deviceValue = deviceValue;
    this.titleLl = titleLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiDeviceItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root comes back detached and its XML layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiDeviceItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the root itself rather than the parent, which bind depends on.
    View root = inflater.inflate(R.layout.wifi_device_item_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiDeviceItemViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // Taken from the root before any lookup and outside the null checks, because this view is
      // the root itself. The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout deviceContent = (RelativeLayout) rootView;

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_name_bottom;
      TextView deviceNameBottom = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameBottom == null) {
        break missingId;
      }

      id = R.id.device_value;
      TextView deviceValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceValue == null) {
        break missingId;
      }

      id = R.id.title_ll;
      // Checked last. When several ids are absent, the earliest in this order is reported; for
      // example, device_name_bottom is named before title_ll.
      LinearLayout titleLl = ViewBindings.findChildViewById(rootView, id);
      if (titleLl == null) {
        break missingId;
      }

      return new WifiDeviceItemViewBinding((RelativeLayout) rootView, deviceContent, deviceName,
          deviceNameBottom, deviceValue, titleLl);
    }
    // id holds the failed lookup, and getResourceName supplies a package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
