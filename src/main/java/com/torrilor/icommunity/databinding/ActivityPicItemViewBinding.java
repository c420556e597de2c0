/*
 * Gives typed access to the two ImageViews of the activity_pic_item_view layout. inflate creates
 * the tree, optionally attaches it to a parent, and passes the root to bind. bind looks up
 * activity_delete and then activity_pic, and returns a binding only when both exist. If either is
 * missing, it throws a NullPointerException naming the first one absent.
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

public final class ActivityPicItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activityDelete;

  @NonNull
  public final ImageView activityPic;

  /**
   * Both view arguments are ImageViews, so swapping them at the call in bind would still compile
   * but would bind the wrong views to the fields.
   */
  private ActivityPicItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityDelete, @NonNull ImageView activityPic) {
    this.rootView = rootView;
    this.activityDelete = activityDelete;
    this.activityPic = activityPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPicItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPicItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView, so the parent only supplies layout params. With
    // attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_pic_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPicItemViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error below.
    int id;
    missingId: {
      // activity_delete is checked first. If both views are missing, the error names
      // activity_delete rather than activity_pic.
      id = R.id.activity_delete;
      ImageView activityDelete = ViewBindings.findChildViewById(rootView, id);
      if (activityDelete == null) {
        break missingId;
      }

      id = R.id.activity_pic;
      ImageView activityPic = ViewBindings.findChildViewById(rootView, id);
      if (activityPic == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws a ClassCastException.
      return new ActivityPicItemViewBinding((ConstraintLayout) rootView, activityDelete, activityPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
