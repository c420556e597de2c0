/*
 * Wraps an inflated news_pic_item_view layout, a ConstraintLayout root holding one ImageView. bind
 * looks up that image by ID and throws if it is absent; the inflate overloads inflate the layout
 * and pass it to bind.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class NewsPicItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView newsPic;

  private NewsPicItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView newsPic) {
    this.rootView = rootView;
    this.newsPic = newsPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPicItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container until it
    // is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPicItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_pic_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPicItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.news_pic;
      ImageView newsPic = ViewBindings.findChildViewById(rootView, id);
      if (newsPic == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast is unchecked and throws ClassCastException
      // otherwise.
      return new NewsPicItemViewBinding((ConstraintLayout) rootView, newsPic);
    }
    // Reaching here means news_pic was not found; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
