/*
 * Binds the me_item_view layout, a ConstraintLayout root with a name TextView and a SwitchCompat.
 * inflate builds the tree and delegates to bind. bind requires both children and throws a
 * NullPointerException naming the first missing id, so a binding that exists always holds both
 * views.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class MeItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textName;

  @NonNull
  public final SwitchCompat workerSwitch;

  private MeItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textName,
      @NonNull SwitchCompat workerSwitch) {
    this.rootView = rootView;
    this.textName = textName;
    this.workerSwitch = workerSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params; attaching is done separately below and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.me_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // textName is checked before worker_switch, so if both are missing the exception names
    // textName. The id names must match those in the layout exactly, including their mixed
    // spelling styles.
    missingId: {
      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.worker_switch;
      // If the view under this id is not a SwitchCompat, this assignment throws ClassCastException
      // rather than the missing-view error.
      SwitchCompat workerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (workerSwitch == null) {
        break missingId;
      }

      return new MeItemViewBinding((ConstraintLayout) rootView, textName, workerSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
