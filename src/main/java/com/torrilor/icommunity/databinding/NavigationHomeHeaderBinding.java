/*
 * Binds the views of the navigation_home_header layout: inflate creates the tree and delegates to
 * bind, which finds five child views by ID and fails with the first missing ID. One field,
 * navHeaderContent, is not looked up at all; it is the root view itself.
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

import com.torrilor.icommunity.R;

public final class NavigationHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView callCenter;

  @NonNull
  public final ImageView homeNotice;

  @NonNull
  public final ProgressBar loadingPage;

  @NonNull
  public final ImageView multiRoom;

  /**
   * Same object as rootView, since both are set from the view passed to bind.
   */
  @NonNull
  public final RelativeLayout navHeaderContent;

  @NonNull
  public final TextView tvTitle;

  private NavigationHomeHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView callCenter, @NonNull ImageView homeNotice,
      @NonNull ProgressBar loadingPage, @NonNull ImageView multiRoom,
      @NonNull RelativeLayout navHeaderContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.callCenter = callCenter;
    this.homeNotice = homeNotice;
    this.loadingPage = loadingPage;
    this.multiRoom = multiRoom;
    this.navHeaderContent = navHeaderContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not the parent, reaches bind. addView then
    // attaches the root only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.navigation_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationHomeHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.call_center;
      ImageView callCenter = rootView.findViewById(id);
      if (callCenter == null) {
        break missingId;
      }

      id = R.id.home_notice;
      ImageView homeNotice = rootView.findViewById(id);
      if (homeNotice == null) {
        break missingId;
      }

      id = R.id.loadingPage;
      ProgressBar loadingPage = rootView.findViewById(id);
      if (loadingPage == null) {
        break missingId;
      }

      id = R.id.multiRoom;
      ImageView multiRoom = rootView.findViewById(id);
      if (multiRoom == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself serves as this view, so it cannot be
      // missing. The cast fails with ClassCastException if the root is not a RelativeLayout. At
      // this point id still holds multiRoom's ID, but nothing can break before it is reassigned.
      RelativeLayout navHeaderContent = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new NavigationHomeHeaderBinding((RelativeLayout) rootView, callCenter, homeNotice,
          loadingPage, multiRoom, navHeaderContent, tvTitle);
    }
    // Names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
