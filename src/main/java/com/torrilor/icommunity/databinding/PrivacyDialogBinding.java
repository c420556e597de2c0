/*
 * Binds the privacy_dialog layout, exposing its ConstraintLayout root, an agree Button and three
 * text views as final fields. Instances come only from inflate or bind, because the constructor is
 * private. bind checks each of the four children in turn and either returns a complete binding or
 * throws, naming the first missing ID.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class PrivacyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final Button privacyAgree;

  @NonNull
  public final TextView privacyContent;

  @NonNull
  public final TextView privacyRefuse;

  private PrivacyDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView privacy,
      @NonNull Button privacyAgree, @NonNull TextView privacyContent,
      @NonNull TextView privacyRefuse) {
    this.rootView = rootView;
    this.privacy = privacy;
    this.privacyAgree = privacyAgree;
    this.privacyContent = privacyContent;
    this.privacyRefuse = privacyRefuse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only so the root gets matching layout params; attaching is left
    // to the addView call below, which runs only when attachToParent is true and then requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.privacy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyDialogBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID of the failed lookup.
    int id;
    // For example, if privacy and privacy_agree resolve but privacy_content does not, id still
    // holds R.id.privacy_content when control jumps past the block. getResourceName then turns
    // that ID into the readable name used in the message.
    missingId: {
      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.privacy_agree;
      Button privacyAgree = ViewBindings.findChildViewById(rootView, id);
      if (privacyAgree == null) {
        break missingId;
      }

      id = R.id.privacy_content;
      TextView privacyContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyContent == null) {
        break missingId;
      }

      id = R.id.privacy_refuse;
      TextView privacyRefuse = ViewBindings.findChildViewById(rootView, id);
      if (privacyRefuse == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root type throws ClassCastException
      // here.
      return new PrivacyDialogBinding((ConstraintLayout) rootView, privacy, privacyAgree,
          privacyContent, privacyRefuse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
