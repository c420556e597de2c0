/*
 * Binds the mail item layout, whose root is a SwipeMenuLayout, to typed fields so callers reach
 * its child views without repeated lookups. Either inflate overload creates the view tree and then
 * passes it to bind. A caller that already holds an inflated view can call bind directly. bind
 * resolves each required child in a fixed order and builds the immutable binding. The first child
 * that cannot be found ends binding with a NullPointerException naming that id, so a partially
 * filled binding is never returned.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class MailItemViewBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final ConstraintLayout contactsLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final Button delete;

  @NonNull
  public final CardView mailCard;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView state;

  /**
   * Holds the same object as rootView, because bind assigns it by casting the root rather than
   * searching for a child, so no id check guards it.
   */
  @NonNull
  public final SwipeMenuLayout swipe;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout visitorContent;

  private MailItemViewBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull ConstraintLayout contactsLayout, @NonNull TextView date, @NonNull Button delete,
      @NonNull CardView mailCard, @NonNull TextView name, @NonNull TextView reply,
      @NonNull TextView state, @NonNull SwipeMenuLayout swipe, @NonNull TextView title,
      @NonNull LinearLayout visitorContent) {
    this.rootView = rootView;
    this.contactsLayout = contactsLayout;
    this.date = date;
    this.delete = delete;
    this.mailCard = mailCard;
    this.name = name;
    this.reply = reply;
    this.state = state;
    this.swipe = swipe;
    this.title = title;
    this.visitorContent = visitorContent;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params while leaving
    // attachment to the next step, so the returned root is the layout's own root view rather than
    // the parent.
    View root = inflater.inflate(R.layout.mail_item_view, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the view that was
    // missing. For example, if date is absent, contacts_layout has already been found, id equals
    // R.id.date, and the exception below names date. Reaching the return inside the block means
    // every lookup succeeded.
    missingId: {
      id = R.id.contacts_layout;
      ConstraintLayout contactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsLayout == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.mail_card;
      CardView mailCard = ViewBindings.findChildViewById(rootView, id);
      if (mailCard == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // The root must be a SwipeMenuLayout or this cast throws ClassCastException; the same cast
      // is repeated for rootView in the constructor call.
      SwipeMenuLayout swipe = (SwipeMenuLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.visitor_content;
      LinearLayout visitorContent = ViewBindings.findChildViewById(rootView, id);
      if (visitorContent == null) {
        break missingId;
      }

      return new MailItemViewBinding((SwipeMenuLayout) rootView, contactsLayout, date, delete,
          mailCard, name, reply, state, swipe, title, visitorContent);
    }
    // Reached only through a break, so id names the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
