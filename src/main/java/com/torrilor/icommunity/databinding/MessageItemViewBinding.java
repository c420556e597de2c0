/*
 * Binds the message item layout, rooted at a SwipeMenuLayout. It exposes a delete button, the
 * message body container, date, description and title text, a state button and a time container.
 * inflate creates the tree and calls bind, which resolves each child in field order. bind either
 * returns the binding or throws a NullPointerException naming the first missing id. swipeML is the
 * root itself, obtained by a cast rather than an id lookup.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class MessageItemViewBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final Button delete;

  @NonNull
  public final ConstraintLayout messageBody;

  @NonNull
  public final TextView messageDate;

  @NonNull
  public final TextView messageDescription;

  @NonNull
  public final TextView messageTitle;

  /**
   * Typed as Button, so a view under R.id.state of another class fails with ClassCastException in
   * bind rather than with the missing-view error.
   */
  @NonNull
  public final Button state;

  /**
   * Same object as rootView, set in bind by casting the root.
   */
  @NonNull
  public final SwipeMenuLayout swipeML;

  @NonNull
  public final LinearLayout timeLl;

  private MessageItemViewBinding(@NonNull SwipeMenuLayout rootView, @NonNull Button delete,
      @NonNull ConstraintLayout messageBody, @NonNull TextView messageDate,
      @NonNull TextView messageDescription, @NonNull TextView messageTitle, @NonNull Button state,
      @NonNull SwipeMenuLayout swipeML, @NonNull LinearLayout timeLl) {
    this.rootView = rootView;
    this.delete = delete;
    this.messageBody = messageBody;
    this.messageDate = messageDate;
    this.messageDescription = messageDescription;
    this.messageTitle = messageTitle;
    this.state = state;
    this.swipeML = swipeML;
    this.timeLl = timeLl;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout params and the returned
    // root is the layout's own SwipeMenuLayout.
    View root = inflater.inflate(R.layout.message_item_view, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching. If message_title is missing, then delete,
    // message_body, message_date and message_description have been found, id holds
    // R.id.message_title at the break, and the message names it.
    missingId: {
      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.message_body;
      ConstraintLayout messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.message_date;
      TextView messageDate = ViewBindings.findChildViewById(rootView, id);
      if (messageDate == null) {
        break missingId;
      }

      id = R.id.message_description;
      TextView messageDescription = ViewBindings.findChildViewById(rootView, id);
      if (messageDescription == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.state;
      Button state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // Needs no id, so id still holds R.id.state here; a root that is not a SwipeMenuLayout
      // throws ClassCastException.
      SwipeMenuLayout swipeML = (SwipeMenuLayout) rootView;

      id = R.id.time_ll;
      LinearLayout timeLl = ViewBindings.findChildViewById(rootView, id);
      if (timeLl == null) {
        break missingId;
      }

      return new MessageItemViewBinding((SwipeMenuLayout) rootView, delete, messageBody,
          messageDate, messageDescription, messageTitle, state, swipeML, timeLl);
    }
    // Reached only through a break, so id names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
