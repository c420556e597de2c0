/*
 * Binds the timing_item_view layout, whose root is a SwipeMenuLayout, to typed references for a
 * delete button, a container and a switch with two text views. inflate creates the views and then
 * calls bind, which resolves each id in order and constructs the binding only if none is absent.
 * If one is absent, bind throws with that id's resource name.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class TimingItemViewBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final Button timingDelete;

  @NonNull
  public final RelativeLayout wifiSwitchContainer;

  @NonNull
  public final TextView wifiSwitchLoop;

  @NonNull
  public final SwitchCompat wifiSwitchSwitchcompat;

  @NonNull
  public final TextView wifiSwitchTime;

  /**
   * Private; bind supplies only views it has already found.
   */
  private TimingItemViewBinding(@NonNull SwipeMenuLayout rootView, @NonNull Button timingDelete,
      @NonNull RelativeLayout wifiSwitchContainer, @NonNull TextView wifiSwitchLoop,
      @NonNull SwitchCompat wifiSwitchSwitchcompat, @NonNull TextView wifiSwitchTime) {
    this.rootView = rootView;
    this.timingDelete = timingDelete;
    this.wifiSwitchContainer = wifiSwitchContainer;
    this.wifiSwitchLoop = wifiSwitchLoop;
    this.wifiSwitchSwitchcompat = wifiSwitchSwitchcompat;
    this.wifiSwitchTime = wifiSwitchTime;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimingItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view whose root layout_ attributes were not applied to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimingItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the SwipeMenuLayout root that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.timing_item_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimingItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is set before each lookup, a failed wifi_switch_loop lookup exits with id equal
    // to R.id.wifi_switch_loop, and the last two ids are never checked.
    missingId: {
      id = R.id.timing_delete;
      Button timingDelete = ViewBindings.findChildViewById(rootView, id);
      if (timingDelete == null) {
        break missingId;
      }

      id = R.id.wifi_switch_container;
      RelativeLayout wifiSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (wifiSwitchContainer == null) {
        break missingId;
      }

      id = R.id.wifi_switch_loop;
      TextView wifiSwitchLoop = ViewBindings.findChildViewById(rootView, id);
      if (wifiSwitchLoop == null) {
        break missingId;
      }

      id = R.id.wifi_switch_switchcompat;
      SwitchCompat wifiSwitchSwitchcompat = ViewBindings.findChildViewById(rootView, id);
      if (wifiSwitchSwitchcompat == null) {
        break missingId;
      }

      id = R.id.wifi_switch_time;
      TextView wifiSwitchTime = ViewBindings.findChildViewById(rootView, id);
      if (wifiSwitchTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a SwipeMenuLayout, or it throws
      // ClassCastException.
      return new TimingItemViewBinding((SwipeMenuLayout) rootView, timingDelete,
          wifiSwitchContainer, wifiSwitchLoop, wifiSwitchSwitchcompat, wifiSwitchTime);
    }
    // The resource name, such as one ending in id/wifi_switch_loop, makes the error message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
