/*
 * Binds the worker bottom sheet layout. inflate builds it from R.layout.worker_bottom_sheet, and
 * bind collects the avatar, close, name, phone, switch and type views into final fields. bind
 * checks each child id in turn and throws on the first one missing, so a returned binding is
 * complete. The sheet container itself is taken from the root rather than looked up.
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
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class WorkerBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView close;

  /**
   * Points to the same object as rootView, since bind fills it by casting the root instead of
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout pointsBottomSheet;

  @NonNull
  public final NoPaddingTextView workerName;

  @NonNull
  public final NoPaddingTextView workerPhone;

  /**
   * A SwitchCompat; the view with this id must be of that class, or bind fails with
   * ClassCastException on assignment.
   */
  @NonNull
  public final SwitchCompat workerSwitch;

  @NonNull
  public final TextView workerType;

  private WorkerBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView close, @NonNull ConstraintLayout pointsBottomSheet,
      @NonNull NoPaddingTextView workerName, @NonNull NoPaddingTextView workerPhone,
      @NonNull SwitchCompat workerSwitch, @NonNull TextView workerType) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.close = close;
    this.pointsBottomSheet = pointsBottomSheet;
    this.workerName = workerName;
    this.workerPhone = workerPhone;
    this.workerSwitch = workerSwitch;
    this.workerType = workerType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkerBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but never attached by the inflater; when
    // attachToParent is true, addView does the attaching, and a null parent then throws.
    View root = inflater.inflate(R.layout.worker_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkerBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // No lookup or null check here: findChildViewById searches only beneath the root, so the
      // root view is cast instead, and a root that is not a ConstraintLayout throws
      // ClassCastException before worker_name is checked.
      ConstraintLayout pointsBottomSheet = (ConstraintLayout) rootView;

      id = R.id.worker_name;
      NoPaddingTextView workerName = ViewBindings.findChildViewById(rootView, id);
      if (workerName == null) {
        break missingId;
      }

      id = R.id.worker_phone;
      NoPaddingTextView workerPhone = ViewBindings.findChildViewById(rootView, id);
      if (workerPhone == null) {
        break missingId;
      }

      id = R.id.worker_switch;
      SwitchCompat workerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (workerSwitch == null) {
        break missingId;
      }

      id = R.id.worker_type;
      TextView workerType = ViewBindings.findChildViewById(rootView, id);
      if (workerType == null) {
        break missingId;
      }

      return new WorkerBottomSheetBinding((ConstraintLayout) rootView, avatar, close,
          pointsBottomSheet, workerName, workerPhone, workerSwitch, workerType);
    }
    // id holds whichever lookup broke out, such as worker_phone when the name was found but the
    // phone was not, and its resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
