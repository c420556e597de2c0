/*
 * Holds typed references to the one-click login views: two ImageViews, three TextViews and a
 * NoPaddingTextView under a ConstraintLayout root. The inflate overloads build
 * R.layout.one_click_login_layout and hand the result to bind. bind checks the six ids in a fixed
 * order and builds the instance only when every one resolves. Otherwise it throws a
 * NullPointerException naming the first id that failed, so a layout missing any of these views
 * never yields a partly filled binding.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class OneClickLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView loginByPassword;

  /**
   * Typed as the custom NoPaddingTextView, so the view with id operator_info must be of that class
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final NoPaddingTextView operatorInfo;

  @NonNull
  public final TextView operatorOthers;

  @NonNull
  public final TextView selectServerAddress;

  private OneClickLoginLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
      @NonNull ImageView icon, @NonNull TextView loginByPassword,
      @NonNull NoPaddingTextView operatorInfo, @NonNull TextView operatorOthers,
      @NonNull TextView selectServerAddress) {
    this.rootView = rootView;
    this.cover = cover;
    this.icon = icon;
    this.loginByPassword = loginByPassword;
    this.operatorInfo = operatorInfo;
    this.operatorOthers = operatorOthers;
    this.selectServerAddress = selectServerAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneClickLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached and
    // left for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneClickLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params. When
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.one_click_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneClickLoginLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If cover and icon resolve but login_by_password does not, the block exits with id equal to
      // R.id.login_by_password. Only that name reaches the message, and the later ids are never
      // searched.
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.login_by_password;
      TextView loginByPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginByPassword == null) {
        break missingId;
      }

      id = R.id.operator_info;
      // The generic lookup is cast to the declared type at this assignment. A view under
      // operator_info of another class fails here with ClassCastException instead of taking the
      // missing-view path.
      NoPaddingTextView operatorInfo = ViewBindings.findChildViewById(rootView, id);
      if (operatorInfo == null) {
        break missingId;
      }

      id = R.id.operator_others;
      TextView operatorOthers = ViewBindings.findChildViewById(rootView, id);
      if (operatorOthers == null) {
        break missingId;
      }

      id = R.id.select_server_address;
      TextView selectServerAddress = ViewBindings.findChildViewById(rootView, id);
      if (selectServerAddress == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root is cast to ConstraintLayout, which
      // throws if the layout's top element is another type.
      return new OneClickLoginLayoutBinding((ConstraintLayout) rootView, cover, icon,
          loginByPassword, operatorInfo, operatorOthers, selectServerAddress);
    }
    // Converts the id of the first missing view into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
