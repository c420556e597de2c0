/*
 * Holds typed references to the eight views of the message-detail layout, whose top element is a
 * LinearLayout. Both inflate overloads create the view tree and pass it to bind. bind can also be
 * called directly on a tree that already exists. bind looks up each child by its ID and either
 * builds the immutable holder or throws, naming the first view it could not find. getRoot hands
 * back the top view so the caller can place it on screen.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityMessageDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a LinearLayout rather
   * than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageAuthor;

  @NonNull
  public final TextView messageBody;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final NoPaddingTextView messageDate;

  @NonNull
  public final TextView messageDatetime;

  @NonNull
  public final TextView messageSender;

  @NonNull
  public final TextView newsBody;

  @NonNull
  public final ImageView newsPic;

  /**
   * Private so that instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityMessageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageAuthor, @NonNull TextView messageBody,
      @NonNull TextView messageContent, @NonNull NoPaddingTextView messageDate,
      @NonNull TextView messageDatetime, @NonNull TextView messageSender,
      @NonNull TextView newsBody, @NonNull ImageView newsPic) {
    this.rootView = rootView;
    this.messageAuthor = messageAuthor;
    this.messageBody = messageBody;
    this.messageContent = messageContent;
    this.messageDate = messageDate;
    this.messageDatetime = messageDatetime;
    this.messageSender = messageSender;
    this.newsBody = newsBody;
    this.newsPic = newsPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the inflater builds LayoutParams for the root. Attaching
    // through the inflater would make it return the parent instead of the inflated root that bind
    // needs, so attaching is done by addView below. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDetailBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when the block is left early it still holds the ID of the
    // view that was not found.
    int id;
    // Each break skips the return and falls to the error path after the block. The lookup order
    // decides which ID is reported when several are absent: message_author is checked first and
    // news_pic last.
    missingId: {
      id = R.id.message_author;
      TextView messageAuthor = ViewBindings.findChildViewById(rootView, id);
      if (messageAuthor == null) {
        break missingId;
      }

      id = R.id.message_body;
      TextView messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.message_content;
      TextView messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.message_date;
      NoPaddingTextView messageDate = ViewBindings.findChildViewById(rootView, id);
      if (messageDate == null) {
        break missingId;
      }

      id = R.id.message_datetime;
      TextView messageDatetime = ViewBindings.findChildViewById(rootView, id);
      if (messageDatetime == null) {
        break missingId;
      }

      id = R.id.message_sender;
      TextView messageSender = ViewBindings.findChildViewById(rootView, id);
      if (messageSender == null) {
        break missingId;
      }

      id = R.id.news_body;
      TextView newsBody = ViewBindings.findChildViewById(rootView, id);
      if (newsBody == null) {
        break missingId;
      }

      id = R.id.news_pic;
      ImageView newsPic = ViewBindings.findChildViewById(rootView, id);
      if (newsPic == null) {
        break missingId;
      }

      // The cast assumes the inflated top element is a LinearLayout; a root of any other type
      // raises ClassCastException here.
      return new ActivityMessageDetailBinding((LinearLayout) rootView, messageAuthor, messageBody,
          messageContent, messageDate, messageDatetime, messageSender, newsBody, newsPic);
    }
    // getResourceName turns the int ID into its full resource name, for example one ending in
    // id/news_pic, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
