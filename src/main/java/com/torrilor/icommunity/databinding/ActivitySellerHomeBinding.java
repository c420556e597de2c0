/*
 * Keeps direct references to the seller home layout's views: a button, two nested ConstraintLayout
 * sections, an image and eight numbered text views. inflate creates the tree and hands the root to
 * bind. bind looks up all twelve ids in a fixed order and builds the binding only when every one
 * resolves. Otherwise it throws, naming the first id not found. A returned binding never holds a
 * null view, and its root is always a ConstraintLayout, because bind casts to that type.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivitySellerHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button create;

  /**
   * One of two ConstraintLayouts found by id below the root, distinct from the root itself.
   */
  @NonNull
  public final ConstraintLayout sellerHome1;

  @NonNull
  public final ConstraintLayout sellerHome2;

  @NonNull
  public final ImageView sellerHomeBn;

  @NonNull
  public final TextView sellerHomeTitle1;

  @NonNull
  public final TextView sellerHomeTitle2;

  @NonNull
  public final TextView sellerHomeTitle3;

  @NonNull
  public final TextView sellerHomeTitle4;

  @NonNull
  public final TextView sellerHomeTitle5;

  @NonNull
  public final TextView sellerHomeTitle6;

  @NonNull
  public final TextView sellerHomeTitle7;

  @NonNull
  public final TextView sellerHomeTitle8;

  /**
   * Private so that instances come only from bind. Its thirteen parameters are positional, so the
   * argument order at the call in bind must match this list exactly, or views of the same type
   * would be swapped silently.
   */
  private ActivitySellerHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button create,
      @NonNull ConstraintLayout sellerHome1, @NonNull ConstraintLayout sellerHome2,
      @NonNull ImageView sellerHomeBn, @NonNull TextView sellerHomeTitle1,
      @NonNull TextView sellerHomeTitle2, @NonNull TextView sellerHomeTitle3,
      @NonNull TextView sellerHomeTitle4, @NonNull TextView sellerHomeTitle5,
      @NonNull TextView sellerHomeTitle6, @NonNull TextView sellerHomeTitle7,
      @NonNull TextView sellerHomeTitle8) {
    this.rootView = rootView;
    this.create = create;
    this.sellerHome1 = sellerHome1;
    this.sellerHome2 = sellerHome2;
    this.sellerHomeBn = sellerHomeBn;
    this.sellerHomeTitle1 = sellerHomeTitle1;
    this.sellerHomeTitle2 = sellerHomeTitle2;
    this.sellerHomeTitle3 = sellerHomeTitle3;
    this.sellerHomeTitle4 = sellerHomeTitle4;
    this.sellerHomeTitle5 = sellerHomeTitle5;
    this.sellerHomeTitle6 = sellerHomeTitle6;
    this.sellerHomeTitle7 = sellerHomeTitle7;
    this.sellerHomeTitle8 = sellerHomeTitle8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no container layout parameters and is not attached.
   */
  @NonNull
  public static ActivitySellerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySellerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater; the parent only supplies layout parameters, and
    // addView below attaches when requested.
    View root = inflater.inflate(R.layout.activity_seller_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySellerHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookup order is create, seller_home_1, seller_home_2, seller_home_bn, then titles 1 to 8. If
    // only seller_home_title_5 is absent, eight lookups succeed and the ninth breaks with id
    // holding R.id.seller_home_title_5. Titles 6 to 8 are then never searched.
    missingId: {
      id = R.id.create;
      Button create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.seller_home_1;
      ConstraintLayout sellerHome1 = ViewBindings.findChildViewById(rootView, id);
      if (sellerHome1 == null) {
        break missingId;
      }

      id = R.id.seller_home_2;
      ConstraintLayout sellerHome2 = ViewBindings.findChildViewById(rootView, id);
      if (sellerHome2 == null) {
        break missingId;
      }

      id = R.id.seller_home_bn;
      ImageView sellerHomeBn = ViewBindings.findChildViewById(rootView, id);
      if (sellerHomeBn == null) {
        break missingId;
      }

      id = R.id.seller_home_title_1;
      TextView sellerHomeTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (sellerHomeTitle1 == null) {
        break missingId;
      }

      id = R.id.seller_home_title_2;
      TextView sellerHomeTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (sellerHomeTitle2 == null) {
        break missingId;
      }

      id = R.id.seller_home_title_3;
      TextView sellerHomeTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (sellerHomeTitle3 == null) {
        break missingId;
      }

      id = R.id.seller_home_title_4;
      TextView sellerHomeTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (sellerHomeTitle4 == null) {
        break missingId;
      }

      id = R.id.seller_home_title_5;
      TextView sellerHomeTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (sellerHomeTitle5 == null) {
        break missingId;
      }

      id = R.id.seller_home_title_6;
      TextView sellerHomeTitle6 = ViewBindings.findChildViewById(rootView, id);
      if (sellerHomeTitle6 == null) {
        break missingId;
      }

      id = R.id.seller_home_title_7;
      TextView sellerHomeTitle7 = ViewBindings.findChildViewById(rootView, id);
      if (sellerHomeTitle7 == null) {
        break missingId;
      }

      id = R.id.seller_home_title_8;
      TextView sellerHomeTitle8 = ViewBindings.findChildViewById(rootView, id);
      if (sellerHomeTitle8 == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the tree's root is of another type.
      // The title arguments follow their numeric order to match the constructor.
      return new ActivitySellerHomeBinding((ConstraintLayout) rootView, create, sellerHome1,
          sellerHome2, sellerHomeBn, sellerHomeTitle1, sellerHomeTitle2, sellerHomeTitle3,
          sellerHomeTitle4, sellerHomeTitle5, sellerHomeTitle6, sellerHomeTitle7, sellerHomeTitle8);
    }
    // getResourceName yields the package:type/entry name of the missing id, so the message names
    // the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
