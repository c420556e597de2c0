/*
 * Gives typed access to the idt7b_text_item_view layout, whose root is itself a TextView. No child
 * lookup is needed: bind casts the root and stores it both as the root and as title, so the two
 * fields point at the same view.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class Idt7bTextItemViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private Idt7bTextItemViewBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static Idt7bTextItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Idt7bTextItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.idt7b_text_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Idt7bTextItemViewBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly here because, unlike a child lookup, nothing else in this method
    // would name the missing argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the title view, so any text set through title changes the view returned by
    // getRoot; a root that is not a TextView fails this cast.
    TextView title = (TextView) rootView;

    return new Idt7bTextItemViewBinding((TextView) rootView, title);
  }
}
