/*
 * Inflates the activity_master layout and holds a WebView, a progress widget, a nested
 * ConstraintLayout and three text views, all under a ConstraintLayout root. Either inflate
 * overload builds the tree and passes its root to bind. bind finds the six child views by ID in
 * order and throws, naming the first missing one; otherwise it returns a holder whose fields never
 * change. The root view is exposed twice, through getRoot and the webViewRoot field.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.WebProgress;

public final class ActivityMasterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView networkConnectionError;

  @NonNull
  public final ConstraintLayout networkErrorView;

  @NonNull
  public final TextView networkRefresh;

  @NonNull
  public final TextView networkRetry;

  @NonNull
  public final WebProgress webProgress;

  @NonNull
  public final WebView webView;

  /**
   * Not a lookup result: bind stores the root view itself here, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout webViewRoot;

  private ActivityMasterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView networkConnectionError, @NonNull ConstraintLayout networkErrorView,
      @NonNull TextView networkRefresh, @NonNull TextView networkRetry,
      @NonNull WebProgress webProgress, @NonNull WebView webView,
      @NonNull ConstraintLayout webViewRoot) {
    this.rootView = rootView;
    this.networkConnectionError = networkConnectionError;
    this.networkErrorView = networkErrorView;
    this.networkRefresh = networkRefresh;
    this.networkRetry = networkRetry;
    this.webProgress = webProgress;
    this.webView = webView;
    this.webViewRoot = webViewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind receives the layout root; attaching happens only
    // through addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMasterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is written to id before its lookup, so a null result breaks out with id naming
    // exactly that view. For example, a tree without web_view yields id R.id.web_view once the
    // five earlier lookups have passed.
    missingId: {
      id = R.id.network_connection_error;
      TextView networkConnectionError = ViewBindings.findChildViewById(rootView, id);
      if (networkConnectionError == null) {
        break missingId;
      }

      id = R.id.network_error_view;
      ConstraintLayout networkErrorView = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorView == null) {
        break missingId;
      }

      id = R.id.network_refresh;
      TextView networkRefresh = ViewBindings.findChildViewById(rootView, id);
      if (networkRefresh == null) {
        break missingId;
      }

      id = R.id.network_retry;
      TextView networkRetry = ViewBindings.findChildViewById(rootView, id);
      if (networkRetry == null) {
        break missingId;
      }

      id = R.id.webProgress;
      WebProgress webProgress = ViewBindings.findChildViewById(rootView, id);
      if (webProgress == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout. Every lookup
      // has passed by now, so a wrong root type is never reported as a missing ID.
      ConstraintLayout webViewRoot = (ConstraintLayout) rootView;

      return new ActivityMasterBinding((ConstraintLayout) rootView, networkConnectionError,
          networkErrorView, networkRefresh, networkRetry, webProgress, webView, webViewRoot);
    }
    // The numeric ID becomes a package:type/name string such as <package>:id/web_view for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
