/*
 * Turns the contacts_item_view layout into typed view fields, with a SwipeMenuLayout as the root.
 * Both inflate overloads finish in bind, which can also be called on a view that already exists.
 * bind looks up each required child by id and throws a NullPointerException naming the first id it
 * cannot find. The swipe field and getRoot return the same root object.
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
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class ContactsItemViewBinding implements ViewBinding {
  /**
   * Holds the same object as swipe, since bind passes the cast root for both.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView contactsDate;

  @NonNull
  public final ConstraintLayout contactsLayout;

  @NonNull
  public final TextView contactsName;

  @NonNull
  public final TextView contactsSingle;

  @NonNull
  public final TextView contactsValue;

  @NonNull
  public final Button delete;

  @NonNull
  public final SwipeMenuLayout swipe;

  private ContactsItemViewBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull TextView contactsDate, @NonNull ConstraintLayout contactsLayout,
      @NonNull TextView contactsName, @NonNull TextView contactsSingle,
      @NonNull TextView contactsValue, @NonNull Button delete,
      @NonNull SwipeMenuLayout swipe) {
    this.rootView = rootView;
    this.contactsDate = contactsDate;
    this.contactsLayout = contactsLayout;
    this.contactsName = contactsName;
    this.contactsSingle = contactsSingle;
    this.contactsValue = contactsValue;
    this.delete = delete;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no layout params for the root, so any layout_*
    // attributes on the root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params. Attaching is always false here and
    // is done by addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.contacts_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsItemViewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.contacts_date;
      // Lookups run in a fixed order. If several ids are missing, the exception names the earliest
      // one, here contacts_date.
      TextView contactsDate = ViewBindings.findChildViewById(rootView, id);
      if (contactsDate == null) {
        break missingId;
      }

      id = R.id.contacts_layout;
      ConstraintLayout contactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsLayout == null) {
        break missingId;
      }

      id = R.id.contacts_name;
      TextView contactsName = ViewBindings.findChildViewById(rootView, id);
      if (contactsName == null) {
        break missingId;
      }

      id = R.id.contacts_single;
      TextView contactsSingle = ViewBindings.findChildViewById(rootView, id);
      if (contactsSingle == null) {
        break missingId;
      }

      id = R.id.contacts_value;
      TextView contactsValue = ViewBindings.findChildViewById(rootView, id);
      if (contactsValue == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // The cast comes after all six lookups, so a root that is not a SwipeMenuLayout throws
      // ClassCastException only once every child has been found.
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

      return new ContactsItemViewBinding((SwipeMenuLayout) rootView, contactsDate, contactsLayout,
          contactsName, contactsSingle, contactsValue, delete, swipe);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
