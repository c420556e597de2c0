/*
 * Binds the activity_visitor_add_layout resource to typed fields. Either inflate method turns the
 * layout into a view tree and hands its root to bind. bind looks up twelve child views by id and
 * passes them, with the root cast to ConstraintLayout, to the private constructor. If any id is
 * absent, bind stops at the first missing one and throws NullPointerException naming it, so a
 * caller never receives a partly filled object.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

/**
 * The constructor is private, so instances come only from bind; each call of inflate or bind
 * yields a new object holding its own references.
 */
public final class ActivityVisitorAddLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addCar;

  @NonNull
  public final TextView carAlert;

  @NonNull
  public final ConstraintLayout carLayout;

  @NonNull
  public final NoPaddingTextView carTitle;

  @NonNull
  public final TextView parking;

  @NonNull
  public final TextView pay;

  @NonNull
  public final TextView paymentDescription;

  @NonNull
  public final TextView place;

  @NonNull
  public final RecyclerView plateRv;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView submit;

  /**
   * Stores the references unchanged; bind has already rejected every null, which is what lets the
   * NonNull annotations on the fields hold.
   */
  private ActivityVisitorAddLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addCar, @NonNull TextView carAlert, @NonNull ConstraintLayout carLayout,
      @NonNull NoPaddingTextView carTitle, @NonNull TextView parking, @NonNull TextView pay,
      @NonNull TextView paymentDescription, @NonNull TextView place, @NonNull RecyclerView plateRv,
      @NonNull RecyclerView rv, @NonNull NestedScrollView scrollView, @NonNull TextView submit) {
    this.rootView = rootView;
    this.addCar = addCar;
    this.carAlert = carAlert;
    this.carLayout = carLayout;
    this.carTitle = carTitle;
    this.parking = parking;
    this.pay = pay;
    this.paymentDescription = paymentDescription;
    this.place = place;
    this.plateRv = plateRv;
    this.rv = rv;
    this.scrollView = scrollView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so layout_ attributes on the layout's root element are not turned into
   * layout parameters; use the three-argument form when a container is known.
   */
  @NonNull
  public static ActivityVisitorAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach false so layout parameters can be built from it
    // while the add happens below; attachToParent true with a null parent fails at parent.addView
    // with NullPointerException.
    View root = inflater.inflate(R.layout.activity_visitor_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorAddLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return and falls through to the exception below; for example, if add_car
    // and car_alert resolve but car_layout does not, id still equals R.id.car_layout there.
    missingId: {
      id = R.id.add_car;
      // The declared type of each local fixes the cast applied to the found view, so a view of
      // another class under this id raises ClassCastException rather than null.
      TextView addCar = ViewBindings.findChildViewById(rootView, id);
      if (addCar == null) {
        break missingId;
      }

      id = R.id.car_alert;
      TextView carAlert = ViewBindings.findChildViewById(rootView, id);
      if (carAlert == null) {
        break missingId;
      }

      id = R.id.car_layout;
      ConstraintLayout carLayout = ViewBindings.findChildViewById(rootView, id);
      if (carLayout == null) {
        break missingId;
      }

      id = R.id.car_title;
      NoPaddingTextView carTitle = ViewBindings.findChildViewById(rootView, id);
      if (carTitle == null) {
        break missingId;
      }

      id = R.id.parking;
      TextView parking = ViewBindings.findChildViewById(rootView, id);
      if (parking == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.payment_description;
      TextView paymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentDescription == null) {
        break missingId;
      }

      id = R.id.place;
      TextView place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.plate_rv;
      RecyclerView plateRv = ViewBindings.findChildViewById(rootView, id);
      if (plateRv == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The root is not looked up but cast, so calling bind on a root that is not a
      // ConstraintLayout throws ClassCastException even when every child exists.
      return new ActivityVisitorAddLayoutBinding((ConstraintLayout) rootView, addCar, carAlert,
          carLayout, carTitle, parking, pay, paymentDescription, place, plateRv, rv, scrollView,
          submit);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // the id's name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
