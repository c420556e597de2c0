/*
 * Binds the download progress dialog layout: a FrameLayout root with a progress bar and three text
 * views for message, number and percent. inflate builds the tree, and bind looks up the four
 * children in order. bind throws, naming the first one absent, so the public fields are never
 * null.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class DownloadProgressDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressMessage;

  @NonNull
  public final TextView progressNumber;

  @NonNull
  public final TextView progressPercent;

  /**
   * Only bind calls this, once each view is found.
   */
  private DownloadProgressDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView progressMessage,
      @NonNull TextView progressNumber, @NonNull TextView progressPercent) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressMessage = progressMessage;
    this.progressNumber = progressNumber;
    this.progressPercent = progressPercent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.download_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProgressDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Breaking out leaves id on the failed lookup. For example, a missing progress_percent passes
    // three checks and reports that id.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.progress_number;
      TextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.progress_percent;
      TextView progressPercent = ViewBindings.findChildViewById(rootView, id);
      if (progressPercent == null) {
        break missingId;
      }

      // A root of a type other than FrameLayout throws ClassCastException here, after the lookups.
      return new DownloadProgressDialogBinding((FrameLayout) rootView, progress, progressMessage,
          progressNumber, progressPercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
