/*
 * Exposes the fourteen required children of the express_save_item_view layout, rooted at a
 * ConstraintLayout, as typed public final fields. The inflate overloads create the tree and hand
 * its root to bind. bind searches below that root for each id in a fixed alphabetical order and
 * constructs the binding only after the last one, express_time_done, is found. Any absent child
 * ends binding with an exception naming its id, and since every field is final the views cannot be
 * swapped after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ExpressSaveItemViewBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; each public field is a view found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expressArrow;

  @NonNull
  public final NoPaddingTextView expressBrandDone;

  @NonNull
  public final TextView expressCancel;

  @NonNull
  public final TextView expressCity;

  @NonNull
  public final TextView expressConsignee;

  @NonNull
  public final TextView expressDelete;

  @NonNull
  public final TextView expressDetailDone;

  /**
   * Unlike the other fields, this child is a CardView; bind requires the view under express_dot to
   * be one, otherwise the typed assignment throws a ClassCastException.
   */
  @NonNull
  public final CardView expressDot;

  @NonNull
  public final ImageView expressIconDone;

  @NonNull
  public final TextView expressLocationDone;

  @NonNull
  public final TextView expressOrderNumberDone;

  @NonNull
  public final NoPaddingTextView expressPhone;

  @NonNull
  public final TextView expressStateDone;

  @NonNull
  public final TextView expressTimeDone;

  /**
   * Takes the fourteen views in the same order bind finds them; being private, it is reached only
   * after all lookups succeed.
   */
  private ExpressSaveItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView expressArrow, @NonNull NoPaddingTextView expressBrandDone,
      @NonNull TextView expressCancel, @NonNull TextView expressCity,
      @NonNull TextView expressConsignee, @NonNull TextView expressDelete,
      @NonNull TextView expressDetailDone, @NonNull CardView expressDot,
      @NonNull ImageView expressIconDone, @NonNull TextView expressLocationDone,
      @NonNull TextView expressOrderNumberDone, @NonNull NoPaddingTextView expressPhone,
      @NonNull TextView expressStateDone, @NonNull TextView expressTimeDone) {
    this.rootView = rootView;
    this.expressArrow = expressArrow;
    this.expressBrandDone = expressBrandDone;
    this.expressCancel = expressCancel;
    this.expressCity = expressCity;
    this.expressConsignee = expressConsignee;
    this.expressDelete = expressDelete;
    this.expressDetailDone = expressDetailDone;
    this.expressDot = expressDot;
    this.expressIconDone = expressIconDone;
    this.expressLocationDone = expressLocationDone;
    this.expressOrderNumberDone = expressOrderNumberDone;
    this.expressPhone = expressPhone;
    this.expressStateDone = expressStateDone;
    this.expressTimeDone = expressTimeDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressSaveItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root has no
    // container layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressSaveItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself, which
    // bind needs. Attaching is then done through addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.express_save_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressSaveItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each failed lookup leaves id at that step, so with express_dot and express_phone both
    // missing the message names express_dot, the one checked first.
    missingId: {
      id = R.id.express_arrow;
      ImageView expressArrow = ViewBindings.findChildViewById(rootView, id);
      if (expressArrow == null) {
        break missingId;
      }

      id = R.id.express_brand_done;
      NoPaddingTextView expressBrandDone = ViewBindings.findChildViewById(rootView, id);
      if (expressBrandDone == null) {
        break missingId;
      }

      id = R.id.express_cancel;
      TextView expressCancel = ViewBindings.findChildViewById(rootView, id);
      if (expressCancel == null) {
        break missingId;
      }

      id = R.id.express_city;
      TextView expressCity = ViewBindings.findChildViewById(rootView, id);
      if (expressCity == null) {
        break missingId;
      }

      id = R.id.express_consignee;
      TextView expressConsignee = ViewBindings.findChildViewById(rootView, id);
      if (expressConsignee == null) {
        break missingId;
      }

      id = R.id.express_delete;
      TextView expressDelete = ViewBindings.findChildViewById(rootView, id);
      if (expressDelete == null) {
        break missingId;
      }

      id = R.id.express_detail_done;
      TextView expressDetailDone = ViewBindings.findChildViewById(rootView, id);
      if (expressDetailDone == null) {
        break missingId;
      }

      id = R.id.express_dot;
      CardView expressDot = ViewBindings.findChildViewById(rootView, id);
      if (expressDot == null) {
        break missingId;
      }

      id = R.id.express_icon_done;
      ImageView expressIconDone = ViewBindings.findChildViewById(rootView, id);
      if (expressIconDone == null) {
        break missingId;
      }

      id = R.id.express_location_done;
      TextView expressLocationDone = ViewBindings.findChildViewById(rootView, id);
      if (expressLocationDone == null) {
        break missingId;
      }

      id = R.id.express_order_number_done;
      TextView expressOrderNumberDone = ViewBindings.findChildViewById(rootView, id);
      if (expressOrderNumberDone == null) {
        break missingId;
      }

      id = R.id.express_phone;
      NoPaddingTextView expressPhone = ViewBindings.findChildViewById(rootView, id);
      if (expressPhone == null) {
        break missingId;
      }

      id = R.id.express_state_done;
      TextView expressStateDone = ViewBindings.findChildViewById(rootView, id);
      if (expressStateDone == null) {
        break missingId;
      }

      id = R.id.express_time_done;
      TextView expressTimeDone = ViewBindings.findChildViewById(rootView, id);
      if (expressTimeDone == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a bound view of another class fails here with a
      // ClassCastException even when all fourteen children were found.
      return new ExpressSaveItemViewBinding((ConstraintLayout) rootView, expressArrow,
          expressBrandDone, expressCancel, expressCity, expressConsignee, expressDelete,
          expressDetailDone, expressDot, expressIconDone, expressLocationDone,
          expressOrderNumberDone, expressPhone, expressStateDone, expressTimeDone);
    }
    // Resolves the id to a name in package:id/entry form, such as one ending in id/express_cancel,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // This NullPointerException also reaches callers of inflate, since inflate returns bind's
    // result directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
