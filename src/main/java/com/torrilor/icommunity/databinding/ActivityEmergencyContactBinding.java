/*
 * Connects the activity_emergency_contact layout to its name, phone and relationship rows and a
 * submit view, each row being a title label followed by a value view. inflate creates the tree
 * from the layout and hands the root to bind. bind resolves the seven ids in row order and builds
 * the object only when all are present. Otherwise it throws a NullPointerException that names the
 * first id that is missing.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityEmergencyContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three titles are typed as the project's NoPaddingTextView, so a plain TextView under one
   * of these ids fails with ClassCastException in bind.
   */
  @NonNull
  public final NoPaddingTextView emergencyContactNameTitle;

  /**
   * Name and phone values are EditText fields, while the relationship value at
   * emergencyContactRelationshipValue is a plain TextView. Only the first two accept typed input
   * through these references.
   */
  @NonNull
  public final EditText emergencyContactNameValue;

  @NonNull
  public final NoPaddingTextView emergencyContactPhoneTitle;

  @NonNull
  public final EditText emergencyContactPhoneValue;

  @NonNull
  public final NoPaddingTextView emergencyContactRelationshipTitle;

  @NonNull
  public final TextView emergencyContactRelationshipValue;

  /**
   * Typed as a TextView rather than a Button; any click handling has to be set on this reference
   * by the caller.
   */
  @NonNull
  public final TextView submitForEmergencyContact;

  /**
   * All eight references are stored as given, with no checks. Validation happens entirely in bind,
   * which is the only caller because this constructor is private.
   */
  private ActivityEmergencyContactBinding(@NonNull LinearLayout rootView,
      @NonNull NoPaddingTextView emergencyContactNameTitle,
      @NonNull EditText emergencyContactNameValue,
      @NonNull NoPaddingTextView emergencyContactPhoneTitle,
      @NonNull EditText emergencyContactPhoneValue,
      @NonNull NoPaddingTextView emergencyContactRelationshipTitle,
      @NonNull TextView emergencyContactRelationshipValue,
      @NonNull TextView submitForEmergencyContact) {
    this.rootView = rootView;
    this.emergencyContactNameTitle = emergencyContactNameTitle;
    this.emergencyContactNameValue = emergencyContactNameValue;
    this.emergencyContactPhoneTitle = emergencyContactPhoneTitle;
    this.emergencyContactPhoneValue = emergencyContactPhoneValue;
    this.emergencyContactRelationshipTitle = emergencyContactRelationshipTitle;
    this.emergencyContactRelationshipValue = emergencyContactRelationshipValue;
    this.submitForEmergencyContact = submitForEmergencyContact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmergencyContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false; otherwise addView is called on null.
   */
  @NonNull
  public static ActivityEmergencyContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_emergency_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout. Lookups run title then value for each row, so a layout
   * missing both the phone title and the phone value reports emergency_contact_phone_title.
   */
  @NonNull
  public static ActivityEmergencyContactBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.emergency_contact_name_title;
      NoPaddingTextView emergencyContactNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactNameTitle == null) {
        break missingId;
      }

      id = R.id.emergency_contact_name_value;
      EditText emergencyContactNameValue = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactNameValue == null) {
        break missingId;
      }

      id = R.id.emergency_contact_phone_title;
      NoPaddingTextView emergencyContactPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactPhoneTitle == null) {
        break missingId;
      }

      id = R.id.emergency_contact_phone_value;
      EditText emergencyContactPhoneValue = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactPhoneValue == null) {
        break missingId;
      }

      id = R.id.emergency_contact_relationship_title;
      // A hit whose class is not NoPaddingTextView throws ClassCastException here, bypassing the
      // missing-id message below.
      NoPaddingTextView emergencyContactRelationshipTitle = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactRelationshipTitle == null) {
        break missingId;
      }

      id = R.id.emergency_contact_relationship_value;
      TextView emergencyContactRelationshipValue = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactRelationshipValue == null) {
        break missingId;
      }

      // Checked last, so its absence is reported only when all six row views were found.
      id = R.id.submit_for_emergency_contact;
      TextView submitForEmergencyContact = ViewBindings.findChildViewById(rootView, id);
      if (submitForEmergencyContact == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Reordering fields means
      // changing both places together.
      return new ActivityEmergencyContactBinding((LinearLayout) rootView,
          emergencyContactNameTitle, emergencyContactNameValue, emergencyContactPhoneTitle,
          emergencyContactPhoneValue, emergencyContactRelationshipTitle,
          emergencyContactRelationshipValue, submitForEmergencyContact);
    }
    // Resolves the id left in id by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
