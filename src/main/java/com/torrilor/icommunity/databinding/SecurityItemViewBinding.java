/*
 * Binds the security_item_view layout, whose root is a CardView, to five typed fields. inflate
 * builds the tree and hands its root to bind, which checks five child IDs in a fixed order and
 * builds the binding only when all are present. If one is missing, bind throws with that ID's
 * resource name.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class SecurityItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView action;

  @NonNull
  public final TextView des;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as plain View, so any widget class carrying the line ID satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ImageView offline;

  private SecurityItemViewBinding(@NonNull CardView rootView, @NonNull ImageView action,
      @NonNull TextView des, @NonNull ImageView icon, @NonNull View line,
      @NonNull ImageView offline) {
    this.rootView = rootView;
    this.action = action;
    this.des = des;
    this.icon = icon;
    this.line = line;
    this.offline = offline;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the attach is done separately so that the inflated
    // root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.security_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order action, des, icon, line, offline; the first one that returns null
    // is the one reported, e.g. offline only when the other four were found.
    missingId: {
      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.offline;
      ImageView offline = ViewBindings.findChildViewById(rootView, id);
      if (offline == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type fails here with
      // ClassCastException.
      return new SecurityItemViewBinding((CardView) rootView, action, des, icon, line, offline);
    }
    // id holds the last ID tried, so the message shows it in the package:id/name form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
