/*
 * Binds the license_plate_item_view layout, a ConstraintLayout root holding a delete ImageView and
 * eight EditTexts: car_province, plate_1 through plate_6, and plate_new. inflate creates the tree
 * and passes its root to bind, which looks up the nine children one after another and stops at the
 * first missing one. Each child ends up in a public final field, so a caller reaches the inflated
 * views directly without further lookups.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class LicensePlateItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView carDelete;

  @NonNull
  public final EditText carProvince;

  @NonNull
  public final EditText plate1;

  @NonNull
  public final EditText plate2;

  @NonNull
  public final EditText plate3;

  @NonNull
  public final EditText plate4;

  @NonNull
  public final EditText plate5;

  @NonNull
  public final EditText plate6;

  @NonNull
  public final EditText plateNew;

  /**
   * Private, so instances come only from bind, which makes sure every argument is non-null.
   */
  private LicensePlateItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView carDelete, @NonNull EditText carProvince, @NonNull EditText plate1,
      @NonNull EditText plate2, @NonNull EditText plate3, @NonNull EditText plate4,
      @NonNull EditText plate5, @NonNull EditText plate6, @NonNull EditText plateNew) {
    this.rootView = rootView;
    this.carDelete = carDelete;
    this.carProvince = carProvince;
    this.plate1 = plate1;
    this.plate2 = plate2;
    this.plate3 = plate3;
    this.plate4 = plate4;
    this.plate5 = plate5;
    this.plate6 = plate6;
    this.plateNew = plateNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicensePlateItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicensePlateItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so layout params come from it, but false keeps the inflated root as the
    // return value; attaching happens by hand below.
    View root = inflater.inflate(R.layout.license_plate_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicensePlateItemViewBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it names the failed child.
    int id;
    missingId: {
      id = R.id.car_delete;
      ImageView carDelete = ViewBindings.findChildViewById(rootView, id);
      if (carDelete == null) {
        break missingId;
      }

      id = R.id.car_province;
      EditText carProvince = ViewBindings.findChildViewById(rootView, id);
      if (carProvince == null) {
        break missingId;
      }

      // Fields plate1 to plate6 map to ids plate_1 to plate_6. If car_province resolves but
      // plate_3 does not, the exception reports plate_3, and plate_4 through plate_6 and plate_new
      // are never searched.
      id = R.id.plate_1;
      EditText plate1 = ViewBindings.findChildViewById(rootView, id);
      if (plate1 == null) {
        break missingId;
      }

      id = R.id.plate_2;
      EditText plate2 = ViewBindings.findChildViewById(rootView, id);
      if (plate2 == null) {
        break missingId;
      }

      id = R.id.plate_3;
      EditText plate3 = ViewBindings.findChildViewById(rootView, id);
      if (plate3 == null) {
        break missingId;
      }

      id = R.id.plate_4;
      EditText plate4 = ViewBindings.findChildViewById(rootView, id);
      if (plate4 == null) {
        break missingId;
      }

      id = R.id.plate_5;
      EditText plate5 = ViewBindings.findChildViewById(rootView, id);
      if (plate5 == null) {
        break missingId;
      }

      id = R.id.plate_6;
      EditText plate6 = ViewBindings.findChildViewById(rootView, id);
      if (plate6 == null) {
        break missingId;
      }

      id = R.id.plate_new;
      EditText plateNew = ViewBindings.findChildViewById(rootView, id);
      if (plateNew == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed.
      return new LicensePlateItemViewBinding((ConstraintLayout) rootView, carDelete, carProvince,
          plate1, plate2, plate3, plate4, plate5, plate6, plateNew);
    }
    // The numeric id is turned into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
