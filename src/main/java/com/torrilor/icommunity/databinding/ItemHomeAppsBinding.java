/*
 * Gives typed access to the item_home_apps layout: a ConstraintLayout root with two ImageViews and
 * a TextView. Both inflate overloads inflate the layout and pass it to bind. bind resolves
 * iv_app_icon, iv_option and tv_app_name in that order and returns a binding holding all of them.
 * If any is missing it throws, naming the first one not found.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ItemHomeAppsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final TextView tvAppName;

  /**
   * Private, so instances come only from bind, after each child has been confirmed non-null.
   */
  private ItemHomeAppsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAppIcon,
      @NonNull ImageView ivOption, @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.ivOption = ivOption;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the root gets default layout params until the caller
   * places it.
   */
  @NonNull
  public static ItemHomeAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching happens below when asked, and a null
    // parent then fails in addView.
    View root = inflater.inflate(R.layout.item_home_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAppsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order and each reassigns id, so if iv_app_icon is present but
    // iv_option is not, id ends as R.id.iv_option and tv_app_name is never searched.
    missingId: {
      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_option;
      ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout, matching the type getRoot returns.
      return new ItemHomeAppsBinding((ConstraintLayout) rootView, ivAppIcon, ivOption, tvAppName);
    }
    // With the example above, the message ends with the resource name for iv_option.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
