/*
 * Binds the activity_visitor_invitation resource to ten typed fields under a ConstraintLayout
 * root. inflate produces the view tree and defers to bind. bind resolves every child by id in a
 * fixed order before constructing the object. It shares several ids with the detail binding, such
 * as qrCode, shareBtn and passwordTV, but each binding searches only its own root. Any missing id
 * makes bind throw NullPointerException naming it.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;

/**
 * Each instance is a fixed set of references into one inflated tree; re-inflating the layout
 * requires a new binding.
 */
public final class ActivityVisitorInvitationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView copyImage;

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
   * Only bind reaches this constructor, after every argument has been checked for null.
   */
  private ActivityVisitorInvitationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView copyImage, @NonNull TextView deadline,
      @NonNull ConstraintLayout infoView, @NonNull TextView passwordTV,
      @NonNull TextView placeContent, @NonNull ImageView qrCode, @NonNull CardView qrCodeCardView,
      @NonNull Button shareBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.copyImage = copyImage;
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and lacks layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityVisitorInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true depends on a non-null parent, because the add below calls parent.addView
    // directly.
    View root = inflater.inflate(R.layout.activity_visitor_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorInvitationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id still set to that view's constant, skipping the
    // return.
    missingId: {
      id = R.id.appBar;
      // AppBarLayout comes from the Material Components library; the view under appBar must be
      // that class, or the assignment throws ClassCastException.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.copyImage;
      ImageView copyImage = ViewBindings.findChildViewById(rootView, id);
      if (copyImage == null) {
        break missingId;
      }

      id = R.id.deadline;
      TextView deadline = ViewBindings.findChildViewById(rootView, id);
      if (deadline == null) {
        break missingId;
      }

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

      // The root is cast, not looked up, so bind on a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ActivityVisitorInvitationBinding((ConstraintLayout) rootView, appBar, copyImage,
          deadline, infoView, passwordTV, placeContent, qrCode, qrCodeCardView, shareBtn, title);
    }
    // Converts the failing id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
