/*
 * Binds the control_fragment_tab layout, with a RelativeLayout root, to five typed child views.
 * inflate builds the layout and passes its root to bind. bind finds each child by id in a fixed
 * order and throws a NullPointerException naming the first id that is missing. Casting the root
 * happens last, only after every child has been found.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ControlFragmentTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View baseline;

  @NonNull
  public final ImageView controlBg;

  @NonNull
  public final TextView guideContent;

  @NonNull
  public final Button guideDone;

  @NonNull
  public final TextView guideTitle;

  private ControlFragmentTabBinding(@NonNull RelativeLayout rootView, @NonNull View baseline,
      @NonNull ImageView controlBg, @NonNull TextView guideContent, @NonNull Button guideDone,
      @NonNull TextView guideTitle) {
    this.rootView = rootView;
    this.baseline = baseline;
    this.controlBg = controlBg;
    this.guideContent = guideContent;
    this.guideDone = guideDone;
    this.guideTitle = guideTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlFragmentTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflater builds no layout params for the root and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlFragmentTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. Attaching happens only through addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.control_fragment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlFragmentTabBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.baseline;
      // The first lookup. If both baseline and control_bg are missing, only baseline is reported.
      View baseline = ViewBindings.findChildViewById(rootView, id);
      if (baseline == null) {
        break missingId;
      }

      id = R.id.control_bg;
      ImageView controlBg = ViewBindings.findChildViewById(rootView, id);
      if (controlBg == null) {
        break missingId;
      }

      id = R.id.guide_content;
      TextView guideContent = ViewBindings.findChildViewById(rootView, id);
      if (guideContent == null) {
        break missingId;
      }

      id = R.id.guide_done;
      Button guideDone = ViewBindings.findChildViewById(rootView, id);
      if (guideDone == null) {
        break missingId;
      }

      id = R.id.guide_title;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ControlFragmentTabBinding((RelativeLayout) rootView, baseline, controlBg,
          guideContent, guideDone, guideTitle);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
