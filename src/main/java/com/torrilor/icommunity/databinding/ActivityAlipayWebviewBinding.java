/*
 * Holds typed references to the activity_alipay_webview layout: a LinearLayout root containing a
 * WebView and an error panel with message and retry text views. bind looks up four children and
 * throws, naming the first absent id. The webViewRoot field is not looked up at all: it is the
 * root itself, so webViewRoot and getRoot always return the same LinearLayout.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityAlipayWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView networkConnectionError;

  /**
   * A ConstraintLayout that holds the error message and retry views. bind needs network_error_view
   * to be that class.
   */
  @NonNull
  public final ConstraintLayout networkErrorView;

  @NonNull
  public final TextView networkRetry;

  @NonNull
  public final WebView webView;

  /**
   * The same object as rootView, not a separate child. Code that changes one changes the other.
   */
  @NonNull
  public final LinearLayout webViewRoot;

  private ActivityAlipayWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView networkConnectionError, @NonNull ConstraintLayout networkErrorView,
      @NonNull TextView networkRetry, @NonNull WebView webView, @NonNull LinearLayout webViewRoot) {
    this.rootView = rootView;
    this.networkConnectionError = networkConnectionError;
    this.networkErrorView = networkErrorView;
    this.networkRetry = networkRetry;
    this.webView = webView;
    this.webViewRoot = webViewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlipayWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root to parent only when attachToParent is true. A
   * null parent with true throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityAlipayWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_alipay_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first of the four ids whose lookup returns null and reports it. For example, with
   * web_view absent, the message names web_view after the three earlier checks pass.
   */
  @NonNull
  public static ActivityAlipayWebviewBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.network_retry;
      TextView networkRetry = ViewBindings.findChildViewById(rootView, id);
      if (networkRetry == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Cast from the root rather than searched for with findChildViewById. A root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout webViewRoot = (LinearLayout) rootView;

      return new ActivityAlipayWebviewBinding((LinearLayout) rootView, networkConnectionError,
          networkErrorView, networkRetry, webView, webViewRoot);
    }
    // Reached only after a break. id holds the lookup that failed, and its resource name goes into
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
