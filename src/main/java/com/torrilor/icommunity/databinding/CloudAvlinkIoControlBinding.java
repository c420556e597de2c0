/*
 * Wraps cloud_avlink_io_control, a LinearLayout root holding an ImageView and two TextViews.
 * Callers get an instance from inflate or bind. bind finds each child by id and throws a
 * NullPointerException naming the first one absent, rather than returning a partial binding.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class CloudAvlinkIoControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView. A different view class under av_link_control makes the assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final ImageView avLinkControl;

  @NonNull
  public final TextView avLinkRemark;

  @NonNull
  public final TextView avLinkTitle;

  /**
   * Private, so bind is the only caller, and it passes only non-null views.
   */
  private CloudAvlinkIoControlBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avLinkControl, @NonNull TextView avLinkRemark,
      @NonNull TextView avLinkTitle) {
    this.rootView = rootView;
    this.avLinkControl = avLinkControl;
    this.avLinkRemark = avLinkRemark;
    this.avLinkTitle = avLinkTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudAvlinkIoControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudAvlinkIoControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching happens only in the addView below. A true
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.cloud_avlink_io_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudAvlinkIoControlBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookups run control, then remark, then title. When several are missing, the earliest
      // one in this order is the one named.
      id = R.id.av_link_control;
      ImageView avLinkControl = ViewBindings.findChildViewById(rootView, id);
      if (avLinkControl == null) {
        break missingId;
      }

      id = R.id.av_link_remark;
      TextView avLinkRemark = ViewBindings.findChildViewById(rootView, id);
      if (avLinkRemark == null) {
        break missingId;
      }

      id = R.id.av_link_title;
      TextView avLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (avLinkTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CloudAvlinkIoControlBinding((LinearLayout) rootView, avLinkControl, avLinkRemark,
          avLinkTitle);
    }
    // For example, if av_link_title alone is missing, id holds that constant and the message ends
    // in id/av_link_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
