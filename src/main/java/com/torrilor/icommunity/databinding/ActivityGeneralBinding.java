/*
 * Wraps the activity_general layout, a LinearLayout holding one RecyclerView, in a typed holder.
 * Inflation always passes through bind, which needs that single RecyclerView and throws a
 * NullPointerException with its resource name when it is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityGeneralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView generalRv;

  private ActivityGeneralBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView generalRv) {
    this.rootView = rootView;
    this.generalRv = generalRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root that bind casts, not parent.
    View root = inflater.inflate(R.layout.activity_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralBinding bind(@NonNull View rootView) {
    // The single lookup is checked inline; rootView must be the LinearLayout root, since it is
    // cast only after the RecyclerView is found.
    int id = R.id.general_rv;
    RecyclerView generalRv = ViewBindings.findChildViewById(rootView, id);
    if (generalRv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityGeneralBinding((LinearLayout) rootView, generalRv);
  }
}
