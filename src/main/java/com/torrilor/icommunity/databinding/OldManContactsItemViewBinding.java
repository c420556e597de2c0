/*
 * Wraps an inflated old_man_contacts_item_view layout whose root is a SwipeMenuLayout. It exposes
 * the avatar, call icon, delete button, favor checkbox, info and remarks text, and an inner
 * ConstraintLayout. bind checks seven children in a fixed order and builds the binding only when
 * all exist; otherwise it throws for the first missing ID. The inflate overloads create the tree
 * and delegate to bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class OldManContactsItemViewBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final ImageView contactsAvatar;

  @NonNull
  public final ImageView contactsCall;

  @NonNull
  public final Button contactsDelete;

  @NonNull
  public final CheckBox contactsFavor;

  @NonNull
  public final TextView contactsInfo;

  @NonNull
  public final ConstraintLayout contactsLayout;

  @NonNull
  public final TextView contactsRemarks;

  private OldManContactsItemViewBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull ImageView contactsAvatar, @NonNull ImageView contactsCall,
      @NonNull Button contactsDelete, @NonNull CheckBox contactsFavor,
      @NonNull TextView contactsInfo, @NonNull ConstraintLayout contactsLayout,
      @NonNull TextView contactsRemarks) {
    this.rootView = rootView;
    this.contactsAvatar = contactsAvatar;
    this.contactsCall = contactsCall;
    this.contactsDelete = contactsDelete;
    this.contactsFavor = contactsFavor;
    this.contactsInfo = contactsInfo;
    this.contactsLayout = contactsLayout;
    this.contactsRemarks = contactsRemarks;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldManContactsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldManContactsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached at inflation so the returned view is the layout root. parent must be
    // non-null when attachToParent is true, and then receives the root afterwards through addView.
    View root = inflater.inflate(R.layout.old_man_contacts_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldManContactsItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so breaking out leaves id at the failing view. With
    // contacts_call and contacts_remarks both missing, contacts_call is the one reported.
    missingId: {
      id = R.id.contacts_avatar;
      ImageView contactsAvatar = ViewBindings.findChildViewById(rootView, id);
      if (contactsAvatar == null) {
        break missingId;
      }

      id = R.id.contacts_call;
      ImageView contactsCall = ViewBindings.findChildViewById(rootView, id);
      if (contactsCall == null) {
        break missingId;
      }

      id = R.id.contacts_delete;
      Button contactsDelete = ViewBindings.findChildViewById(rootView, id);
      if (contactsDelete == null) {
        break missingId;
      }

      id = R.id.contacts_favor;
      // The result is assigned as a CheckBox, so a view of another type under contacts_favor fails
      // here with ClassCastException.
      CheckBox contactsFavor = ViewBindings.findChildViewById(rootView, id);
      if (contactsFavor == null) {
        break missingId;
      }

      id = R.id.contacts_info;
      TextView contactsInfo = ViewBindings.findChildViewById(rootView, id);
      if (contactsInfo == null) {
        break missingId;
      }

      id = R.id.contacts_layout;
      ConstraintLayout contactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsLayout == null) {
        break missingId;
      }

      id = R.id.contacts_remarks;
      TextView contactsRemarks = ViewBindings.findChildViewById(rootView, id);
      if (contactsRemarks == null) {
        break missingId;
      }

      // Unchecked cast: the root must be a SwipeMenuLayout. contactsLayout, by contrast, is a
      // child found by ID, not the root.
      return new OldManContactsItemViewBinding((SwipeMenuLayout) rootView, contactsAvatar,
          contactsCall, contactsDelete, contactsFavor, contactsInfo, contactsLayout,
          contactsRemarks);
    }
    // id still names the lookup that failed; its resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
