/*
 * Inflates the message_item_view_new layout, or wraps an existing one, and holds typed references
 * to its root ConstraintLayout and five child views so callers don't repeat lookups. Both inflate
 * overloads end in bind. bind looks up each child by id in a fixed order and calls the private
 * constructor only when all five are found. The fields are final and set once, so a binding stays
 * tied to the view tree it was built from.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class MessageItemViewNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageFirst;

  @NonNull
  public final ImageView messageFlag;

  @NonNull
  public final TextView messageSecond;

  @NonNull
  public final NoPaddingTextView messageThird;

  @NonNull
  public final ImageView rejected;

  private MessageItemViewNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageFirst, @NonNull ImageView messageFlag,
      @NonNull TextView messageSecond, @NonNull NoPaddingTextView messageThird,
      @NonNull ImageView rejected) {
    this.rootView = rootView;
    this.messageFirst = messageFirst;
    this.messageFlag = messageFlag;
    this.messageSecond = messageSecond;
    this.messageThird = messageThird;
    this.rejected = rejected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout attributes of the root element are not turned into
    // layout parameters and nothing is attached; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches the view. The parent is still given so
    // the root gets layout parameters of that parent's type. When attachToParent is true, parent
    // must be non-null, because addView is then called on it directly.
    View root = inflater.inflate(R.layout.message_item_view_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemViewNewBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.message_first;
      TextView messageFirst = ViewBindings.findChildViewById(rootView, id);
      if (messageFirst == null) {
        break missingId;
      }

      id = R.id.message_flag;
      ImageView messageFlag = ViewBindings.findChildViewById(rootView, id);
      if (messageFlag == null) {
        break missingId;
      }

      id = R.id.message_second;
      TextView messageSecond = ViewBindings.findChildViewById(rootView, id);
      if (messageSecond == null) {
        break missingId;
      }

      id = R.id.message_third;
      NoPaddingTextView messageThird = ViewBindings.findChildViewById(rootView, id);
      if (messageThird == null) {
        break missingId;
      }

      id = R.id.rejected;
      ImageView rejected = ViewBindings.findChildViewById(rootView, id);
      if (rejected == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed and requires the layout's root element
      // to be a ConstraintLayout; any other root type throws ClassCastException here.
      return new MessageItemViewNewBinding((ConstraintLayout) rootView, messageFirst, messageFlag,
          messageSecond, messageThird, rejected);
    }
    // Example: if message_first and message_flag are found but message_second is not, id still
    // holds R.id.message_second, so the message ends with that resource name in the form
    // package:id/message_second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
