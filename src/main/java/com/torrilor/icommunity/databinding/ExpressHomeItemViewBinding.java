/*
 * Binds the express_home_item_view layout, a ConstraintLayout holding nine required children, to
 * typed final fields. Inflation and binding are split: the inflate overloads only produce a view
 * tree and delegate to bind. bind resolves each id below the given root and builds the instance
 * once all nine are found. A missing child stops binding with an exception naming its id, so a
 * returned binding never has an empty field.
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

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ExpressHomeItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoPaddingTextView expressBrand;

  @NonNull
  public final TextView expressCode;

  @NonNull
  public final TextView expressDetail;

  @NonNull
  public final ImageView expressIcon;

  @NonNull
  public final TextView expressLocation;

  @NonNull
  public final TextView expressOrderNumber;

  /**
   * Typed by the library's ExpandableTextView class; if the view under express_state is of another
   * class, the assignment in bind throws a ClassCastException instead of breaking to the
   * missing-id path.
   */
  @NonNull
  public final ExpandableTextView expressState;

  @NonNull
  public final TextView expressTime;

  @NonNull
  public final TextView holdUp;

  /**
   * Only reached from bind, after every lookup has returned a view.
   */
  private ExpressHomeItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoPaddingTextView expressBrand, @NonNull TextView expressCode,
      @NonNull TextView expressDetail, @NonNull ImageView expressIcon,
      @NonNull TextView expressLocation, @NonNull TextView expressOrderNumber,
      @NonNull ExpandableTextView expressState, @NonNull TextView expressTime,
      @NonNull TextView holdUp) {
    this.rootView = rootView;
    this.expressBrand = expressBrand;
    this.expressCode = expressCode;
    this.expressDetail = expressDetail;
    this.expressIcon = expressIcon;
    this.expressLocation = expressLocation;
    this.expressOrderNumber = expressOrderNumber;
    this.expressState = expressState;
    this.expressTime = expressTime;
    this.holdUp = holdUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressHomeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching; the caller must place getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressHomeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards means bind always receives the
    // layout's own root, not the parent; attachToParent true needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.express_home_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressHomeItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The lookup order is alphabetical by id, with hold_up last; if express_time and hold_up were
    // both missing, id would still hold express_time when the block is left.
    missingId: {
      id = R.id.express_brand;
      NoPaddingTextView expressBrand = ViewBindings.findChildViewById(rootView, id);
      if (expressBrand == null) {
        break missingId;
      }

      id = R.id.express_code;
      TextView expressCode = ViewBindings.findChildViewById(rootView, id);
      if (expressCode == null) {
        break missingId;
      }

      id = R.id.express_detail;
      TextView expressDetail = ViewBindings.findChildViewById(rootView, id);
      if (expressDetail == null) {
        break missingId;
      }

      id = R.id.express_icon;
      ImageView expressIcon = ViewBindings.findChildViewById(rootView, id);
      if (expressIcon == null) {
        break missingId;
      }

      id = R.id.express_location;
      TextView expressLocation = ViewBindings.findChildViewById(rootView, id);
      if (expressLocation == null) {
        break missingId;
      }

      id = R.id.express_order_number;
      TextView expressOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (expressOrderNumber == null) {
        break missingId;
      }

      id = R.id.express_state;
      ExpandableTextView expressState = ViewBindings.findChildViewById(rootView, id);
      if (expressState == null) {
        break missingId;
      }

      id = R.id.express_time;
      TextView expressTime = ViewBindings.findChildViewById(rootView, id);
      if (expressTime == null) {
        break missingId;
      }

      id = R.id.hold_up;
      TextView holdUp = ViewBindings.findChildViewById(rootView, id);
      if (holdUp == null) {
        break missingId;
      }

      // Passing any view other than this layout's root fails this cast with a ClassCastException,
      // unless that view is also a ConstraintLayout containing all nine ids.
      return new ExpressHomeItemViewBinding((ConstraintLayout) rootView, expressBrand, expressCode,
          expressDetail, expressIcon, expressLocation, expressOrderNumber, expressState,
          expressTime, holdUp);
    }
    // Translates the numeric id into its package:id/name string so the exception message
    // identifies the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
