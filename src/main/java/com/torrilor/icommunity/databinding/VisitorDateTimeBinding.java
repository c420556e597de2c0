/*
 * Binds visitor_date_time, a ConstraintLayout with no child views exposed, so the binding holds
 * only the root.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class VisitorDateTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private; bind is the only way to create an instance.
   */
  private VisitorDateTimeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitorDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching here would return the parent, which bind would then cast as this layout's root.
    View root = inflater.inflate(R.layout.visitor_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitorDateTimeBinding bind(@NonNull View rootView) {
    // With no children to look up, nothing else would detect a null root, so it is checked
    // explicitly and reported as rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-ConstraintLayout root fails this cast with ClassCastException.
    return new VisitorDateTimeBinding((ConstraintLayout) rootView);
  }
}
