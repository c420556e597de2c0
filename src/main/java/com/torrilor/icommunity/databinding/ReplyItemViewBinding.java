/*
 * Binds reply_item_view, a ConstraintLayout whose root also serves as mailReplyLayout, together
 * with one child text view looked up by id. bind throws if that child is absent.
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

public final class ReplyItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns both from the one root view.
   */
  @NonNull
  public final ConstraintLayout mailReplyLayout;

  @NonNull
  public final TextView mailReplyNo;

  private ReplyItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mailReplyLayout, @NonNull TextView mailReplyNo) {
    this.rootView = rootView;
    this.mailReplyLayout = mailReplyLayout;
    this.mailReplyNo = mailReplyNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplyItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplyItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root. Attaching, when requested, is
    // done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.reply_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplyItemViewBinding bind(@NonNull View rootView) {
    // The root is cast rather than searched, since findChildViewById looks only below rootView. A
    // root of another type fails here with ClassCastException, before the child lookup runs.
    ConstraintLayout mailReplyLayout = (ConstraintLayout) rootView;

    int id = R.id.mail_reply_no;
    TextView mailReplyNo = ViewBindings.findChildViewById(rootView, id);
    // With a single lookup no labeled block is needed, and the id is turned into its resource name
    // for the message.
    if (mailReplyNo == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ReplyItemViewBinding((ConstraintLayout) rootView, mailReplyLayout, mailReplyNo);
  }
}
