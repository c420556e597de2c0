/*
 * Binds my_new_item_view: a LinearLayout root with an icon ImageView and a title TextView. bind
 * looks up the icon and title by id and exposes the root a second time as myItemView. The binding
 * is built only when both children are found; otherwise bind throws with the missing id's name.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class MyNewItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView myIcon;

  /**
   * Same object as the root returned by getRoot; changes made through one are seen through the
   * other.
   */
  @NonNull
  public final LinearLayout myItemView;

  @NonNull
  public final TextView myTitle;

  private MyNewItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView myIcon,
      @NonNull LinearLayout myItemView, @NonNull TextView myTitle) {
    this.rootView = rootView;
    this.myIcon = myIcon;
    this.myItemView = myItemView;
    this.myTitle = myTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyNewItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyNewItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root; attaching happens separately below and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.my_new_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyNewItemViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.my_icon;
      ImageView myIcon = ViewBindings.findChildViewById(rootView, id);
      if (myIcon == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself serves as myItemView, so id is left at
      // my_icon and the next lookup reassigns it before any failure can be reported.
      LinearLayout myItemView = (LinearLayout) rootView;

      id = R.id.my_title;
      TextView myTitle = ViewBindings.findChildViewById(rootView, id);
      if (myTitle == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, the myItemView cast above has already thrown a
      // ClassCastException, after the icon lookup succeeded.
      return new MyNewItemViewBinding((LinearLayout) rootView, myIcon, myItemView, myTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
