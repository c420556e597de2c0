/*
 * Wraps an inflated old_man_more_item_view layout with a LinearLayout root, exposing a CardView
 * with its icon and NoPaddingTextView title. bind finds the three children in order and builds the
 * binding only when all exist, throwing for the first one missing. Both inflate overloads end in
 * bind.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class OldManMoreItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView oldManMore;

  @NonNull
  public final ImageView oldManMoreIcon;

  @NonNull
  public final NoPaddingTextView oldManMoreTitle;

  private OldManMoreItemViewBinding(@NonNull LinearLayout rootView, @NonNull CardView oldManMore,
      @NonNull ImageView oldManMoreIcon, @NonNull NoPaddingTextView oldManMoreTitle) {
    this.rootView = rootView;
    this.oldManMore = oldManMore;
    this.oldManMoreIcon = oldManMoreIcon;
    this.oldManMoreTitle = oldManMoreTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OldManMoreItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: nothing is attached and the root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldManMoreItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false makes inflate return the layout root rather than parent. parent must be
    // non-null if attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.old_man_more_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldManMoreItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search, so if old_man_more is missing the block stops at once and
      // that ID is reported, even when later views are also absent.
      id = R.id.old_man_more;
      CardView oldManMore = ViewBindings.findChildViewById(rootView, id);
      if (oldManMore == null) {
        break missingId;
      }

      id = R.id.old_man_more_icon;
      ImageView oldManMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (oldManMoreIcon == null) {
        break missingId;
      }

      id = R.id.old_man_more_title;
      NoPaddingTextView oldManMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (oldManMoreTitle == null) {
        break missingId;
      }

      // Unchecked cast: the root must be a LinearLayout or this throws ClassCastException.
      return new OldManMoreItemViewBinding((LinearLayout) rootView, oldManMore, oldManMoreIcon,
          oldManMoreTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
