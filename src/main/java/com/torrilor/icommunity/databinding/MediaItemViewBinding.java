/*
 * Binds the media item layout, rooted at a SwipeMenuLayout, exposing the delete button, the item
 * container, name and time text, and the photo and video images. inflate builds the tree and
 * passes it to bind. bind casts the root, resolves the six other children in order, and returns
 * the binding or throws a NullPointerException naming the first missing id. mediaContentView and
 * getRoot() refer to the same SwipeMenuLayout.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class MediaItemViewBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  /**
   * Not a separate child, because bind sets it to the root itself.
   */
  @NonNull
  public final SwipeMenuLayout mediaContentView;

  @NonNull
  public final Button mediaDelete;

  @NonNull
  public final LinearLayout mediaItemView;

  @NonNull
  public final TextView mediaName;

  @NonNull
  public final ImageView mediaPhoto;

  @NonNull
  public final TextView mediaTime;

  @NonNull
  public final ImageView mediaVideo;

  private MediaItemViewBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull SwipeMenuLayout mediaContentView, @NonNull Button mediaDelete,
      @NonNull LinearLayout mediaItemView, @NonNull TextView mediaName,
      @NonNull ImageView mediaPhoto, @NonNull TextView mediaTime, @NonNull ImageView mediaVideo) {
    this.rootView = rootView;
    this.mediaContentView = mediaContentView;
    this.mediaDelete = mediaDelete;
    this.mediaItemView = mediaItemView;
    this.mediaName = mediaName;
    this.mediaPhoto = mediaPhoto;
    this.mediaTime = mediaTime;
    this.mediaVideo = mediaVideo;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only contributes layout params and the returned
    // root is always the SwipeMenuLayout.
    View root = inflater.inflate(R.layout.media_item_view, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // when every child exists. It needs no id, so id is still unassigned here; each break below
      // assigns id first, so it is always set when the exception is built.
      SwipeMenuLayout mediaContentView = (SwipeMenuLayout) rootView;

      id = R.id.media_delete;
      Button mediaDelete = ViewBindings.findChildViewById(rootView, id);
      if (mediaDelete == null) {
        break missingId;
      }

      id = R.id.media_item_view;
      LinearLayout mediaItemView = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemView == null) {
        break missingId;
      }

      id = R.id.media_name;
      TextView mediaName = ViewBindings.findChildViewById(rootView, id);
      if (mediaName == null) {
        break missingId;
      }

      id = R.id.media_photo;
      ImageView mediaPhoto = ViewBindings.findChildViewById(rootView, id);
      if (mediaPhoto == null) {
        break missingId;
      }

      id = R.id.media_time;
      TextView mediaTime = ViewBindings.findChildViewById(rootView, id);
      if (mediaTime == null) {
        break missingId;
      }

      id = R.id.media_video;
      ImageView mediaVideo = ViewBindings.findChildViewById(rootView, id);
      if (mediaVideo == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so rootView and mediaContentView are
      // the same instance.
      return new MediaItemViewBinding((SwipeMenuLayout) rootView, mediaContentView, mediaDelete,
          mediaItemView, mediaName, mediaPhoto, mediaTime, mediaVideo);
    }
    // Reached only by a break, with id naming the first child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
