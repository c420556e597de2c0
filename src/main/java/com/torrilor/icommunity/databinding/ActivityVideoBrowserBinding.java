/*
 * Binds the activity_video_browser layout to typed fields, with one difference from plain lookups.
 * localPlayerContent is not searched for but is the root LinearLayout itself, so it and getRoot
 * return the same object. bind looks up the other six IDs in order and throws, naming the first
 * one missing. Otherwise it builds an instance whose fields stay fixed to that tree.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

/**
 * Seven public fields, but only six are found by ID; the seventh aliases the private root.
 */
public final class ActivityVideoBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView controller;

  @NonNull
  public final LinearLayout localPlayerContent;

  @NonNull
  public final TextView videoChronometer;

  @NonNull
  public final ImageView videoCover;

  @NonNull
  public final TextView videoError;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final RelativeLayout videoViewContent;

  private ActivityVideoBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView controller, @NonNull LinearLayout localPlayerContent,
      @NonNull TextView videoChronometer, @NonNull ImageView videoCover,
      @NonNull TextView videoError, @NonNull VideoView videoView,
      @NonNull RelativeLayout videoViewContent) {
    this.rootView = rootView;
    this.controller = controller;
    this.localPlayerContent = localPlayerContent;
    this.videoChronometer = videoChronometer;
    this.videoCover = videoCover;
    this.videoError = videoError;
    this.videoView = videoView;
    this.videoViewContent = videoViewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the addView below is called on
    // it directly.
    View root = inflater.inflate(R.layout.activity_video_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBrowserBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // Six IDs are checked in this order; for example, if controller through video_error are
      // found but video_view is not, id ends as R.id.video_view and the message names that
      // resource.
      id = R.id.controller;
      ImageView controller = ViewBindings.findChildViewById(rootView, id);
      if (controller == null) {
        break missingId;
      }

      // No lookup and no change to id here: the root itself is cast, so a root that is not a
      // LinearLayout fails with a ClassCastException rather than the missing-view exception.
      LinearLayout localPlayerContent = (LinearLayout) rootView;

      id = R.id.video_chronometer;
      TextView videoChronometer = ViewBindings.findChildViewById(rootView, id);
      if (videoChronometer == null) {
        break missingId;
      }

      id = R.id.video_cover;
      ImageView videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.video_error;
      TextView videoError = ViewBindings.findChildViewById(rootView, id);
      if (videoError == null) {
        break missingId;
      }

      id = R.id.video_view;
      // The VideoView type makes the assignment fail with a ClassCastException if the layout
      // declares another class for this ID.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.video_view_content;
      RelativeLayout videoViewContent = ViewBindings.findChildViewById(rootView, id);
      if (videoViewContent == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as localPlayerContent, so both fields
      // refer to one view.
      return new ActivityVideoBrowserBinding((LinearLayout) rootView, controller,
          localPlayerContent, videoChronometer, videoCover, videoError, videoView,
          videoViewContent);
    }
    // Only the first absent ID in check order is named; localPlayerContent can never be reported
    // here because it needs no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
