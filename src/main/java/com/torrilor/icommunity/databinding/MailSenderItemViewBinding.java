/*
 * Binds the mail sender item layout, a ConstraintLayout root with one required sender TextView.
 * Inflation passes the new tree to bind, which looks up sender and either returns the binding or
 * throws a NullPointerException naming the missing id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class MailSenderItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sender;

  private MailSenderItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView sender) {
    this.rootView = rootView;
    this.sender = sender;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailSenderItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailSenderItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout params; attaching happens
    // below and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.mail_sender_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailSenderItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves the block with id still naming sender; otherwise the return inside the block
    // is taken, with rootView cast to ConstraintLayout, which throws ClassCastException for any
    // other root type.
    missingId: {
      id = R.id.sender;
      TextView sender = ViewBindings.findChildViewById(rootView, id);
      if (sender == null) {
        break missingId;
      }

      return new MailSenderItemViewBinding((ConstraintLayout) rootView, sender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
