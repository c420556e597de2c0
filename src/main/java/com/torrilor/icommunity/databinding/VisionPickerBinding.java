/*
 * Binds the vision_picker layout, whose root is itself a VisionPicker containing a DatePickerView
 * with id vision. bind looks up only that child. The visionPicker field is the same root cast
 * again, so it and getRoot return one object.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.DatePickerView;
import com.torrilor.icommunity.kotlin.customwidget.VisionPicker;

public final class VisionPickerBinding implements ViewBinding {
  @NonNull
  private final VisionPicker rootView;

  @NonNull
  public final DatePickerView vision;

  @NonNull
  public final VisionPicker visionPicker;

  private VisionPickerBinding(@NonNull VisionPicker rootView, @NonNull DatePickerView vision,
      @NonNull VisionPicker visionPicker) {
    this.rootView = rootView;
    this.vision = vision;
    this.visionPicker = visionPicker;
  }

  @Override
  @NonNull
  public VisionPicker getRoot() {
    return rootView;
  }

  @NonNull
  public static VisionPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the picker detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisionPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching here would return the parent instead of the VisionPicker root, and the casts in
    // bind would then fail.
    View root = inflater.inflate(R.layout.vision_picker, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisionPickerBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id holding the first missing view.
    int id;
    missingId: {
      id = R.id.vision;
      DatePickerView vision = ViewBindings.findChildViewById(rootView, id);
      if (vision == null) {
        break missingId;
      }

      // The root needs no lookup. Once vision has been found, the only way bind can still fail is
      // a ClassCastException if the root is not a VisionPicker.
      VisionPicker visionPicker = (VisionPicker) rootView;

      return new VisionPickerBinding((VisionPicker) rootView, vision, visionPicker);
    }
    // Reached only when vision is absent; the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
