/*
 * Binds the settings_item_view layout to a ConstraintLayout root with three children. inflate
 * turns the layout into views and passes the root to bind, which finds the arrow image, the switch
 * and the title by ID. bind returns a binding only when all three exist and otherwise throws
 * naming the first missing one.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class SettingsItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView settingsNext;

  /**
   * The lookup's generic result is cast to SwitchCompat, so a view of another class under
   * settings_switch throws ClassCastException rather than NullPointerException.
   */
  @NonNull
  public final SwitchCompat settingsSwitch;

  @NonNull
  public final TextView settingsTitle;

  private SettingsItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView settingsNext, @NonNull SwitchCompat settingsSwitch,
      @NonNull TextView settingsTitle) {
    this.rootView = rootView;
    this.settingsNext = settingsNext;
    this.settingsSwitch = settingsSwitch;
    this.settingsTitle = settingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_item_view, parent, false);
    // A true attachToParent with a null parent fails on this call, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemViewBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block before the return, so the code after it runs only for a missing
    // view; for example, a missing settings_title is reported only after settings_next and
    // settings_switch were found.
    missingId: {
      id = R.id.settings_next;
      ImageView settingsNext = ViewBindings.findChildViewById(rootView, id);
      if (settingsNext == null) {
        break missingId;
      }

      id = R.id.settings_switch;
      SwitchCompat settingsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsSwitch == null) {
        break missingId;
      }

      id = R.id.settings_title;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      return new SettingsItemViewBinding((ConstraintLayout) rootView, settingsNext, settingsSwitch,
          settingsTitle);
    }
    // The name is taken from the root's resources, so it matches the package:id/name form, e.g.
    // ending in id/settings_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
