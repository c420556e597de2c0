/*
 * Binds the express_send_title layout: a ConstraintLayout root holding a banner ImageView, a
 * NoPaddingTextView subtitle and a TextView title. inflate builds the view tree and hands its root
 * to bind. bind resolves the three children by id and constructs the binding only when all are
 * found; otherwise it throws, naming the first missing id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ExpressSendTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expressBanner;

  @NonNull
  public final NoPaddingTextView expressBannerSubTitle;

  @NonNull
  public final TextView expressBannerTitle;

  private ExpressSendTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView expressBanner, @NonNull NoPaddingTextView expressBannerSubTitle,
      @NonNull TextView expressBannerTitle) {
    this.rootView = rootView;
    this.expressBanner = expressBanner;
    this.expressBannerSubTitle = expressBannerSubTitle;
    this.expressBannerTitle = expressBannerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressSendTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressSendTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent; when requested,
    // attaching happens separately just below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.express_send_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressSendTitleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run banner, subtitle, title, so when several ids are missing the message names the
    // earliest one in this sequence.
    missingId: {
      id = R.id.express_banner;
      ImageView expressBanner = ViewBindings.findChildViewById(rootView, id);
      if (expressBanner == null) {
        break missingId;
      }

      id = R.id.express_banner_sub_title;
      NoPaddingTextView expressBannerSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (expressBannerSubTitle == null) {
        break missingId;
      }

      id = R.id.express_banner_title;
      TextView expressBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (expressBannerTitle == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown here.
      return new ExpressSendTitleBinding((ConstraintLayout) rootView, expressBanner,
          expressBannerSubTitle, expressBannerTitle);
    }
    // The failure is a NullPointerException carrying the resource name, so a caller catching by
    // type must expect that class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
