/*
 * Binds the activity_visitor_detail resource, whose root is a LinearLayout, to fourteen typed
 * fields. The inflate methods build the view tree and pass its root to bind. bind resolves the
 * children one by one in a fixed order, and only when all are found does it call the private
 * constructor. A missing id ends the search at once and becomes a NullPointerException carrying
 * that id's resource name.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

/**
 * Holds plain references to views owned by the inflated tree; nothing here copies or updates them,
 * so writes through these fields act on the live views.
 */
public final class ActivityVisitorDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView carPlate1Title;

  @NonNull
  public final TextView carPlate1Value;

  @NonNull
  public final TextView carPlate2Title;

  @NonNull
  public final TextView carPlate2Value;

  @NonNull
  public final TextView carTitle;

  @NonNull
  public final ConstraintLayout carView;

  @NonNull
  public final TextView deadline;

  @NonNull
  public final ConstraintLayout infoView;

  @NonNull
  public final TextView passwordTV;

  @NonNull
  public final TextView placeContent;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final CardView qrCodeCardView;

  @NonNull
  public final Button shareBtn;

  @NonNull
  public final TextView title;

  /**
   * Receives only references already checked in bind; keeping the constructor private means no
   * caller can build an instance around null views.
   */
  private ActivityVisitorDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView carPlate1Title, @NonNull TextView carPlate1Value,
      @NonNull TextView carPlate2Title, @NonNull TextView carPlate2Value,
      @NonNull TextView carTitle, @NonNull ConstraintLayout carView, @NonNull TextView deadline,
      @NonNull ConstraintLayout infoView, @NonNull TextView passwordTV,
      @NonNull TextView placeContent, @NonNull ImageView qrCode, @NonNull CardView qrCodeCardView,
      @NonNull Button shareBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.carPlate1Title = carPlate1Title;
    this.carPlate1Value = carPlate1Value;
    this.carPlate2Title = carPlate2Title;
    this.carPlate2Value = carPlate2Value;
    this.carTitle = carTitle;
    this.carView = carView;
    this.deadline = deadline;
    this.infoView = infoView;
    this.passwordTV = passwordTV;
    this.placeContent = placeContent;
    this.qrCode = qrCode;
    this.qrCodeCardView = qrCodeCardView;
    this.shareBtn = shareBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a container, leaving the root without parent-derived layout
   * parameters and unattached.
   */
  @NonNull
  public static ActivityVisitorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attachToParent is true the root is added
    // explicitly, which needs a non-null parent or parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_visitor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, so when several views are missing, only the first one reached,
    // starting from car_plate1_title, is reported.
    missingId: {
      id = R.id.car_plate1_title;
      TextView carPlate1Title = ViewBindings.findChildViewById(rootView, id);
      if (carPlate1Title == null) {
        break missingId;
      }

      id = R.id.car_plate1_value;
      TextView carPlate1Value = ViewBindings.findChildViewById(rootView, id);
      if (carPlate1Value == null) {
        break missingId;
      }

      id = R.id.car_plate2_title;
      TextView carPlate2Title = ViewBindings.findChildViewById(rootView, id);
      if (carPlate2Title == null) {
        break missingId;
      }

      id = R.id.car_plate2_value;
      TextView carPlate2Value = ViewBindings.findChildViewById(rootView, id);
      if (carPlate2Value == null) {
        break missingId;
      }

      id = R.id.car_title;
      // R.id.car_title is the same constant used by other layouts; the type here is decided by
      // this local, so this binding expects a TextView under that id.
      TextView carTitle = ViewBindings.findChildViewById(rootView, id);
      if (carTitle == null) {
        break missingId;
      }

      id = R.id.car_view;
      ConstraintLayout carView = ViewBindings.findChildViewById(rootView, id);
      if (carView == null) {
        break missingId;
      }

      id = R.id.deadline;
      TextView deadline = ViewBindings.findChildViewById(rootView, id);
      if (deadline == null) {
        break missingId;
      }

      // Ids in this layout mix naming styles, such as infoView beside car_view; each constant is
      // used exactly as declared in R, and renaming one in the layout requires the matching change
      // here.
      id = R.id.infoView;
      ConstraintLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.passwordTV;
      TextView passwordTV = ViewBindings.findChildViewById(rootView, id);
      if (passwordTV == null) {
        break missingId;
      }

      id = R.id.placeContent;
      TextView placeContent = ViewBindings.findChildViewById(rootView, id);
      if (placeContent == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrCodeCardView;
      CardView qrCodeCardView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeCardView == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      Button shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout rather than searched for, so a root of any other class
      // throws ClassCastException after all child lookups succeed.
      return new ActivityVisitorDetailBinding((LinearLayout) rootView, carPlate1Title,
          carPlate1Value, carPlate2Title, carPlate2Value, carTitle, carView, deadline, infoView,
          passwordTV, placeContent, qrCode, qrCodeCardView, shareBtn, title);
    }
    // Reached only through a break, so id always holds the constant whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
