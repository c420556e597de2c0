/*
 * Binds the member info item layout, a ConstraintLayout root with two text views for an info name
 * and value and an avatar ImageView. inflate creates the tree and delegates to bind. bind requires
 * all three children and reports the first missing one by resource name in a NullPointerException.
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

public final class MemberInfoItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView infoName;

  @NonNull
  public final TextView infoValue;

  @NonNull
  public final ImageView memberAvatar;

  private MemberInfoItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView infoName, @NonNull TextView infoValue, @NonNull ImageView memberAvatar) {
    this.rootView = rootView;
    this.infoName = infoName;
    this.infoValue = infoValue;
    this.memberAvatar = memberAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberInfoItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberInfoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here, since attachToRoot is false.
    View root = inflater.inflate(R.layout.member_info_item_view, parent, false);
    // Attaching explicitly requires parent to be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberInfoItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order info_name, info_value, member_avatar. With only member_avatar
    // absent, the first two succeed, id holds R.id.member_avatar, and that name appears in the
    // message.
    missingId: {
      id = R.id.info_name;
      TextView infoName = ViewBindings.findChildViewById(rootView, id);
      if (infoName == null) {
        break missingId;
      }

      id = R.id.info_value;
      TextView infoValue = ViewBindings.findChildViewById(rootView, id);
      if (infoValue == null) {
        break missingId;
      }

      id = R.id.member_avatar;
      ImageView memberAvatar = ViewBindings.findChildViewById(rootView, id);
      if (memberAvatar == null) {
        break missingId;
      }

      return new MemberInfoItemViewBinding((ConstraintLayout) rootView, infoName, infoValue,
          memberAvatar);
    }
    // Only a break reaches here, so id holds the first id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
