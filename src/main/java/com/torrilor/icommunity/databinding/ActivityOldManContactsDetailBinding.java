/*
 * Binds the contact-detail form: a LinearLayout root holding an avatar image, a title, three
 * NoPaddingTextView labels, each paired with an EditText for name, phone and remarks, and a submit
 * text view. Callers inflate the layout or pass an existing tree to bind. bind resolves the nine
 * children in a fixed order and builds the holder only when all nine exist. Otherwise it throws a
 * NullPointerException naming the first missing ID. The holder keeps no state beyond these final
 * references, so the same view tree can be bound again to get an equivalent holder.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityOldManContactsDetailBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactsDetailAvatar;

  @NonNull
  public final NoPaddingTextView contactsDetailNameTitle;

  @NonNull
  public final EditText contactsDetailNameValue;

  @NonNull
  public final NoPaddingTextView contactsDetailPhoneTitle;

  @NonNull
  public final EditText contactsDetailPhoneValue;

  @NonNull
  public final NoPaddingTextView contactsDetailRemarksTitle;

  @NonNull
  public final EditText contactsDetailRemarksValue;

  @NonNull
  public final NoPaddingTextView contactsDetailTitle;

  @NonNull
  public final TextView submitForContact;

  /**
   * Private: instances come only from bind, so every field is set from a lookup that was checked
   * to be non-null.
   */
  private ActivityOldManContactsDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactsDetailAvatar,
      @NonNull NoPaddingTextView contactsDetailNameTitle,
      @NonNull EditText contactsDetailNameValue,
      @NonNull NoPaddingTextView contactsDetailPhoneTitle,
      @NonNull EditText contactsDetailPhoneValue,
      @NonNull NoPaddingTextView contactsDetailRemarksTitle,
      @NonNull EditText contactsDetailRemarksValue,
      @NonNull NoPaddingTextView contactsDetailTitle, @NonNull TextView submitForContact) {
    this.rootView = rootView;
    this.contactsDetailAvatar = contactsDetailAvatar;
    this.contactsDetailNameTitle = contactsDetailNameTitle;
    this.contactsDetailNameValue = contactsDetailNameValue;
    this.contactsDetailPhoneTitle = contactsDetailPhoneTitle;
    this.contactsDetailPhoneValue = contactsDetailPhoneValue;
    this.contactsDetailRemarksTitle = contactsDetailRemarksTitle;
    this.contactsDetailRemarksValue = contactsDetailRemarksValue;
    this.contactsDetailTitle = contactsDetailTitle;
    this.submitForContact = submitForContact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOldManContactsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached nor given
    // parent-specific LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOldManContactsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false means the inflater returns the layout's own
    // root, which bind needs in order to cast and search it. When attachToParent is true, addView
    // attaches the root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_old_man_contacts_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOldManContactsDetailBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after an early break it identifies the missing
    // view.
    int id;
    // The lookups run avatar, then name, phone and remarks titles and values in pairs, then title,
    // then submit. If, say, contacts_detail_phone_value is absent, the avatar and the first three
    // label and value lookups succeed, and the break leaves id equal to
    // R.id.contacts_detail_phone_value.
    missingId: {
      id = R.id.contacts_detail_avatar;
      ImageView contactsDetailAvatar = ViewBindings.findChildViewById(rootView, id);
      if (contactsDetailAvatar == null) {
        break missingId;
      }

      id = R.id.contacts_detail_name_title;
      NoPaddingTextView contactsDetailNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactsDetailNameTitle == null) {
        break missingId;
      }

      // The label and value views are looked up separately, so a layout that has a label without
      // its field still fails at the field's ID.
      id = R.id.contacts_detail_name_value;
      EditText contactsDetailNameValue = ViewBindings.findChildViewById(rootView, id);
      if (contactsDetailNameValue == null) {
        break missingId;
      }

      id = R.id.contacts_detail_phone_title;
      NoPaddingTextView contactsDetailPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactsDetailPhoneTitle == null) {
        break missingId;
      }

      id = R.id.contacts_detail_phone_value;
      EditText contactsDetailPhoneValue = ViewBindings.findChildViewById(rootView, id);
      if (contactsDetailPhoneValue == null) {
        break missingId;
      }

      id = R.id.contacts_detail_remarks_title;
      NoPaddingTextView contactsDetailRemarksTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactsDetailRemarksTitle == null) {
        break missingId;
      }

      id = R.id.contacts_detail_remarks_value;
      EditText contactsDetailRemarksValue = ViewBindings.findChildViewById(rootView, id);
      if (contactsDetailRemarksValue == null) {
        break missingId;
      }

      id = R.id.contacts_detail_title;
      NoPaddingTextView contactsDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactsDetailTitle == null) {
        break missingId;
      }

      id = R.id.submit_for_contact;
      TextView submitForContact = ViewBindings.findChildViewById(rootView, id);
      if (submitForContact == null) {
        break missingId;
      }

      // Only reached once all nine lookups succeed. A top element that is not a LinearLayout makes
      // this cast throw ClassCastException.
      return new ActivityOldManContactsDetailBinding((LinearLayout) rootView, contactsDetailAvatar,
          contactsDetailNameTitle, contactsDetailNameValue, contactsDetailPhoneTitle,
          contactsDetailPhoneValue, contactsDetailRemarksTitle, contactsDetailRemarksValue,
          contactsDetailTitle, submitForContact);
    }
    // Converts the int ID stored in id into its resource name, so the message identifies the view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
