/*
 * Binds the device_add_prompt layout, whose root is a RelativeLayout, to typed fields. The root is
 * exposed twice, as deviceContent and through getRoot. bind first casts the root, then looks up
 * device_name, prompt_rl and station_rl in order, and reports the first missing id in a
 * NullPointerException.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class DeviceAddPromptBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root itself, not to a child found by id.
   */
  @NonNull
  public final RelativeLayout deviceContent;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final RelativeLayout promptRl;

  @NonNull
  public final RelativeLayout stationRl;

  private DeviceAddPromptBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout deviceContent, @NonNull TextView deviceName,
      @NonNull RelativeLayout promptRl, @NonNull RelativeLayout stationRl) {
    this.rootView = rootView;
    this.deviceContent = deviceContent;
    this.deviceName = deviceName;
    this.promptRl = promptRl;
    this.stationRl = stationRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceAddPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params are not resolved and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceAddPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by addView below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.device_add_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceAddPromptBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // This cast comes before any lookup, so a wrong root type throws ClassCastException before
      // any child is checked.
      RelativeLayout deviceContent = (RelativeLayout) rootView;

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.prompt_rl;
      // Found by id like device_name. Because prompt_rl is searched under the root, a missing
      // prompt_rl stops the bind before station_rl is checked.
      RelativeLayout promptRl = ViewBindings.findChildViewById(rootView, id);
      if (promptRl == null) {
        break missingId;
      }

      id = R.id.station_rl;
      RelativeLayout stationRl = ViewBindings.findChildViewById(rootView, id);
      if (stationRl == null) {
        break missingId;
      }

      return new DeviceAddPromptBinding((RelativeLayout) rootView, deviceContent, deviceName,
          promptRl, stationRl);
    }
    // id holds the last value assigned before the break, which is always one of the three
    // looked-up ids, never the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
