/*
 * Holds typed references to the views of the activity_webview layout so callers can use them
 * without repeated lookups. A caller gets an instance through inflate, which builds the layout and
 * hands its root to bind, or by calling bind directly on a view already inflated from that layout.
 * bind looks up six child views by ID in a fixed order and throws a NullPointerException naming
 * the first ID it cannot find. The root view itself fills both rootView and webViewRoot.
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

/**
 * Every field is final and is set only in the private constructor, so bind is the only way to
 * build an instance.
 */
public final class ActivityWebviewBinding implements ViewBinding {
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
   * This is the same object as rootView, because bind casts the root rather than looking up a
   * child; this field is public, while rootView is reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout webViewRoot;

  private ActivityWebviewBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater uses parent only for layout parameters and attaching is
    // done by hand below; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so when a break leaves this block, id holds the ID that failed
    // and the code after the block can name it.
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

      // No lookup happens here, so this view can never be the missing one; the cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout webViewRoot = (ConstraintLayout) rootView;

      return new ActivityWebviewBinding((ConstraintLayout) rootView, networkConnectionError,
          networkErrorView, networkRefresh, networkRetry, webProgress, webView, webViewRoot);
    }
    // getResourceName turns the int ID into its full resource name, such as
    // com.torrilor.icommunity:id/web_view, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
