/*
 * Binds the call log layout. inflate builds the tree from R.layout.activity_calllog. bind then
 * checks for the empty container, its alert text and the RecyclerView, in that order. The private
 * constructor stores them with the LinearLayout root, and a missing view ends bind with an
 * exception that names its id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityCalllogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final TextView emptyAlert;

  @NonNull
  public final RecyclerView rv;

  private ActivityCalllogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout empty,
      @NonNull TextView emptyAlert, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyAlert = emptyAlert;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalllogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalllogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with the parent used only for layout params. addView then
    // attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_calllog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalllogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // There are only three lookups, and the first failure ends the block. If both empty and rv are
    // missing, id is left at R.id.empty and rv is never looked up.
    missingId: {
      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_alert;
      TextView emptyAlert = ViewBindings.findChildViewById(rootView, id);
      if (emptyAlert == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; any other type throws
      // ClassCastException.
      return new ActivityCalllogBinding((LinearLayout) rootView, empty, emptyAlert, rv);
    }
    // The message carries the resource name of the first missing view, such as
    // package:id/empty_alert.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
