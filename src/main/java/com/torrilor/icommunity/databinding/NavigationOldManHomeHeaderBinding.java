/*
 * Binds the navigation_old_man_home_header layout to typed fields for its notice, multi-room and
 * icon images, loading spinner and title text. inflate builds the view tree and passes its root to
 * bind. bind can also be called directly on a view that is already inflated. The constructor is
 * private, so bind is the only place an instance is built. bind checks every child before
 * building, so a returned binding never holds a null field.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class NavigationOldManHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView oldManHomeNotice;

  @NonNull
  public final ProgressBar oldManLoadingPage;

  @NonNull
  public final ImageView oldManMultiRoom;

  @NonNull
  public final RelativeLayout oldManNavHeaderContent;

  @NonNull
  public final ImageView oldManTvIcon;

  @NonNull
  public final TextView oldManTvTitle;

  private NavigationOldManHomeHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView oldManHomeNotice, @NonNull ProgressBar oldManLoadingPage,
      @NonNull ImageView oldManMultiRoom, @NonNull RelativeLayout oldManNavHeaderContent,
      @NonNull ImageView oldManTvIcon, @NonNull TextView oldManTvTitle) {
    this.rootView = rootView;
    this.oldManHomeNotice = oldManHomeNotice;
    this.oldManLoadingPage = oldManLoadingPage;
    this.oldManMultiRoom = oldManMultiRoom;
    this.oldManNavHeaderContent = oldManNavHeaderContent;
    this.oldManTvIcon = oldManTvIcon;
    this.oldManTvTitle = oldManTvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationOldManHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is attached nowhere; the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationOldManHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so bind runs on the bare root; parent is still
    // passed so the root's layout params are generated for it. With attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.navigation_old_man_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationOldManHomeHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.old_man_home_notice;
      ImageView oldManHomeNotice = ViewBindings.findChildViewById(rootView, id);
      if (oldManHomeNotice == null) {
        break missingId;
      }

      id = R.id.old_man_loading_page;
      ProgressBar oldManLoadingPage = ViewBindings.findChildViewById(rootView, id);
      if (oldManLoadingPage == null) {
        break missingId;
      }

      id = R.id.old_man_multi_room;
      ImageView oldManMultiRoom = ViewBindings.findChildViewById(rootView, id);
      if (oldManMultiRoom == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so the header content view, which is the
      // root itself, is taken by casting rootView; this field and getRoot() are therefore the same
      // object, and a root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout oldManNavHeaderContent = (RelativeLayout) rootView;

      id = R.id.old_man_tv_icon;
      ImageView oldManTvIcon = ViewBindings.findChildViewById(rootView, id);
      if (oldManTvIcon == null) {
        break missingId;
      }

      id = R.id.old_man_tv_title;
      TextView oldManTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (oldManTvTitle == null) {
        break missingId;
      }

      return new NavigationOldManHomeHeaderBinding((RelativeLayout) rootView, oldManHomeNotice,
          oldManLoadingPage, oldManMultiRoom, oldManNavHeaderContent, oldManTvIcon, oldManTvTitle);
    }
    // id still holds the lookup that failed: for example, if the notice and loading page were
    // found but old_man_multi_room was not, the message names old_man_multi_room.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
