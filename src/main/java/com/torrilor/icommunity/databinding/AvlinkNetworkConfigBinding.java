/*
 * Binds the avlink_network_config layout, rooted in a LinearLayout, to its TextView and
 * RecyclerView children. Either inflate overload feeds the inflated tree into bind, which finds
 * both ids in order and builds the binding only if both exist. Otherwise the first missing id is
 * reported by name in a NullPointerException.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class AvlinkNetworkConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avLinkNetConfigEmpty;

  @NonNull
  public final RecyclerView avLinkNetConfigRv;

  private AvlinkNetworkConfigBinding(@NonNull LinearLayout rootView,
      @NonNull TextView avLinkNetConfigEmpty, @NonNull RecyclerView avLinkNetConfigRv) {
    this.rootView = rootView;
    this.avLinkNetConfigEmpty = avLinkNetConfigEmpty;
    this.avLinkNetConfigRv = avLinkNetConfigRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvlinkNetworkConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvlinkNetworkConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so bind gets the layout's own root. The root is
    // added to parent only on request, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.avlink_network_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvlinkNetworkConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.av_link_net_config_empty;
      TextView avLinkNetConfigEmpty = ViewBindings.findChildViewById(rootView, id);
      if (avLinkNetConfigEmpty == null) {
        break missingId;
      }

      // id is reassigned before this lookup, so a failure here reports av_link_net_config_rv
      // rather than the empty-text id.
      id = R.id.av_link_net_config_rv;
      RecyclerView avLinkNetConfigRv = ViewBindings.findChildViewById(rootView, id);
      if (avLinkNetConfigRv == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new AvlinkNetworkConfigBinding((LinearLayout) rootView, avLinkNetConfigEmpty,
          avLinkNetConfigRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
