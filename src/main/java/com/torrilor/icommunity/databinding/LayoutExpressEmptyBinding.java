/*
 * Binds the layout_express_empty layout, a ConstraintLayout root with one TextView found under id
 * text. Callers either inflate it, optionally attaching it to a parent, or bind an existing view.
 * Both routes end in bind, which checks the child and returns a binding that holds the root and
 * that TextView.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class LayoutExpressEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  private LayoutExpressEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExpressEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the inflater generates no parent-based layout params
    // for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExpressEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_express_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExpressEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      // Returns null when no view with this id is found under rootView, which sends control to the
      // throw.
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LayoutExpressEmptyBinding((ConstraintLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
