/*
 * Binds the lift_floor_item_view layout, whose root is a CardView holding one TextView found under
 * id lift_floor. inflate builds that tree and hands the root to bind, which resolves the TextView
 * and returns a binding, or throws when it is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class LiftFloorItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView liftFloor;

  private LiftFloorItemViewBinding(@NonNull CardView rootView, @NonNull TextView liftFloor) {
    this.rootView = rootView;
    this.liftFloor = liftFloor;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiftFloorItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiftFloorItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the CardView root itself rather than parent,
    // which bind needs as its argument.
    View root = inflater.inflate(R.layout.lift_floor_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiftFloorItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lift_floor;
      TextView liftFloor = ViewBindings.findChildViewById(rootView, id);
      if (liftFloor == null) {
        break missingId;
      }

      // A root other than a CardView raises ClassCastException at this cast.
      return new LiftFloorItemViewBinding((CardView) rootView, liftFloor);
    }
    // id still holds R.id.lift_floor here, the only lookup in this binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
