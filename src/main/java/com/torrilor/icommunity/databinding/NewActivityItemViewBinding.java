/*
 * Binds the new_activity_item_view layout to typed fields. Its CardView root holds a background
 * image, a finish image and four text views for an activity's title, date-time, location and
 * number. inflate creates the view tree and passes its root to bind. bind resolves all six
 * children by id and only then calls the private constructor, so a returned binding never carries
 * a null field.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class NewActivityItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView activityBg;

  @NonNull
  public final ImageView activityFinish;

  @NonNull
  public final TextView itemActivityDatetime;

  @NonNull
  public final TextView itemActivityLocation;

  @NonNull
  public final TextView itemActivityNumber;

  @NonNull
  public final TextView itemActivityTitle;

  private NewActivityItemViewBinding(@NonNull CardView rootView, @NonNull ImageView activityBg,
      @NonNull ImageView activityFinish, @NonNull TextView itemActivityDatetime,
      @NonNull TextView itemActivityLocation, @NonNull TextView itemActivityNumber,
      @NonNull TextView itemActivityTitle) {
    this.rootView = rootView;
    this.activityBg = activityBg;
    this.activityFinish = activityFinish;
    this.itemActivityDatetime = itemActivityDatetime;
    this.itemActivityLocation = itemActivityLocation;
    this.itemActivityNumber = itemActivityNumber;
    this.itemActivityTitle = itemActivityTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the card itself, which a caller adds to a hierarchy when inflate was not asked to
    // attach it.
    return rootView;
  }

  @NonNull
  public static NewActivityItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewActivityItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the root is inflated detached, with
    // parent used only for layout params, and is added afterwards. A true flag with a null parent
    // therefore fails at addView.
    View root = inflater.inflate(R.layout.new_activity_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewActivityItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      // The lookup order decides only the error message: if several children are missing, the
      // first in this sequence, starting with activity_bg, is the one reported.
      id = R.id.activity_bg;
      ImageView activityBg = ViewBindings.findChildViewById(rootView, id);
      if (activityBg == null) {
        break missingId;
      }

      id = R.id.activity_finish;
      ImageView activityFinish = ViewBindings.findChildViewById(rootView, id);
      if (activityFinish == null) {
        break missingId;
      }

      id = R.id.item_activity_datetime;
      TextView itemActivityDatetime = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityDatetime == null) {
        break missingId;
      }

      id = R.id.item_activity_location;
      TextView itemActivityLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityLocation == null) {
        break missingId;
      }

      id = R.id.item_activity_number;
      TextView itemActivityNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityNumber == null) {
        break missingId;
      }

      id = R.id.item_activity_title;
      TextView itemActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityTitle == null) {
        break missingId;
      }

      // The cast expects the root to be a CardView. A view that contains all six ids but has
      // another root type fails here with ClassCastException rather than the missing-view error.
      return new NewActivityItemViewBinding((CardView) rootView, activityBg, activityFinish,
          itemActivityDatetime, itemActivityLocation, itemActivityNumber, itemActivityTitle);
    }
    // getResourceName turns the numeric id into package:type/entry form, so a missing
    // item_activity_location yields a name ending in id/item_activity_location.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
