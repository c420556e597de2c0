/*
 * Binds the cloud_activity_curtain layout to seven typed children under a LinearLayout root. Four
 * of them are ImageViews, two are TextViews, and one is a nested LinearLayout. Both inflate
 * overloads end in bind. bind checks every child ID in field order and only then calls the private
 * constructor. If any lookup returns null, bind throws a NullPointerException naming the first
 * such ID. So every binding it returns has all seven views, each stored in a final public field.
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

public final class CloudActivityCurtainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countdownReminder;

  @NonNull
  public final ImageView curtainClose;

  @NonNull
  public final ImageView curtainOpen;

  @NonNull
  public final ImageView curtainPause;

  @NonNull
  public final ImageView curtainSwitchBg;

  @NonNull
  public final TextView setTimer;

  /**
   * The only nested layout among the children; bind requires it to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout smartTimerLl;

  private CloudActivityCurtainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countdownReminder, @NonNull ImageView curtainClose,
      @NonNull ImageView curtainOpen, @NonNull ImageView curtainPause,
      @NonNull ImageView curtainSwitchBg, @NonNull TextView setTimer,
      @NonNull LinearLayout smartTimerLl) {
    this.rootView = rootView;
    this.countdownReminder = countdownReminder;
    this.curtainClose = curtainClose;
    this.curtainOpen = curtainOpen;
    this.curtainPause = curtainPause;
    this.curtainSwitchBg = curtainSwitchBg;
    this.setTimer = setTimer;
    this.smartTimerLl = smartTimerLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the root cast in bind, the view a caller attaches or sets as content.
    return rootView;
  }

  @NonNull
  public static CloudActivityCurtainBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudActivityCurtainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater make fitting layout params while leaving
    // attachment to the optional add below. That add throws if attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.cloud_activity_curtain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudActivityCurtainBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // id always holds the ID being looked up, so a break carries it to the error message. If
    // curtain_open and smart_timer_ll were both missing, curtain_open is the one named.
    missingId: {
      id = R.id.countdown_reminder;
      TextView countdownReminder = ViewBindings.findChildViewById(rootView, id);
      if (countdownReminder == null) {
        break missingId;
      }

      id = R.id.curtain_close;
      ImageView curtainClose = ViewBindings.findChildViewById(rootView, id);
      if (curtainClose == null) {
        break missingId;
      }

      id = R.id.curtain_open;
      ImageView curtainOpen = ViewBindings.findChildViewById(rootView, id);
      if (curtainOpen == null) {
        break missingId;
      }

      id = R.id.curtain_pause;
      ImageView curtainPause = ViewBindings.findChildViewById(rootView, id);
      if (curtainPause == null) {
        break missingId;
      }

      id = R.id.curtain_switch_bg;
      // The result is typed, so a view under curtain_switch_bg that is not an ImageView throws
      // ClassCastException here.
      ImageView curtainSwitchBg = ViewBindings.findChildViewById(rootView, id);
      if (curtainSwitchBg == null) {
        break missingId;
      }

      id = R.id.setTimer;
      TextView setTimer = ViewBindings.findChildViewById(rootView, id);
      if (setTimer == null) {
        break missingId;
      }

      id = R.id.smart_timer_ll;
      LinearLayout smartTimerLl = ViewBindings.findChildViewById(rootView, id);
      if (smartTimerLl == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new CloudActivityCurtainBinding((LinearLayout) rootView, countdownReminder,
          curtainClose, curtainOpen, curtainPause, curtainSwitchBg, setTimer, smartTimerLl);
    }
    // A missing setTimer yields a message ending in com.torrilor.icommunity:id/setTimer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
