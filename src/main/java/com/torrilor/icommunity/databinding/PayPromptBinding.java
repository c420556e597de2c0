/*
 * Binds the pay prompt layout: an ImageView background and a NoPaddingTextView name inside a
 * ConstraintLayout root. Inflating R.layout.pay_prompt goes through bind. bind requires device_bg
 * and then device_name to exist under the root, and throws with the name of the first one that is
 * absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class PayPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceBg;

  /**
   * Declared as the custom NoPaddingTextView, so the device_name view must be of that class or a
   * subclass. A plain TextView under that id causes a ClassCastException in bind.
   */
  @NonNull
  public final NoPaddingTextView deviceName;

  private PayPromptBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView deviceBg,
      @NonNull NoPaddingTextView deviceName) {
    this.rootView = rootView;
    this.deviceBg = deviceBg;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params and attaches only when asked. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.pay_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayPromptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // With device_bg present and device_name absent, id is R.id.device_name when the block is
      // left. Had device_bg been absent, device_name would not be searched at all.
      id = R.id.device_bg;
      ImageView deviceBg = ViewBindings.findChildViewById(rootView, id);
      if (deviceBg == null) {
        break missingId;
      }

      id = R.id.device_name;
      NoPaddingTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // Requires the inflated root to be a ConstraintLayout. Any other root type throws at this
      // cast, after both children have been found.
      return new PayPromptBinding((ConstraintLayout) rootView, deviceBg, deviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
