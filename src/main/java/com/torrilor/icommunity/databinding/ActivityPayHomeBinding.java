/*
 * Gives typed access to the views of the activity_pay_home layout, so callers need no lookups of
 * their own. Both inflate overloads build the view tree and pass its root to bind. bind finds the
 * four required children by ID in a fixed order and returns a binding only when all four are
 * present. If one is missing, it throws a NullPointerException that names the first missing ID.
 * The root and the four fields are final and set once by the private constructor, so a binding
 * always points at the single tree it was built from.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;

public final class ActivityPayHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout bar;

  @NonNull
  public final FrameLayout manual;

  @NonNull
  public final TextView manualValue;

  @NonNull
  public final RecyclerView onlyRv;

  private ActivityPayHomeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout bar,
      @NonNull FrameLayout manual, @NonNull TextView manualValue, @NonNull RecyclerView onlyRv) {
    this.rootView = rootView;
    this.bar = bar;
    this.manual = manual;
    this.manualValue = manualValue;
    this.onlyRv = onlyRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only supplies layout params,
    // and attaching happens in the addView below. If attachToParent is true while parent is null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_pay_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayHomeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error below.
    int id;
    // IDs are checked in the order bar, manual, manual_value, onlyRv. For example, if manual and
    // onlyRv are both absent, the error names only manual.
    missingId: {
      id = R.id.bar;
      AppBarLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.manual;
      FrameLayout manual = ViewBindings.findChildViewById(rootView, id);
      if (manual == null) {
        break missingId;
      }

      id = R.id.manual_value;
      TextView manualValue = ViewBindings.findChildViewById(rootView, id);
      if (manualValue == null) {
        break missingId;
      }

      id = R.id.onlyRv;
      RecyclerView onlyRv = ViewBindings.findChildViewById(rootView, id);
      if (onlyRv == null) {
        break missingId;
      }

      // The cast throws a ClassCastException when the root view is not a ConstraintLayout.
      return new ActivityPayHomeBinding((ConstraintLayout) rootView, bar, manual, manualValue,
          onlyRv);
    }
    // getResourceName turns the int ID back into a readable name, of the form package:type/entry,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
