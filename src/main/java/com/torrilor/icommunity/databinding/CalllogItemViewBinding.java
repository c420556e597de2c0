/*
 * Binds the calllog_item_view layout, whose root is a SwipeMenuLayout, to typed fields for
 * account, date and time labels, a delete Button and a status ImageView. The inflate overloads
 * create the tree and call bind. bind resolves the five children in order and throws a
 * NullPointerException naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class CalllogItemViewBinding implements ViewBinding {
  /**
   * Typed as SwipeMenuLayout, so getRoot gives callers that type without a cast; bind casts the
   * root to match.
   */
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView date;

  @NonNull
  public final Button delete;

  @NonNull
  public final ImageView status;

  @NonNull
  public final TextView time;

  private CalllogItemViewBinding(@NonNull SwipeMenuLayout rootView, @NonNull TextView account,
      @NonNull TextView date, @NonNull Button delete, @NonNull ImageView status,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.account = account;
    this.date = date;
    this.delete = delete;
    this.status = status;
    this.time = time;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalllogItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalllogItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. Attaching is left to the addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.calllog_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalllogItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      // R.id.date and R.id.time are the same constants the booking picker binding uses. This does
      // not clash, because the search is confined to this rootView.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.status;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is changed to a different view type.
      return new CalllogItemViewBinding((SwipeMenuLayout) rootView, account, date, delete, status,
          time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
