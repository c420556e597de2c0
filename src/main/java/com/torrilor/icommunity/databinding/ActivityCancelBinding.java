/*
 * Binds the cancel screen layout, whose root is a ConstraintLayout. The inflate overloads create
 * the tree from R.layout.activity_cancel and pass the root to bind. bind resolves eight views by
 * id in a fixed order and builds the binding only if all of them are present. A missing view ends
 * bind with a NullPointerException naming the first absent id, so a returned binding never has a
 * null field.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

/**
 * Fields are public and final; only the root is private, reached through getRoot. Here getRoot
 * returns ConstraintLayout rather than plain View.
 */
public final class ActivityCancelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelAlert;

  @NonNull
  public final ImageView cancelBack;

  @NonNull
  public final CardView cancelCard;

  @NonNull
  public final TextView cancelPrivacy;

  @NonNull
  public final CheckBox cancelPrivacyCb;

  @NonNull
  public final Button cancelRequest;

  @NonNull
  public final TextView cancelTitle;

  @NonNull
  public final TextView canceling;

  private ActivityCancelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelAlert,
      @NonNull ImageView cancelBack, @NonNull CardView cancelCard,
      @NonNull TextView cancelPrivacy, @NonNull CheckBox cancelPrivacyCb,
      @NonNull Button cancelRequest, @NonNull TextView cancelTitle, @NonNull TextView canceling) {
    this.rootView = rootView;
    this.cancelAlert = cancelAlert;
    this.cancelBack = cancelBack;
    this.cancelCard = cancelCard;
    this.cancelPrivacy = cancelPrivacy;
    this.cancelPrivacyCb = cancelPrivacyCb;
    this.cancelRequest = cancelRequest;
    this.cancelTitle = cancelTitle;
    this.canceling = canceling;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not applied against any container, and the
    // returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, so the inflater never attaches. Attachment happens once, through
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run from cancel_alert to canceling. If cancel_card and cancel_request are both
    // absent, the block breaks at cancel_card, the third step, after the first two views were
    // found.
    missingId: {
      id = R.id.cancel_alert;
      TextView cancelAlert = ViewBindings.findChildViewById(rootView, id);
      if (cancelAlert == null) {
        break missingId;
      }

      id = R.id.cancel_back;
      ImageView cancelBack = ViewBindings.findChildViewById(rootView, id);
      if (cancelBack == null) {
        break missingId;
      }

      id = R.id.cancel_card;
      CardView cancelCard = ViewBindings.findChildViewById(rootView, id);
      if (cancelCard == null) {
        break missingId;
      }

      id = R.id.cancel_privacy;
      TextView cancelPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cancelPrivacy == null) {
        break missingId;
      }

      id = R.id.cancel_privacy_cb;
      CheckBox cancelPrivacyCb = ViewBindings.findChildViewById(rootView, id);
      if (cancelPrivacyCb == null) {
        break missingId;
      }

      id = R.id.cancel_request;
      // The view at cancel_request must be a Button or a subclass, or this assignment throws
      // ClassCastException.
      Button cancelRequest = ViewBindings.findChildViewById(rootView, id);
      if (cancelRequest == null) {
        break missingId;
      }

      id = R.id.cancel_title;
      TextView cancelTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelTitle == null) {
        break missingId;
      }

      id = R.id.canceling;
      TextView canceling = ViewBindings.findChildViewById(rootView, id);
      if (canceling == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed. A root that is not a ConstraintLayout fails
      // this cast.
      return new ActivityCancelBinding((ConstraintLayout) rootView, cancelAlert, cancelBack,
          cancelCard, cancelPrivacy, cancelPrivacyCb, cancelRequest, cancelTitle, canceling);
    }
    // The resource name of the failing id, such as package:id/cancel_card, goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
