/*
 * Binds the cloud_activity_about layout, whose root is a LinearLayout, to fourteen typed child
 * fields. The privacy_layout child is a LinearLayout, update_new is an ImageView, and every other
 * child is a TextView. inflate builds the tree and bind checks each child in turn before the
 * private constructor stores them. A binding therefore exists only when all fourteen IDs were
 * found. If any is missing, bind throws a NullPointerException that names the first one checked
 * and not found. The fields are final and public, so callers reach the views directly and cannot
 * re-point them.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class CloudActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutEmail;

  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final TextView beian;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView communityTitle;

  @NonNull
  public final TextView communityValue;

  @NonNull
  public final TextView dataSecurityRegulations;

  @NonNull
  public final TextView logout;

  /**
   * This is the only LinearLayout among the children; its lookup must return that type, as the
   * next field must return an ImageView.
   */
  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final TextView switchId;

  @NonNull
  public final TextView update;

  @NonNull
  public final ImageView updateNew;

  @NonNull
  public final TextView userLicenseAgreement;

  @NonNull
  public final TextView webLink;

  /**
   * The constructor is private, so bind is the only way in, and it passes no null.
   */
  private CloudActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutEmail,
      @NonNull TextView aboutVersion, @NonNull TextView beian, @NonNull TextView cancel,
      @NonNull TextView communityTitle, @NonNull TextView communityValue,
      @NonNull TextView dataSecurityRegulations, @NonNull TextView logout,
      @NonNull LinearLayout privacyLayout, @NonNull TextView switchId, @NonNull TextView update,
      @NonNull ImageView updateNew, @NonNull TextView userLicenseAgreement,
      @NonNull TextView webLink) {
    this.rootView = rootView;
    this.aboutEmail = aboutEmail;
    this.aboutVersion = aboutVersion;
    this.beian = beian;
    this.cancel = cancel;
    this.communityTitle = communityTitle;
    this.communityValue = communityValue;
    this.dataSecurityRegulations = dataSecurityRegulations;
    this.logout = logout;
    this.privacyLayout = privacyLayout;
    this.switchId = switchId;
    this.update = update;
    this.updateNew = updateNew;
    this.userLicenseAgreement = userLicenseAgreement;
    this.webLink = webLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This returns the cast root from bind, the view to attach or set as content when inflate was
    // called without a parent.
    return rootView;
  }

  @NonNull
  public static CloudActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // This gives an unattached tree with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached, and the add below attaches it only on request. That
    // add requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cloud_activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudActivityAboutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Each failed check breaks here with id set to the failing ID. With fourteen checks in field
    // order, a layout missing both cancel and web_link reports cancel.
    missingId: {
      id = R.id.about_email;
      TextView aboutEmail = ViewBindings.findChildViewById(rootView, id);
      if (aboutEmail == null) {
        break missingId;
      }

      id = R.id.about_version;
      TextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersion == null) {
        break missingId;
      }

      id = R.id.beian;
      TextView beian = ViewBindings.findChildViewById(rootView, id);
      if (beian == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.community_title;
      TextView communityTitle = ViewBindings.findChildViewById(rootView, id);
      if (communityTitle == null) {
        break missingId;
      }

      id = R.id.community_value;
      TextView communityValue = ViewBindings.findChildViewById(rootView, id);
      if (communityValue == null) {
        break missingId;
      }

      id = R.id.data_security_regulations;
      TextView dataSecurityRegulations = ViewBindings.findChildViewById(rootView, id);
      if (dataSecurityRegulations == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.privacy_layout;
      // findChildViewById returns a generic type, so a view found under privacy_layout that is not
      // a LinearLayout throws ClassCastException on this assignment, not the missing-view error.
      LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.switch_id;
      TextView switchId = ViewBindings.findChildViewById(rootView, id);
      if (switchId == null) {
        break missingId;
      }

      id = R.id.update;
      TextView update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      id = R.id.update_new;
      // The same typed assignment applies here: update_new must be an ImageView.
      ImageView updateNew = ViewBindings.findChildViewById(rootView, id);
      if (updateNew == null) {
        break missingId;
      }

      id = R.id.user_license_agreement;
      TextView userLicenseAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userLicenseAgreement == null) {
        break missingId;
      }

      id = R.id.web_link;
      TextView webLink = ViewBindings.findChildViewById(rootView, id);
      if (webLink == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast fails after every child lookup has
      // passed.
      return new CloudActivityAboutBinding((LinearLayout) rootView, aboutEmail, aboutVersion,
          beian, cancel, communityTitle, communityValue, dataSecurityRegulations, logout,
          privacyLayout, switchId, update, updateNew, userLicenseAgreement, webLink);
    }
    // id still holds the ID that failed. A missing about_email, for example, yields a message
    // ending in com.torrilor.icommunity:id/about_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
