/*
 * Gives typed access to the three required views of the activity_pay_home_old_man layout. inflate
 * builds the tree and hands its root to bind, which looks up each view by ID. If every view is
 * found, bind returns the binding. Otherwise it throws a NullPointerException naming the first ID
 * it could not find. The fields are final, so a binding stays tied to the tree it was built from.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilor.icommunity.R;

public final class ActivityPayHomeOldManBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout bar;

  @NonNull
  public final TextView oldManManual;

  @NonNull
  public final RecyclerView oldRv;

  private ActivityPayHomeOldManBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout bar, @NonNull TextView oldManManual, @NonNull RecyclerView oldRv) {
    this.rootView = rootView;
    this.bar = bar;
    this.oldManManual = oldManManual;
    this.oldRv = oldRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayHomeOldManBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayHomeOldManBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attaching is done by addView, which
    // fails with a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_pay_home_old_man, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayHomeOldManBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error below.
    int id;
    // Lookups run in the order bar, old_man_manual, old_rv. If both old_man_manual and old_rv are
    // missing, only old_man_manual is reported.
    missingId: {
      id = R.id.bar;
      AppBarLayout bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.old_man_manual;
      TextView oldManManual = ViewBindings.findChildViewById(rootView, id);
      if (oldManManual == null) {
        break missingId;
      }

      id = R.id.old_rv;
      RecyclerView oldRv = ViewBindings.findChildViewById(rootView, id);
      if (oldRv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw a ClassCastException instead
      // of the missing-view error.
      return new ActivityPayHomeOldManBinding((ConstraintLayout) rootView, bar, oldManManual,
          oldRv);
    }
    // The numeric ID is turned back into its resource name so the message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
