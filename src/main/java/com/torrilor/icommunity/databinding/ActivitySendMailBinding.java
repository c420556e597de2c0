/*
 * Binds the send-mail layout: a LinearLayout root holding the anonymous CheckBox, a plain EditText
 * for the content and a MaterialEditText for the title. inflate loads R.layout.activity_send_mail
 * and passes the root to bind. bind returns a binding only when all three views are present;
 * otherwise it throws a NullPointerException with the missing id's resource name.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torrilor.icommunity.R;

public final class ActivitySendMailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox anonymous;

  @NonNull
  public final EditText sendMailContent;

  @NonNull
  public final MaterialEditText sendMailTitle;

  private ActivitySendMailBinding(@NonNull LinearLayout rootView, @NonNull CheckBox anonymous,
      @NonNull EditText sendMailContent, @NonNull MaterialEditText sendMailTitle) {
    this.rootView = rootView;
    this.anonymous = anonymous;
    this.sendMailContent = sendMailContent;
    this.sendMailTitle = sendMailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the layout root. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_send_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendMailBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in the order anonymous, send_mail_content, send_mail_title. id keeps the
    // last one tried, so after a break it is the missing view's id.
    missingId: {
      id = R.id.anonymous;
      CheckBox anonymous = ViewBindings.findChildViewById(rootView, id);
      if (anonymous == null) {
        break missingId;
      }

      id = R.id.send_mail_content;
      EditText sendMailContent = ViewBindings.findChildViewById(rootView, id);
      if (sendMailContent == null) {
        break missingId;
      }

      id = R.id.send_mail_title;
      MaterialEditText sendMailTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendMailTitle == null) {
        break missingId;
      }

      return new ActivitySendMailBinding((LinearLayout) rootView, anonymous, sendMailContent,
          sendMailTitle);
    }
    // getResourceName turns that id into a name such as
    // "com.torrilor.icommunity:id/send_mail_title" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
