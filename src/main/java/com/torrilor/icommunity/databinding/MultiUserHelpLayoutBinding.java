/*
 * Wraps the multi_user_help_layout layout: a ConstraintLayout root with four TextViews found by
 * id. inflate creates the tree and hands it to bind. bind checks the ids in the order delete,
 * dismiss, title, transference. It builds the binding only when every one is present; otherwise it
 * throws a NullPointerException naming the first id that failed.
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

public final class MultiUserHelpLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView helpDelete;

  @NonNull
  public final TextView helpDismiss;

  @NonNull
  public final TextView helpTitle;

  @NonNull
  public final TextView helpTransference;

  /**
   * Private, so instances come only from bind, which has already checked that each child argument
   * is non-null.
   */
  private MultiUserHelpLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView helpDelete, @NonNull TextView helpDismiss, @NonNull TextView helpTitle,
      @NonNull TextView helpTransference) {
    this.rootView = rootView;
    this.helpDelete = helpDelete;
    this.helpDismiss = helpDismiss;
    this.helpTitle = helpTitle;
    this.helpTransference = helpTransference;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiUserHelpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiUserHelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout parameters. If attachToParent
    // is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.multi_user_help_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiUserHelpLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.help_delete;
      TextView helpDelete = ViewBindings.findChildViewById(rootView, id);
      if (helpDelete == null) {
        break missingId;
      }

      id = R.id.help_dismiss;
      TextView helpDismiss = ViewBindings.findChildViewById(rootView, id);
      if (helpDismiss == null) {
        break missingId;
      }

      id = R.id.help_title;
      TextView helpTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpTitle == null) {
        break missingId;
      }

      id = R.id.help_transference;
      TextView helpTransference = ViewBindings.findChildViewById(rootView, id);
      if (helpTransference == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; otherwise ClassCastException
      // follows, even though every child was found.
      return new MultiUserHelpLayoutBinding((ConstraintLayout) rootView, helpDelete, helpDismiss,
          helpTitle, helpTransference);
    }
    // Only the first missing id is reported: with help_title and help_transference both absent,
    // the search stops at help_title and help_transference is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
