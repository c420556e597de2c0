/*
 * Binds the quick-call screen: a LinearLayout root with an add icon, an add-alert text, an
 * all-contacts label, an empty-state text and two RecyclerViews, one for contacts and one for
 * quick calls. The inflate overloads build the tree and delegate to bind. bind finds the six
 * children by ID in a fixed order and builds the holder, or throws naming the first one that is
 * missing. The holder does not fill the lists or toggle the empty-state view; it only exposes the
 * references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityOldManQucikCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactsAdd;

  @NonNull
  public final TextView contactsAddAlert;

  @NonNull
  public final NoPaddingTextView contactsAll;

  @NonNull
  public final TextView contactsNone;

  /**
   * Both lists are RecyclerViews with distinct IDs, contacts_rv and quick_call_rv, so each gets
   * its own field and lookup.
   */
  @NonNull
  public final RecyclerView contactsRv;

  @NonNull
  public final RecyclerView quickCallRv;

  /**
   * Private so that construction goes through bind's checks.
   */
  private ActivityOldManQucikCallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactsAdd, @NonNull TextView contactsAddAlert,
      @NonNull NoPaddingTextView contactsAll, @NonNull TextView contactsNone,
      @NonNull RecyclerView contactsRv, @NonNull RecyclerView quickCallRv) {
    this.rootView = rootView;
    this.contactsAdd = contactsAdd;
    this.contactsAddAlert = contactsAddAlert;
    this.contactsAll = contactsAll;
    this.contactsNone = contactsNone;
    this.contactsRv = contactsRv;
    this.quickCallRv = quickCallRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOldManQucikCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOldManQucikCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is the layout's own top view. Attaching is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_old_man_qucik_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOldManQucikCallBinding bind(@NonNull View rootView) {
    // Tracks the current lookup's ID so that it names the missing view after a break.
    int id;
    // Lookups go contacts_add, contacts_add_alert, contacts_all, contacts_none, contacts_rv,
    // quick_call_rv. If both lists are missing but the other four views exist, id is left at
    // R.id.contacts_rv and quick_call_rv is never looked up.
    missingId: {
      id = R.id.contacts_add;
      ImageView contactsAdd = ViewBindings.findChildViewById(rootView, id);
      if (contactsAdd == null) {
        break missingId;
      }

      id = R.id.contacts_add_alert;
      TextView contactsAddAlert = ViewBindings.findChildViewById(rootView, id);
      if (contactsAddAlert == null) {
        break missingId;
      }

      id = R.id.contacts_all;
      NoPaddingTextView contactsAll = ViewBindings.findChildViewById(rootView, id);
      if (contactsAll == null) {
        break missingId;
      }

      id = R.id.contacts_none;
      TextView contactsNone = ViewBindings.findChildViewById(rootView, id);
      if (contactsNone == null) {
        break missingId;
      }

      id = R.id.contacts_rv;
      RecyclerView contactsRv = ViewBindings.findChildViewById(rootView, id);
      if (contactsRv == null) {
        break missingId;
      }

      id = R.id.quick_call_rv;
      RecyclerView quickCallRv = ViewBindings.findChildViewById(rootView, id);
      if (quickCallRv == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; otherwise it raises
      // ClassCastException.
      return new ActivityOldManQucikCallBinding((LinearLayout) rootView, contactsAdd,
          contactsAddAlert, contactsAll, contactsNone, contactsRv, quickCallRv);
    }
    // Resolves the stored ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
