/*
 * Binds the fragment_community layout, which holds a WebView, a WebProgress widget, a network
 * error container typed as ConstraintLayout and three TextViews. inflate creates the tree and
 * passes its root to bind. bind resolves all six views by id and builds the binding only when
 * every one is present, so callers can use these fields without null checks. A missing view makes
 * bind throw with that view's resource name.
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

public final class FragmentCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView networkConnectionError;

  /**
   * A container typed as ConstraintLayout; the lookup casts to that class, so the layout must use
   * ConstraintLayout or a subclass under network_error_view.
   */
  @NonNull
  public final ConstraintLayout networkErrorView;

  @NonNull
  public final TextView networkRefresh;

  @NonNull
  public final TextView networkRetry;

  /**
   * WebProgress is the app's own widget class; the lookup result is assigned to that type, so the
   * layout must use that class under the webProgress id.
   */
  @NonNull
  public final WebProgress webProgress;

  @NonNull
  public final WebView webView;

  private FragmentCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView networkConnectionError, @NonNull ConstraintLayout networkErrorView,
      @NonNull TextView networkRefresh, @NonNull TextView networkRetry,
      @NonNull WebProgress webProgress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.networkConnectionError = networkConnectionError;
    this.networkErrorView = networkErrorView;
    this.networkRefresh = networkRefresh;
    this.networkRetry = networkRetry;
    this.webProgress = webProgress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root rather than parent; attaching, when
    // asked for, is the explicit addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Six lookups in a fixed order; a missing web_view is reported only after the first five have
    // been found.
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

      // This id is camel-case, unlike the others, and must match the layout's id exactly; renaming
      // it in the layout changes R.id.webProgress and this line no longer compiles.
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

      // The root must be a ConstraintLayout; any other type fails at this cast with a
      // ClassCastException.
      return new FragmentCommunityBinding((ConstraintLayout) rootView, networkConnectionError,
          networkErrorView, networkRefresh, networkRetry, webProgress, webView);
    }
    // For example, if network_retry is absent, id still equals R.id.network_retry here and the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
