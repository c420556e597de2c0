/*
 * Binds room_choose: inflate builds the layout under a LinearLayout root, and bind resolves five
 * descendants by id, including a CardView, then passes them to the private constructor. The first
 * id not found ends the lookups and bind throws with its resource name, so an instance never holds
 * a null view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class RoomChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final NoPaddingTextView roomAreaChoose;

  /**
   * A descendant of the root found by the room_choose id, not the root itself, which is the
   * LinearLayout returned by getRoot.
   */
  @NonNull
  public final CardView roomChoose;

  @NonNull
  public final NoPaddingTextView roomChooseCommunity;

  @NonNull
  public final TextView roomNumberChoose;

  private RoomChooseBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull NoPaddingTextView roomAreaChoose, @NonNull CardView roomChoose,
      @NonNull NoPaddingTextView roomChooseCommunity, @NonNull TextView roomNumberChoose) {
    this.rootView = rootView;
    this.icon = icon;
    this.roomAreaChoose = roomAreaChoose;
    this.roomChoose = roomChoose;
    this.roomChooseCommunity = roomChooseCommunity;
    this.roomNumberChoose = roomNumberChoose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and no parent layout parameters are applied, so the caller adds getRoot
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root that bind needs; attaching follows
    // by hand.
    View root = inflater.inflate(R.layout.room_choose, parent, false);
    // addView is called directly on parent, so true here requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomChooseBinding bind(@NonNull View rootView) {
    // Tracks the current id so the throw after the block can name the missing view.
    int id;
    // Lookups run icon, room_area_choose, room_choose, room_choose_community, room_number_choose,
    // and the first null breaks out of the block.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.room_area_choose;
      NoPaddingTextView roomAreaChoose = ViewBindings.findChildViewById(rootView, id);
      if (roomAreaChoose == null) {
        break missingId;
      }

      id = R.id.room_choose;
      CardView roomChoose = ViewBindings.findChildViewById(rootView, id);
      if (roomChoose == null) {
        break missingId;
      }

      id = R.id.room_choose_community;
      NoPaddingTextView roomChooseCommunity = ViewBindings.findChildViewById(rootView, id);
      if (roomChooseCommunity == null) {
        break missingId;
      }

      id = R.id.room_number_choose;
      TextView roomNumberChoose = ViewBindings.findChildViewById(rootView, id);
      if (roomNumberChoose == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException.
      return new RoomChooseBinding((LinearLayout) rootView, icon, roomAreaChoose, roomChoose,
          roomChooseCommunity, roomNumberChoose);
    }
    // getResourceName yields the full name of the failed id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
