/*
 * Wraps cloud_activity_wifi_switch and exposes seven children under a LinearLayout root: four
 * TextViews, two LinearLayouts and one ImageView. The inflate methods create the tree and hand it
 * to bind. bind is the only path to an instance; it checks the ids in a set order and throws on
 * the first one that is absent. Beyond the final view references, the binding keeps no state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class CloudActivityWifiSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * countDownText and countdownReminder are separate TextViews with separate ids, countDownText
   * and countdown_reminder. Mixing them up would silently write to the wrong view, since both have
   * the same type.
   */
  @NonNull
  public final TextView countDownText;

  @NonNull
  public final TextView countdownReminder;

  @NonNull
  public final LinearLayout imageLl;

  @NonNull
  public final LinearLayout smartTimerLl;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final ImageView wifiSwitchBg;

  @NonNull
  public final TextView wifiSwitchStatus;

  /**
   * Private; bind calls it only after all seven lookups have returned views, so no field is ever
   * null.
   */
  private CloudActivityWifiSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countDownText, @NonNull TextView countdownReminder,
      @NonNull LinearLayout imageLl, @NonNull LinearLayout smartTimerLl,
      @NonNull TextView timerText, @NonNull ImageView wifiSwitchBg,
      @NonNull TextView wifiSwitchStatus) {
    this.rootView = rootView;
    this.countDownText = countDownText;
    this.countdownReminder = countdownReminder;
    this.imageLl = imageLl;
    this.smartTimerLl = smartTimerLl;
    this.timerText = timerText;
    this.wifiSwitchBg = wifiSwitchBg;
    this.wifiSwitchStatus = wifiSwitchStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudActivityWifiSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudActivityWifiSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching happens solely through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cloud_activity_wifi_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudActivityWifiSwitchBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // This id is camelCase, unlike most of the others, and the R constant is used exactly as
      // declared. A failure message for it therefore ends in id/countDownText.
      id = R.id.countDownText;
      TextView countDownText = ViewBindings.findChildViewById(rootView, id);
      if (countDownText == null) {
        break missingId;
      }

      id = R.id.countdown_reminder;
      TextView countdownReminder = ViewBindings.findChildViewById(rootView, id);
      if (countdownReminder == null) {
        break missingId;
      }

      id = R.id.image_ll;
      LinearLayout imageLl = ViewBindings.findChildViewById(rootView, id);
      if (imageLl == null) {
        break missingId;
      }

      id = R.id.smart_timer_ll;
      LinearLayout smartTimerLl = ViewBindings.findChildViewById(rootView, id);
      if (smartTimerLl == null) {
        break missingId;
      }

      // timerText is also a camelCase id, and bind checks it after smart_timer_ll. If both are
      // missing, only smart_timer_ll is reported.
      id = R.id.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.wifi_switch_bg;
      ImageView wifiSwitchBg = ViewBindings.findChildViewById(rootView, id);
      if (wifiSwitchBg == null) {
        break missingId;
      }

      id = R.id.wifi_switch_status;
      TextView wifiSwitchStatus = ViewBindings.findChildViewById(rootView, id);
      if (wifiSwitchStatus == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root throws ClassCastException here, even
      // after every child was found.
      return new CloudActivityWifiSwitchBinding((LinearLayout) rootView, countDownText,
          countdownReminder, imageLl, smartTimerLl, timerText, wifiSwitchBg, wifiSwitchStatus);
    }
    // id names whichever lookup broke out of the block. A missing wifi_switch_status gives a
    // message ending in id/wifi_switch_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
