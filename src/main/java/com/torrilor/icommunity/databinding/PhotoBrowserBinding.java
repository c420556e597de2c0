/*
 * Binds the photo browser layout: a RelativeLayout root containing another RelativeLayout, a
 * GestureView and a PhotoView from the io.getstream photoview library. inflate builds
 * R.layout.photo_browser and hands it to bind. bind needs browser_bg, gesture and photo_view,
 * checked in that order. browserBg is found by id rather than taken by casting the root.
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

public final class PhotoBrowserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout browserBg;

  @NonNull
  public final GestureView gesture;

  @NonNull
  public final PhotoView photoView;

  private PhotoBrowserBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout browserBg,
      @NonNull GestureView gesture, @NonNull PhotoView photoView) {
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
  public static PhotoBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but without attaching. addView runs afterwards only
    // when attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.photo_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoBrowserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.browser_bg;
      // Each id is stored before its search. If browser_bg and gesture are found but photo_view is
      // not, the thrown message names photo_view.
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

      // Created only after all three lookups succeed. The root must be a RelativeLayout, or this
      // cast throws.
      return new PhotoBrowserBinding((RelativeLayout) rootView, browserBg, gesture, photoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
