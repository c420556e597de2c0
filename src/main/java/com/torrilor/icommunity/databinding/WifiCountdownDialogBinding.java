/*
 * Binds wifi_countdown_dialog, a LinearLayout root with one required Switch, wifiSwitchCountdown.
 * inflate builds the layout and bind finds the switch, or throws a NullPointerException naming its
 * id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class WifiCountdownDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch wifiSwitchCountdown;

  private WifiCountdownDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Switch wifiSwitchCountdown) {
    this.rootView = rootView;
    this.wifiSwitchCountdown = wifiSwitchCountdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiCountdownDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root's XML layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiCountdownDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value; attaching, if asked for,
    // happens below.
    View root = inflater.inflate(R.layout.wifi_countdown_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiCountdownDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.wifi_switch_countdown;
      // A child with this id that is not a Switch fails the cast with ClassCastException rather
      // than reaching the null check.
      Switch wifiSwitchCountdown = ViewBindings.findChildViewById(rootView, id);
      if (wifiSwitchCountdown == null) {
        break missingId;
      }

      // Throws ClassCastException if bind receives a root that is not a LinearLayout.
      return new WifiCountdownDialogBinding((LinearLayout) rootView, wifiSwitchCountdown);
    }
    // Only one lookup exists, so the message always names the switch's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
