/*
 * Binds a LinearLayout-rooted tree to five typed views: one ImageView, two EditTexts and two
 * TextViews. The inflate overloads create the tree and forward it to bind, and bind also works on
 * a tree built elsewhere. Lookups run in a fixed order. The first absent id ends the search with a
 * NullPointerException; otherwise a complete instance is returned.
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

import com.torrilor.icommunity.R;

public final class ActivityOldManContactsBinding implements ViewBinding {
  /**
   * Holds the root that bind was given; the five public fields are located from it by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactsAvatar;

  @NonNull
  public final EditText contactsName;

  @NonNull
  public final EditText contactsPhone;

  @NonNull
  public final TextView contactsSave;

  @NonNull
  public final TextView contactsTitle;

  /**
   * Only bind calls this, after each argument has passed a null check.
   */
  private ActivityOldManContactsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactsAvatar, @NonNull EditText contactsName,
      @NonNull EditText contactsPhone, @NonNull TextView contactsSave,
      @NonNull TextView contactsTitle) {
    this.rootView = rootView;
    this.contactsAvatar = contactsAvatar;
    this.contactsName = contactsName;
    this.contactsPhone = contactsPhone;
    this.contactsSave = contactsSave;
    this.contactsTitle = contactsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOldManContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at parent.addView with a
   * NullPointerException.
   */
  @NonNull
  public static ActivityOldManContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_old_man_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOldManContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so that, after a break, it still identifies the lookup
    // that failed.
    missingId: {
      id = R.id.contacts_avatar;
      ImageView contactsAvatar = rootView.findViewById(id);
      if (contactsAvatar == null) {
        break missingId;
      }

      id = R.id.contacts_name;
      // The EditText type is checked only by the implicit cast of findViewById's result, so a view
      // of another class under this id throws ClassCastException.
      EditText contactsName = rootView.findViewById(id);
      if (contactsName == null) {
        break missingId;
      }

      id = R.id.contacts_phone;
      EditText contactsPhone = rootView.findViewById(id);
      if (contactsPhone == null) {
        break missingId;
      }

      id = R.id.contacts_save;
      TextView contactsSave = rootView.findViewById(id);
      if (contactsSave == null) {
        break missingId;
      }

      id = R.id.contacts_title;
      TextView contactsTitle = rootView.findViewById(id);
      if (contactsTitle == null) {
        break missingId;
      }

      return new ActivityOldManContactsBinding((LinearLayout) rootView, contactsAvatar,
          contactsName, contactsPhone, contactsSave, contactsTitle);
    }
    // This code runs only after a break, so id is always an id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
