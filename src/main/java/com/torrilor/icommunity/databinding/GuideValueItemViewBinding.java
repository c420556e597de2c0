/*
 * Gives typed access to the guide_value_item_view layout: a ConstraintLayout root and one
 * TextView, guide_value. Both inflate overloads inflate the layout and pass the result to bind.
 * bind looks up the child by id and either returns a binding holding both views or throws, so a
 * returned binding never holds a null view.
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

public final class GuideValueItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView guideValue;

  private GuideValueItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView guideValue) {
    this.rootView = rootView;
    this.guideValue = guideValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching; the caller places getRoot() into a container
   * later.
   */
  @NonNull
  public static GuideValueItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideValueItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; when
    // attachToParent is true the view is added below, and a null parent then fails inside addView.
    View root = inflater.inflate(R.layout.guide_value_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideValueItemViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.guide_value;
      // The lookup covers views beneath rootView, so a layout whose root itself carries
      // guide_value would not match.
      TextView guideValue = ViewBindings.findChildViewById(rootView, id);
      if (guideValue == null) {
        break missingId;
      }

      return new GuideValueItemViewBinding((ConstraintLayout) rootView, guideValue);
    }
    // getResourceName turns the numeric id left in id into its readable resource name, which is
    // appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
