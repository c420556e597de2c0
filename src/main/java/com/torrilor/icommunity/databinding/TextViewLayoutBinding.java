/*
 * Gives typed access to the text_view_layout layout: a RelativeLayout root containing one required
 * TextView. inflate builds the tree and calls bind. bind exposes the root twice, as the private
 * rootView and as the public singleTextRl, and looks up the TextView by id, throwing with that
 * id's name if it is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class TextViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills both from the root itself.
   */
  @NonNull
  public final RelativeLayout singleTextRl;

  @NonNull
  public final TextView singleTextView;

  private TextViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout singleTextRl, @NonNull TextView singleTextView) {
    this.rootView = rootView;
    this.singleTextRl = singleTextRl;
    this.singleTextView = singleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is left to addView when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.text_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      // Taking the root as singleTextRl is a cast, not a lookup, so it can never trigger the
      // break. It fails only with ClassCastException if the root is not a RelativeLayout.
      RelativeLayout singleTextRl = (RelativeLayout) rootView;

      id = R.id.single_text_view;
      TextView singleTextView = ViewBindings.findChildViewById(rootView, id);
      if (singleTextView == null) {
        break missingId;
      }

      return new TextViewLayoutBinding((RelativeLayout) rootView, singleTextRl, singleTextView);
    }
    // The only break follows the assignment of R.id.single_text_view, so that id is always the one
    // named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
