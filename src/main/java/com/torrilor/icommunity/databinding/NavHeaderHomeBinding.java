/*
 * Binds the nav_header_home layout, a ConstraintLayout root with one ImageView and two
 * NoPaddingTextViews, either by inflating it or by wrapping an existing tree. bind checks the ids
 * in the order avatar, nickname, phone and builds the binding only when all three resolve.
 * Otherwise the first missing id is reported in a NullPointerException.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class NavHeaderHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView oldManAvatar;

  /**
   * Must be a NoPaddingTextView or a subclass; a view of another type under this id makes the
   * assignment in bind throw ClassCastException. The same holds for oldManPhone.
   */
  @NonNull
  public final NoPaddingTextView oldManNickname;

  @NonNull
  public final NoPaddingTextView oldManPhone;

  private NavHeaderHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView oldManAvatar,
      @NonNull NoPaddingTextView oldManNickname, @NonNull NoPaddingTextView oldManPhone) {
    this.rootView = rootView;
    this.oldManAvatar = oldManAvatar;
    this.oldManNickname = oldManNickname;
    this.oldManPhone = oldManPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout parameters, and addView requires it
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.nav_header_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderHomeBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.old_man_avatar;
      ImageView oldManAvatar = ViewBindings.findChildViewById(rootView, id);
      if (oldManAvatar == null) {
        break missingId;
      }

      id = R.id.old_man_nickname;
      NoPaddingTextView oldManNickname = ViewBindings.findChildViewById(rootView, id);
      if (oldManNickname == null) {
        break missingId;
      }

      id = R.id.old_man_phone;
      NoPaddingTextView oldManPhone = ViewBindings.findChildViewById(rootView, id);
      if (oldManPhone == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, which runs only after all three
      // children were found.
      return new NavHeaderHomeBinding((ConstraintLayout) rootView, oldManAvatar, oldManNickname,
          oldManPhone);
    }
    // If old_man_nickname is absent, id holds R.id.old_man_nickname and the message ends with
    // package:id/old_man_nickname; old_man_phone is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
