/*
 * Binds the multi_user_item_view layout, whose root is a SwipeMenuLayout holding three Buttons,
 * two ImageViews, two TextViews and a nested ConstraintLayout. bind resolves the eight children by
 * id and also uses the root itself as multiUserLayout. It builds the binding only when all eight
 * lookups succeed. getRoot and multiUserLayout give back the same view object.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class MultiUserItemViewBinding implements ViewBinding {
  /**
   * Same object as multiUserLayout; getRoot returns it typed as SwipeMenuLayout.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final Button multiUserDelete;

  @NonNull
  public final ImageView multiUserIcon1;

  @NonNull
  public final ImageView multiUserIcon2;

  /**
   * Not a child view: bind assigns the root itself to this field, so it has no id lookup and can
   * never trigger the missing-view error.
   */
  @NonNull
  public final SwipeMenuLayout multiUserLayout;

  @NonNull
  public final TextView multiUserName;

  @NonNull
  public final Button multiUserSilent;

  @NonNull
  public final TextView multiUserTime;

  @NonNull
  public final Button multiUserTransference;

  @NonNull
  public final ConstraintLayout multiUserView;

  private MultiUserItemViewBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull Button multiUserDelete, @NonNull ImageView multiUserIcon1,
      @NonNull ImageView multiUserIcon2, @NonNull SwipeMenuLayout multiUserLayout,
      @NonNull TextView multiUserName, @NonNull Button multiUserSilent,
      @NonNull TextView multiUserTime, @NonNull Button multiUserTransference,
      @NonNull ConstraintLayout multiUserView) {
    this.rootView = rootView;
    this.multiUserDelete = multiUserDelete;
    this.multiUserIcon1 = multiUserIcon1;
    this.multiUserIcon2 = multiUserIcon2;
    this.multiUserLayout = multiUserLayout;
    this.multiUserName = multiUserName;
    this.multiUserSilent = multiUserSilent;
    this.multiUserTime = multiUserTime;
    this.multiUserTransference = multiUserTransference;
    this.multiUserView = multiUserView;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiUserItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiUserItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout parameters, and it must be non-null
    // when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.multi_user_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiUserItemViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.multi_user_delete;
      Button multiUserDelete = ViewBindings.findChildViewById(rootView, id);
      if (multiUserDelete == null) {
        break missingId;
      }

      id = R.id.multi_user_icon_1;
      ImageView multiUserIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (multiUserIcon1 == null) {
        break missingId;
      }

      id = R.id.multi_user_icon_2;
      ImageView multiUserIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (multiUserIcon2 == null) {
        break missingId;
      }

      // The root also serves as multiUserLayout. This cast runs after the first three lookups. A
      // missing delete button or icon is therefore reported first. A root that is not a
      // SwipeMenuLayout throws ClassCastException here before name, silent, time, transference or
      // view are checked.
      SwipeMenuLayout multiUserLayout = (SwipeMenuLayout) rootView;

      id = R.id.multi_user_name;
      TextView multiUserName = ViewBindings.findChildViewById(rootView, id);
      if (multiUserName == null) {
        break missingId;
      }

      id = R.id.multi_user_silent;
      Button multiUserSilent = ViewBindings.findChildViewById(rootView, id);
      if (multiUserSilent == null) {
        break missingId;
      }

      id = R.id.multi_user_time;
      TextView multiUserTime = ViewBindings.findChildViewById(rootView, id);
      if (multiUserTime == null) {
        break missingId;
      }

      id = R.id.multi_user_transference;
      Button multiUserTransference = ViewBindings.findChildViewById(rootView, id);
      if (multiUserTransference == null) {
        break missingId;
      }

      id = R.id.multi_user_view;
      // Checked last: if every earlier child exists and only this one is missing, the error names
      // multi_user_view.
      ConstraintLayout multiUserView = ViewBindings.findChildViewById(rootView, id);
      if (multiUserView == null) {
        break missingId;
      }

      return new MultiUserItemViewBinding((SwipeMenuLayout) rootView, multiUserDelete, multiUserIcon1,
          multiUserIcon2, multiUserLayout, multiUserName, multiUserSilent, multiUserTime,
          multiUserTransference, multiUserView);
    }
    // Example: if multi_user_icon_2 is absent, id holds R.id.multi_user_icon_2 and the message
    // ends with package:id/multi_user_icon_2; the children checked after it are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
