/*
 * Wraps the activity_gallery_browser layout, whose root is a RelativeLayout, in a holder for its
 * page-number text view and its ViewPager. Both inflate paths end in bind, which requires both
 * children and throws a NullPointerException naming the first one it cannot find.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.torrilor.icommunity.R;

public final class ActivityGalleryBrowserBinding implements ViewBinding {
  /**
   * Typed root returned by getRoot; bind casts the given view to RelativeLayout to fill it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView phonePageNumber;

  @NonNull
  public final ViewPager photoViewPager;

  private ActivityGalleryBrowserBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView phonePageNumber, @NonNull ViewPager photoViewPager) {
    this.rootView = rootView;
    this.phonePageNumber = phonePageNumber;
    this.photoViewPager = photoViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so inflate returns the layout root, not parent, and bind
    // receives the right view.
    View root = inflater.inflate(R.layout.activity_gallery_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up phone_page_number first, then photo_view_pager; that order decides which id is
   * reported when both are absent.
   */
  @NonNull
  public static ActivityGalleryBrowserBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.phone_page_number;
      TextView phonePageNumber = ViewBindings.findChildViewById(rootView, id);
      if (phonePageNumber == null) {
        break missingId;
      }

      id = R.id.photo_view_pager;
      ViewPager photoViewPager = ViewBindings.findChildViewById(rootView, id);
      if (photoViewPager == null) {
        break missingId;
      }

      return new ActivityGalleryBrowserBinding((RelativeLayout) rootView, phonePageNumber,
          photoViewPager);
    }
    // If phone_page_number is absent, id is still R.id.phone_page_number here and photo_view_pager
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
