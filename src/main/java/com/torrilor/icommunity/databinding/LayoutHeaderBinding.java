/*
 * Binds the layout_header layout, a RelativeLayout root with an arrow ImageView, a ProgressBar and
 * a TextView. inflate builds the tree and passes its root to bind, which resolves the three
 * children in a fixed order and stops at the first one missing. The resulting instance holds the
 * root and the three children as final fields.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class LayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView headerArrow;

  @NonNull
  public final ProgressBar headerProgress;

  @NonNull
  public final TextView headerTv;

  private LayoutHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView headerArrow,
      @NonNull ProgressBar headerProgress, @NonNull TextView headerTv) {
    this.rootView = rootView;
    this.headerArrow = headerArrow;
    this.headerProgress = headerProgress;
    this.headerTv = headerTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block, so after a break it still holds the id that
    // failed, which the error path below turns into a name.
    int id;
    missingId: {
      id = R.id.header_arrow;
      ImageView headerArrow = ViewBindings.findChildViewById(rootView, id);
      if (headerArrow == null) {
        break missingId;
      }

      // id is reassigned before each lookup. If headerArrow is found but header_progress is not,
      // id equals R.id.header_progress when control reaches the throw.
      id = R.id.header_progress;
      ProgressBar headerProgress = ViewBindings.findChildViewById(rootView, id);
      if (headerProgress == null) {
        break missingId;
      }

      id = R.id.header_tv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed.
      return new LayoutHeaderBinding((RelativeLayout) rootView, headerArrow, headerProgress,
          headerTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
