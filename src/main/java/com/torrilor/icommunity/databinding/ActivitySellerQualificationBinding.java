/*
 * Gives typed access to the five required views of the seller qualification layout, whose root is
 * a LinearLayout. inflate creates the tree from R.layout.activity_seller_qualification and passes
 * the root to bind. bind finds each view by id in a fixed order and throws a NullPointerException
 * naming the first one absent, so a returned binding has every field set.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivitySellerQualificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView businessLicense;

  @NonNull
  public final NoPaddingTextView businessLicense1;

  @NonNull
  public final NoPaddingTextView businessLicense2;

  @NonNull
  public final ConstraintLayout businessLicenseLayout;

  @NonNull
  public final ImageView workLicense;

  private ActivitySellerQualificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView businessLicense, @NonNull NoPaddingTextView businessLicense1,
      @NonNull NoPaddingTextView businessLicense2,
      @NonNull ConstraintLayout businessLicenseLayout, @NonNull ImageView workLicense) {
    this.rootView = rootView;
    this.businessLicense = businessLicense;
    this.businessLicense1 = businessLicense1;
    this.businessLicense2 = businessLicense2;
    this.businessLicenseLayout = businessLicenseLayout;
    this.workLicense = workLicense;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySellerQualificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySellerQualificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the layout root rather than the parent.
    // Attaching, if asked for, is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_seller_qualification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySellerQualificationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run business_license, business_license_1, business_license_2,
    // business_license_layout, work_license. If both business_license_1 and work_license are
    // missing, only business_license_1 is reported, since the break skips the rest.
    missingId: {
      id = R.id.business_license;
      ImageView businessLicense = ViewBindings.findChildViewById(rootView, id);
      if (businessLicense == null) {
        break missingId;
      }

      id = R.id.business_license_1;
      NoPaddingTextView businessLicense1 = ViewBindings.findChildViewById(rootView, id);
      if (businessLicense1 == null) {
        break missingId;
      }

      id = R.id.business_license_2;
      NoPaddingTextView businessLicense2 = ViewBindings.findChildViewById(rootView, id);
      if (businessLicense2 == null) {
        break missingId;
      }

      id = R.id.business_license_layout;
      ConstraintLayout businessLicenseLayout = ViewBindings.findChildViewById(rootView, id);
      if (businessLicenseLayout == null) {
        break missingId;
      }

      id = R.id.work_license;
      ImageView workLicense = ViewBindings.findChildViewById(rootView, id);
      if (workLicense == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if bind is given a root of another type,
      // even when all five children were found.
      return new ActivitySellerQualificationBinding((LinearLayout) rootView, businessLicense,
          businessLicense1, businessLicense2, businessLicenseLayout, workLicense);
    }
    // The failed id becomes a readable name, for example
    // "com.torrilor.icommunity:id/work_license", and is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
