/*
 * Gives typed access to the three required views of the activity_photo_browser layout: a
 * background layout, a GestureView and a PhotoView. inflate builds the tree and hands its root to
 * bind. bind looks the views up in the order browser_bg, gesture, photo_view and stops at the
 * first one missing, throwing a NullPointerException with that ID's name. The binding keeps final
 * references, so it always reflects the tree passed to bind.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.getstream.photoview.PhotoView;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.GestureView;

public final class ActivityPhotoBrowserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout browserBg;

  @NonNull
  public final GestureView gesture;

  @NonNull
  public final PhotoView photoView;

  private ActivityPhotoBrowserBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout browserBg, @NonNull GestureView gesture,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.browserBg = browserBg;
    this.gesture = gesture;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached only by the addView below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_photo_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBrowserBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error below.
    int id;
    // Example: if gesture is missing but browser_bg exists, the lookup of browser_bg succeeds,
    // then the break carries gesture's ID to the error.
    missingId: {
      id = R.id.browser_bg;
      RelativeLayout browserBg = ViewBindings.findChildViewById(rootView, id);
      if (browserBg == null) {
        break missingId;
      }

      id = R.id.gesture;
      GestureView gesture = ViewBindings.findChildViewById(rootView, id);
      if (gesture == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the root is not a RelativeLayout, which can
      // happen when bind is given a view from another layout.
      return new ActivityPhotoBrowserBinding((RelativeLayout) rootView, browserBg, gesture,
          photoView);
    }
    // The numeric ID is turned back into its resource name so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
