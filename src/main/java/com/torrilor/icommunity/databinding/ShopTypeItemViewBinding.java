/*
 * Gives typed access to the shop_type_item_view layout: a ConstraintLayout root with a
 * LinearLayout, a RadioButton, a TextView subtitle and a NoPaddingTextView title. inflate builds
 * the tree and calls bind. bind checks the four children in a fixed order and builds the binding
 * only when all are present; otherwise it throws, naming the first id it could not find.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ShopTypeItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view found under R.id.layout. The constructor parameter layout2 is stored here under
   * the name layout_2.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final RadioButton rb;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final NoPaddingTextView title;

  /**
   * Parameter order must match the call in bind, since several parameters share a type and a swap
   * would still compile.
   */
  private ShopTypeItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layout2, @NonNull RadioButton rb, @NonNull TextView subtitle,
      @NonNull NoPaddingTextView title) {
    this.rootView = rootView;
    this.layout_2 = layout2;
    this.rb = rb;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopTypeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopTypeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView below, so the inflated root receives the parent's
    // layout parameters without being added twice.
    View root = inflater.inflate(R.layout.shop_type_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopTypeItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      // Lookups run in the order layout, rb, subtitle, title. If both rb and title are missing,
      // only rb is reported.
      id = R.id.layout;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.rb;
      RadioButton rb = ViewBindings.findChildViewById(rootView, id);
      if (rb == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      NoPaddingTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast means a root that is not a ConstraintLayout throws ClassCastException, even when
      // all four children were found.
      return new ShopTypeItemViewBinding((ConstraintLayout) rootView, layout2, rb, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
