/*
 * Binds room_current, a ConstraintLayout with three text views. bind finds each view by id and the
 * private constructor stores them. bind throws on the first id it cannot find, so instances always
 * hold all three views.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class RoomCurrentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and the two below are descendants of the root, each found by its snake-case id.
   */
  @NonNull
  public final NoPaddingTextView roomAreaCurrent;

  @NonNull
  public final NoPaddingTextView roomCurrentCommunity;

  @NonNull
  public final TextView roomNumberCurrent;

  /**
   * Private, so only bind creates instances, after checking every view.
   */
  private RoomCurrentBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoPaddingTextView roomAreaCurrent,
      @NonNull NoPaddingTextView roomCurrentCommunity, @NonNull TextView roomNumberCurrent) {
    this.rootView = rootView;
    this.roomAreaCurrent = roomAreaCurrent;
    this.roomCurrentCommunity = roomCurrentCommunity;
    this.roomNumberCurrent = roomNumberCurrent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomCurrentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomCurrentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root comes back rather than the parent. A requested
    // attach then calls addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.room_current, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomCurrentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error after the block can name it.
    int id;
    // A null lookup breaks out here and skips the return, and the lookup order decides which id is
    // reported when several are missing.
    missingId: {
      id = R.id.room_area_current;
      NoPaddingTextView roomAreaCurrent = ViewBindings.findChildViewById(rootView, id);
      if (roomAreaCurrent == null) {
        break missingId;
      }

      id = R.id.room_current_community;
      NoPaddingTextView roomCurrentCommunity = ViewBindings.findChildViewById(rootView, id);
      if (roomCurrentCommunity == null) {
        break missingId;
      }

      id = R.id.room_number_current;
      TextView roomNumberCurrent = ViewBindings.findChildViewById(rootView, id);
      if (roomNumberCurrent == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new RoomCurrentBinding((ConstraintLayout) rootView, roomAreaCurrent,
          roomCurrentCommunity, roomNumberCurrent);
    }
    // Resolves the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
