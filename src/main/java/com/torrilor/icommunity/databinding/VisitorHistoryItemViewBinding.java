/*
 * Binds visitor_history_item_view, a ConstraintLayout with a content TextView, a NoPaddingTextView
 * date and a generic View icon. The inflate overloads create the tree and pass its root to bind.
 * bind looks up the three children in order and either builds the binding or throws for the first
 * one that is missing.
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
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class VisitorHistoryItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView historyContent;

  @NonNull
  public final NoPaddingTextView historyDate;

  @NonNull
  public final View historyIcon;

  /**
   * Private, so an instance exists only after bind has found all three children.
   */
  private VisitorHistoryItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView historyContent, @NonNull NoPaddingTextView historyDate,
      @NonNull View historyIcon) {
    this.rootView = rootView;
    this.historyContent = historyContent;
    this.historyDate = historyDate;
    this.historyIcon = historyIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorHistoryItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the item is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitorHistoryItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching here would return the parent and bind
    // would cast the wrong view.
    View root = inflater.inflate(R.layout.visitor_history_item_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitorHistoryItemViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id holding the first missing view.
    int id;
    missingId: {
      id = R.id.history_content;
      TextView historyContent = ViewBindings.findChildViewById(rootView, id);
      if (historyContent == null) {
        break missingId;
      }

      id = R.id.history_date;
      // The date view must be a NoPaddingTextView; a different class with this id fails here with
      // ClassCastException.
      NoPaddingTextView historyDate = ViewBindings.findChildViewById(rootView, id);
      if (historyDate == null) {
        break missingId;
      }

      id = R.id.history_icon;
      // The icon is typed as plain View, so the layout may use any widget class for it.
      View historyIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyIcon == null) {
        break missingId;
      }

      // Assumes a ConstraintLayout root; another type throws ClassCastException here, after all
      // lookups have succeeded.
      return new VisitorHistoryItemViewBinding((ConstraintLayout) rootView, historyContent,
          historyDate, historyIcon);
    }
    // For example, if history_date is missing, id still holds that value and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
