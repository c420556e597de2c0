/*
 * Binds the module item layout, whose root is a CardView holding an icon and a name. inflate
 * builds it from R.layout.worker_home_module_item_view, and bind checks both children before
 * constructing, throwing a NullPointerException with the missing id's name otherwise.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class WorkerHomeModuleItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView moduleIcon;

  @NonNull
  public final TextView moduleName;

  private WorkerHomeModuleItemViewBinding(@NonNull CardView rootView,
      @NonNull ImageView moduleIcon, @NonNull TextView moduleName) {
    this.rootView = rootView;
    this.moduleIcon = moduleIcon;
    this.moduleName = moduleName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkerHomeModuleItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkerHomeModuleItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so the returned binding's root is the inflated card,
    // not the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.worker_home_module_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkerHomeModuleItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // module_icon is checked before module_name, so if both are missing the message names
      // module_icon.
      id = R.id.module_icon;
      ImageView moduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (moduleIcon == null) {
        break missingId;
      }

      id = R.id.module_name;
      TextView moduleName = ViewBindings.findChildViewById(rootView, id);
      if (moduleName == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root that is not a CardView throws
      // ClassCastException here.
      return new WorkerHomeModuleItemViewBinding((CardView) rootView, moduleIcon, moduleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
