/*
 * Binds the mail title item layout, a ConstraintLayout root holding a single NoPaddingTextView for
 * the title. Both inflate overloads end in bind. bind returns the binding only when that child is
 * found, and otherwise throws a NullPointerException carrying the resource name of its id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class MailTitleItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoPaddingTextView sendMailTitle;

  private MailTitleItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoPaddingTextView sendMailTitle) {
    this.rootView = rootView;
    this.sendMailTitle = sendMailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailTitleItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailTitleItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here; the view is added to it afterwards
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.mail_title_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailTitleItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.send_mail_title;
      // The lookup result is typed by this assignment, so a view with this id that is not a
      // NoPaddingTextView fails with ClassCastException rather than the missing-view error.
      NoPaddingTextView sendMailTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendMailTitle == null) {
        break missingId;
      }

      return new MailTitleItemViewBinding((ConstraintLayout) rootView, sendMailTitle);
    }
    // Reached only through the break above, with id still equal to R.id.send_mail_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
