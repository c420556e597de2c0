/*
 * Gives typed access to six views, two ImageViews and four TextViews, under a LinearLayout root.
 * Construction always goes through bind, which is called directly or by either inflate method once
 * the tree is built. bind checks the ids one by one and stops at the first that is absent. A
 * returned instance therefore holds non-null references for all six fields and the root, fixed for
 * its lifetime.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class ActivityItemViewBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityBg;

  @NonNull
  public final ImageView activityFinish;

  @NonNull
  public final TextView itemActivityDatetime;

  @NonNull
  public final TextView itemActivityLocation;

  @NonNull
  public final TextView itemActivityNumber;

  @NonNull
  public final TextView itemActivityTitle;

  /**
   * Takes views that bind has already verified, so no checks are repeated here.
   */
  private ActivityItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView activityBg,
      @NonNull ImageView activityFinish, @NonNull TextView itemActivityDatetime,
      @NonNull TextView itemActivityLocation, @NonNull TextView itemActivityNumber,
      @NonNull TextView itemActivityTitle) {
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

  /**
   * Equivalent to the three-argument form with a null parent and attachToParent false.
   */
  @NonNull
  public static ActivityItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true, because parent.addView is called with
   * no null check.
   */
  @NonNull
  public static ActivityItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the new layout's own root rather than parent,
    // which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup skip straight to the error code below; only a full
    // set of six views reaches the constructor.
    missingId: {
      id = R.id.activity_bg;
      ImageView activityBg = rootView.findViewById(id);
      if (activityBg == null) {
        break missingId;
      }

      id = R.id.activity_finish;
      ImageView activityFinish = rootView.findViewById(id);
      if (activityFinish == null) {
        break missingId;
      }

      id = R.id.item_activity_datetime;
      TextView itemActivityDatetime = rootView.findViewById(id);
      if (itemActivityDatetime == null) {
        break missingId;
      }

      id = R.id.item_activity_location;
      TextView itemActivityLocation = rootView.findViewById(id);
      if (itemActivityLocation == null) {
        break missingId;
      }

      id = R.id.item_activity_number;
      TextView itemActivityNumber = rootView.findViewById(id);
      if (itemActivityNumber == null) {
        break missingId;
      }

      id = R.id.item_activity_title;
      TextView itemActivityTitle = rootView.findViewById(id);
      if (itemActivityTitle == null) {
        break missingId;
      }

      // If the layout's root is not a LinearLayout, this cast throws ClassCastException after all
      // lookups pass.
      return new ActivityItemViewBinding((LinearLayout) rootView, activityBg, activityFinish,
          itemActivityDatetime, itemActivityLocation, itemActivityNumber, itemActivityTitle);
    }
    // Example: if item_activity_location is absent, the four earlier lookups succeed, id holds
    // that id at the break, and the exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
