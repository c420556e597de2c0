/*
 * Holds typed references to the activity_apply_choose layout: a LinearLayout root with a cover
 * image and two text views. bind finds all three children before it builds the binding, and throws
 * with the first missing id if any is absent.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityApplyChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView business;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView household;

  private ActivityApplyChooseBinding(@NonNull LinearLayout rootView, @NonNull TextView business,
      @NonNull ImageView cover, @NonNull TextView household) {
    this.rootView = rootView;
    this.business = business;
    this.cover = cover;
    this.household = household;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApplyChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true.
   * That case needs a non-null parent.
   */
  @NonNull
  public static ActivityApplyChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_apply_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up business, cover and household in that order. A null result breaks out of missingId
   * with id still naming that view.
   */
  @NonNull
  public static ActivityApplyChooseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.business;
      TextView business = ViewBindings.findChildViewById(rootView, id);
      if (business == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.household;
      TextView household = ViewBindings.findChildViewById(rootView, id);
      if (household == null) {
        break missingId;
      }

      // Runs only when all three views were found. It casts the root, so the layout's top element
      // must be a LinearLayout.
      return new ActivityApplyChooseBinding((LinearLayout) rootView, business, cover, household);
    }
    // Builds the error text from the resource name of the id that failed, then throws
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
