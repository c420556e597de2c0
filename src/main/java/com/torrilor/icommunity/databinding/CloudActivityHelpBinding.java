/*
 * Binds the cloud_activity_help layout to its single WebView child under a LinearLayout root.
 * inflate builds the tree and bind looks up help_web_view once, throwing a NullPointerException if
 * it is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class CloudActivityHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView helpWebView;

  private CloudActivityHelpBinding(@NonNull LinearLayout rootView,
      @NonNull WebView helpWebView) {
    this.rootView = rootView;
    this.helpWebView = helpWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only in the add below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cloud_activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudActivityHelpBinding bind(@NonNull View rootView) {
    // With one required child there is nothing to skip, so the check is a plain if rather than a
    // labelled block.
    int id = R.id.help_web_view;
    WebView helpWebView = ViewBindings.findChildViewById(rootView, id);
    if (helpWebView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This cast throws ClassCastException if the root is not a LinearLayout.
    return new CloudActivityHelpBinding((LinearLayout) rootView, helpWebView);
  }
}
