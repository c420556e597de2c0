/*
 * Wraps an inflated old_man_activity_item_view layout with a LinearLayout root, exposing two image
 * views and four NoPaddingTextView fields for date-time, location, number and title. The inflate
 * overloads pass the tree to bind. bind looks up six children in a fixed order and constructs the
 * binding only when all are found; the first missing one is named in a NullPointerException.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class OldManActivityItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityBg;

  @NonNull
  public final ImageView activityFinish;

  @NonNull
  public final NoPaddingTextView itemActivityDatetime;

  @NonNull
  public final NoPaddingTextView itemActivityLocation;

  @NonNull
  public final NoPaddingTextView itemActivityNumber;

  @NonNull
  public final NoPaddingTextView itemActivityTitle;

  private OldManActivityItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activityBg, @NonNull ImageView activityFinish,
      @NonNull NoPaddingTextView itemActivityDatetime,
      @NonNull NoPaddingTextView itemActivityLocation,
      @NonNull NoPaddingTextView itemActivityNumber,
      @NonNull NoPaddingTextView itemActivityTitle) {
    this.rootView = rootView;
    this.activityBg = activityBg;
    this.activityFinish = activityFinish;
    this.itemActivityDatetime = itemActivityDatetime;
    this.itemActivityLocation = itemActivityLocation;
    this.itemActivityNumber = itemActivityNumber;
    this.itemActivityTitle = itemActivityTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldManActivityItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldManActivityItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root, not parent, while parent still
    // supplies layout parameters. Attaching is done by hand, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.old_man_activity_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldManActivityItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id first, so a break leaves id at the failing lookup. For
    // example, if activity_finish and item_activity_title are both missing, the block stops at
    // activity_finish and that is the ID reported.
    missingId: {
      id = R.id.activity_bg;
      ImageView activityBg = ViewBindings.findChildViewById(rootView, id);
      if (activityBg == null) {
        break missingId;
      }

      id = R.id.activity_finish;
      ImageView activityFinish = ViewBindings.findChildViewById(rootView, id);
      if (activityFinish == null) {
        break missingId;
      }

      id = R.id.item_activity_datetime;
      // The found view is assigned to a NoPaddingTextView variable, so a view of another type
      // under this ID fails with ClassCastException.
      NoPaddingTextView itemActivityDatetime = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityDatetime == null) {
        break missingId;
      }

      id = R.id.item_activity_location;
      NoPaddingTextView itemActivityLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityLocation == null) {
        break missingId;
      }

      id = R.id.item_activity_number;
      NoPaddingTextView itemActivityNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityNumber == null) {
        break missingId;
      }

      id = R.id.item_activity_title;
      NoPaddingTextView itemActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityTitle == null) {
        break missingId;
      }

      // Unchecked cast: the root must be a LinearLayout or this throws ClassCastException.
      return new OldManActivityItemViewBinding((LinearLayout) rootView, activityBg, activityFinish,
          itemActivityDatetime, itemActivityLocation, itemActivityNumber, itemActivityTitle);
    }
    // Converts the numeric ID to its resource name so the message reads as a layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
