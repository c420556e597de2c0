/*
 * Binds wifi_device_layout, a LinearLayout root holding a TextView and a Button for negative and
 * positive operations, a switchId TextView and a RecyclerView. inflate builds the layout, and bind
 * resolves the four children in order, throwing a NullPointerException that names the first one
 * missing. The private constructor means a binding exists only once all four lookups have
 * succeeded.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class WifiDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, unlike the positive control, so Button-only members need a cast.
   */
  @NonNull
  public final TextView deviceOperationBnNegative;

  @NonNull
  public final Button deviceOperationBnPositive;

  @NonNull
  public final TextView switchId;

  @NonNull
  public final RecyclerView wifiDeviceOperationRv;

  private WifiDeviceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceOperationBnNegative, @NonNull Button deviceOperationBnPositive,
      @NonNull TextView switchId, @NonNull RecyclerView wifiDeviceOperationRv) {
    this.rootView = rootView;
    this.deviceOperationBnNegative = deviceOperationBnNegative;
    this.deviceOperationBnPositive = deviceOperationBnPositive;
    this.switchId = switchId;
    this.wifiDeviceOperationRv = wifiDeviceOperationRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is detached and its layout_ attributes from the XML go
    // unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so that the call returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.wifi_device_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiDeviceLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.device_operation_bn_negative;
      TextView deviceOperationBnNegative = ViewBindings.findChildViewById(rootView, id);
      if (deviceOperationBnNegative == null) {
        break missingId;
      }

      id = R.id.device_operation_bn_positive;
      // The match is cast to Button, so a view of another type with this id throws
      // ClassCastException rather than breaking out.
      Button deviceOperationBnPositive = ViewBindings.findChildViewById(rootView, id);
      if (deviceOperationBnPositive == null) {
        break missingId;
      }

      id = R.id.switch_id;
      TextView switchId = ViewBindings.findChildViewById(rootView, id);
      if (switchId == null) {
        break missingId;
      }

      id = R.id.wifi_device_operation_rv;
      // Last lookup. If it fails after the first three succeed, the message names
      // wifi_device_operation_rv.
      RecyclerView wifiDeviceOperationRv = ViewBindings.findChildViewById(rootView, id);
      if (wifiDeviceOperationRv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new WifiDeviceLayoutBinding((LinearLayout) rootView, deviceOperationBnNegative,
          deviceOperationBnPositive, switchId, wifiDeviceOperationRv);
    }
    // Reached only by a break, with id set to the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
