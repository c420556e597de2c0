/*
 * Binds the new_message_item_view layout to typed fields: a ConstraintLayout root holding a date
 * text, an icon view and a title text. inflate builds the view tree and delegates to bind. bind
 * resolves the three children before calling the private constructor, so a returned binding has no
 * null fields.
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

public final class NewMessageItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newMessageDate;

  /**
   * Typed as plain View, so any widget carrying the new_message_icon id satisfies the binding;
   * callers needing widget-specific methods must cast it themselves.
   */
  @NonNull
  public final View newMessageIcon;

  @NonNull
  public final TextView newMessageTitle;

  private NewMessageItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newMessageDate, @NonNull View newMessageIcon,
      @NonNull TextView newMessageTitle) {
    this.rootView = rootView;
    this.newMessageDate = newMessageDate;
    this.newMessageIcon = newMessageIcon;
    this.newMessageTitle = newMessageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent: the root is neither attached nor given
    // a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_message_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.new_message_date;
      TextView newMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (newMessageDate == null) {
        break missingId;
      }

      id = R.id.new_message_icon;
      // Only View is required here, so this lookup fails only when the id is absent beneath the
      // root, never because of the widget's type.
      View newMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (newMessageIcon == null) {
        break missingId;
      }

      id = R.id.new_message_title;
      TextView newMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (newMessageTitle == null) {
        break missingId;
      }

      // All three lookups have succeeded by this point. The root cast is the last step that can
      // fail, with ClassCastException if the root is not a ConstraintLayout.
      return new NewMessageItemViewBinding((ConstraintLayout) rootView, newMessageDate,
          newMessageIcon, newMessageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
