/*
 * Binds the activity_code_share layout, whose root is a ConstraintLayout, to three text views and
 * two image views. inflate builds the tree and calls bind, which searches for each view by id in a
 * fixed order and constructs the object only once all five are found, otherwise throwing with the
 * first missing id's name.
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

import com.torrilor.icommunity.R;

public final class ActivityCodeShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView codeAddress;

  @NonNull
  public final TextView codeTitle;

  @NonNull
  public final TextView codeValue;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView qrcode;

  private ActivityCodeShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView codeAddress, @NonNull TextView codeTitle, @NonNull TextView codeValue,
      @NonNull ImageView logo, @NonNull ImageView qrcode) {
    this.rootView = rootView;
    this.codeAddress = codeAddress;
    this.codeTitle = codeTitle;
    this.codeValue = codeValue;
    this.logo = logo;
    this.qrcode = qrcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCodeShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; when attachToParent is true the parent must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_code_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodeShareBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    // Order of search is code_address, code_title, code_value, logo, qrcode. For example, with
    // logo missing, the first three succeed, id is left as R.id.logo, and qrcode is never looked
    // up.
    missingId: {
      id = R.id.code_address;
      TextView codeAddress = ViewBindings.findChildViewById(rootView, id);
      if (codeAddress == null) {
        break missingId;
      }

      id = R.id.code_title;
      TextView codeTitle = ViewBindings.findChildViewById(rootView, id);
      if (codeTitle == null) {
        break missingId;
      }

      id = R.id.code_value;
      TextView codeValue = ViewBindings.findChildViewById(rootView, id);
      if (codeValue == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      // The root is not searched for but cast, so a root of another class fails here with a
      // ClassCastException.
      return new ActivityCodeShareBinding((ConstraintLayout) rootView, codeAddress, codeTitle,
          codeValue, logo, qrcode);
    }
    // The message is built from the resource name of the id kept by the failing step, e.g. ending
    // in id/qrcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
