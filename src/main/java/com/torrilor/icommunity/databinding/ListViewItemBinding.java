/*
 * Binds the list_view_item layout, a RelativeLayout root with a SwitchCompat, two ImageViews and
 * three TextViews. inflate builds the tree and passes the root to bind. bind resolves the six
 * children in the order car_switch, content, contentIcon, icon, next, title, and throws at the
 * first one missing. A returned binding therefore holds every child, so a layout that omits any of
 * them cannot be bound.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ListViewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat carSwitch;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView contentIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView title;

  private ListViewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat carSwitch, @NonNull TextView content, @NonNull ImageView contentIcon,
      @NonNull ImageView icon, @NonNull TextView next, @NonNull TextView title) {
    this.rootView = rootView;
    this.carSwitch = carSwitch;
    this.content = content;
    this.contentIcon = contentIcon;
    this.icon = icon;
    this.next = next;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The false flag makes the inflater return the new root,
    // which is added to parent by hand when requested.
    View root = inflater.inflate(R.layout.list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewItemBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error path can name the view that failed.
    int id;
    missingId: {
      id = R.id.car_switch;
      SwitchCompat carSwitch = ViewBindings.findChildViewById(rootView, id);
      if (carSwitch == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // If content is found but contentIcon is not, the break leaves id at R.id.contentIcon, and
      // the lookups for icon, next and title never run.
      id = R.id.contentIcon;
      ImageView contentIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six children are non-null at this point.
      return new ListViewItemBinding((RelativeLayout) rootView, carSwitch, content, contentIcon,
          icon, next, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
