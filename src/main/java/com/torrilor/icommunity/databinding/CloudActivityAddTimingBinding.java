/*
 * Binds the cloud_activity_add_timing layout to four typed children under a LinearLayout root: a
 * RecyclerView, a RelativeLayout, a SwitchCompat and a TextView. The inflate overloads produce the
 * tree, and bind checks the four IDs in field order. bind then builds the binding only if all four
 * are present. A missing ID ends in a NullPointerException naming it.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class CloudActivityAddTimingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView addTimingRv;

  @NonNull
  public final RelativeLayout timerEnableRl;

  @NonNull
  public final SwitchCompat timerEnableSwitch;

  @NonNull
  public final TextView timerEnableTv;

  private CloudActivityAddTimingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView addTimingRv, @NonNull RelativeLayout timerEnableRl,
      @NonNull SwitchCompat timerEnableSwitch, @NonNull TextView timerEnableTv) {
    this.rootView = rootView;
    this.addTimingRv = addTimingRv;
    this.timerEnableRl = timerEnableRl;
    this.timerEnableSwitch = timerEnableSwitch;
    this.timerEnableTv = timerEnableTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the LinearLayout root checked by bind's cast, for attaching or setting as content.
    return rootView;
  }

  @NonNull
  public static CloudActivityAddTimingBinding inflate(@NonNull LayoutInflater inflater) {
    // This path has no parent: the result is detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudActivityAddTimingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the add below happens at most once. A true
    // attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.cloud_activity_add_timing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudActivityAddTimingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // The break leaves id at the failing ID. If addTimingRv is absent, none of the later three
    // lookups run.
    missingId: {
      id = R.id.addTimingRv;
      RecyclerView addTimingRv = ViewBindings.findChildViewById(rootView, id);
      if (addTimingRv == null) {
        break missingId;
      }

      id = R.id.timer_enable_rl;
      RelativeLayout timerEnableRl = ViewBindings.findChildViewById(rootView, id);
      if (timerEnableRl == null) {
        break missingId;
      }

      id = R.id.timer_enable_switch;
      // The assignment is typed, so a view with this ID that is not a SwitchCompat throws
      // ClassCastException here.
      SwitchCompat timerEnableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timerEnableSwitch == null) {
        break missingId;
      }

      id = R.id.timer_enable_tv;
      TextView timerEnableTv = ViewBindings.findChildViewById(rootView, id);
      if (timerEnableTv == null) {
        break missingId;
      }

      // This cast fails if the layout's root is anything other than a LinearLayout.
      return new CloudActivityAddTimingBinding((LinearLayout) rootView, addTimingRv, timerEnableRl,
          timerEnableSwitch, timerEnableTv);
    }
    // For a missing timer_enable_tv the message ends in
    // com.torrilor.icommunity:id/timer_enable_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
