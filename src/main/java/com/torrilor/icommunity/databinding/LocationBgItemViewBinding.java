/*
 * Binds the location_bg_item_view layout, a ConstraintLayout root with two ImageViews,
 * location_bg_tag and location_bg_view. bind exposes the root twice, as rootView and as
 * locationBgContent, and looks up only the two ImageViews, throwing for the first one missing.
 * inflate builds the tree and passes its root into bind, the same as the other path.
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

public final class LocationBgItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout locationBgContent;

  @NonNull
  public final ImageView locationBgTag;

  @NonNull
  public final ImageView locationBgView;

  private LocationBgItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout locationBgContent, @NonNull ImageView locationBgTag,
      @NonNull ImageView locationBgView) {
    this.rootView = rootView;
    this.locationBgContent = locationBgContent;
    this.locationBgTag = locationBgTag;
    this.locationBgView = locationBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationBgItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationBgItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; false returns the new root so it can be attached by
    // hand and then bound.
    View root = inflater.inflate(R.layout.location_bg_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationBgItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself is the content container.
      ConstraintLayout locationBgContent = (ConstraintLayout) rootView;

      // The first possible break: if location_bg_tag is absent, id holds it and location_bg_view
      // is not searched.
      id = R.id.location_bg_tag;
      ImageView locationBgTag = ViewBindings.findChildViewById(rootView, id);
      if (locationBgTag == null) {
        break missingId;
      }

      id = R.id.location_bg_view;
      ImageView locationBgView = ViewBindings.findChildViewById(rootView, id);
      if (locationBgView == null) {
        break missingId;
      }

      // locationBgContent and rootView refer to the same view object, so getRoot() and
      // locationBgContent return the same ConstraintLayout.
      return new LocationBgItemViewBinding((ConstraintLayout) rootView, locationBgContent,
          locationBgTag, locationBgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
