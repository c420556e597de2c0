/*
 * Wraps the device scene public page layout: a RelativeLayout holding a RecyclerView, a title text
 * view, a second text view and a top image. Both inflate overloads lead into bind, which resolves
 * the four children by id in order. It fails fast with the name of the first missing one, so
 * fields are final and non-null once constructed.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class DeviceScenePublicPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView allDeviceRv;

  @NonNull
  public final TextView filterConditionTitle;

  @NonNull
  public final TextView noDeviceRl;

  @NonNull
  public final ImageView topImage;

  /**
   * Only bind constructs this, after each child was found.
   */
  private DeviceScenePublicPageBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView allDeviceRv, @NonNull TextView filterConditionTitle,
      @NonNull TextView noDeviceRl, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.allDeviceRv = allDeviceRv;
    this.filterConditionTitle = filterConditionTitle;
    this.noDeviceRl = noDeviceRl;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceScenePublicPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceScenePublicPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given, so bind always receives the inflated
    // root itself. With attachToParent true, a null parent throws on addView.
    View root = inflater.inflate(R.layout.device_scene_public_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceScenePublicPageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id set to the failed lookup and skips the return.
    missingId: {
      id = R.id.all_device_rv;
      RecyclerView allDeviceRv = ViewBindings.findChildViewById(rootView, id);
      if (allDeviceRv == null) {
        break missingId;
      }

      id = R.id.filter_condition_title;
      TextView filterConditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterConditionTitle == null) {
        break missingId;
      }

      id = R.id.no_device_rl;
      TextView noDeviceRl = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceRl == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      return new DeviceScenePublicPageBinding((RelativeLayout) rootView, allDeviceRv,
          filterConditionTitle, noDeviceRl, topImage);
    }
    // Example: a layout lacking top_image passes the first three checks and breaks with id =
    // R.id.top_image, so the exception names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
