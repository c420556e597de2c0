/*
 * Binds the avlink_channel_picker layout, whose root is a CustomPicker, to typed references for
 * that root and its DatePickerView child. inflate builds the tree and passes it to bind. bind
 * looks up the child by id and throws a NullPointerException naming the id if it is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.CustomPicker;
import com.torrilor.icommunity.kotlin.customwidget.DatePickerView;

public final class AvlinkChannelPickerBinding implements ViewBinding {
  @NonNull
  private final CustomPicker rootView;

  @NonNull
  public final DatePickerView avLinkChannel;

  /**
   * Same object as the private root. bind fills it by casting rootView rather than by an id
   * lookup, so it can never be missing.
   */
  @NonNull
  public final CustomPicker avLinkChannelPicker;

  private AvlinkChannelPickerBinding(@NonNull CustomPicker rootView,
      @NonNull DatePickerView avLinkChannel, @NonNull CustomPicker avLinkChannelPicker) {
    this.rootView = rootView;
    this.avLinkChannel = avLinkChannel;
    this.avLinkChannelPicker = avLinkChannelPicker;
  }

  @Override
  @NonNull
  public CustomPicker getRoot() {
    return rootView;
  }

  @NonNull
  public static AvlinkChannelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvlinkChannelPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the root manually, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.avlink_channel_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvlinkChannelPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.av_link_channel;
      DatePickerView avLinkChannel = ViewBindings.findChildViewById(rootView, id);
      if (avLinkChannel == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a CustomPicker.
      CustomPicker avLinkChannelPicker = (CustomPicker) rootView;

      return new AvlinkChannelPickerBinding((CustomPicker) rootView, avLinkChannel,
          avLinkChannelPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
