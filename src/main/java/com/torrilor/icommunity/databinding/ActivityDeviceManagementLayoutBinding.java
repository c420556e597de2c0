/*
 * Binds the activity_device_management_layout root to a nested binding for an included page. bind
 * finds the single view with id device_scene_public_page and passes it to
 * DeviceScenePublicPageBinding.bind. The result is stored beside the LinearLayout root, so callers
 * reach that page's views through the deviceScenePublicPage field.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityDeviceManagementLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding object rather than a View: the included subtree is exposed through its own typed
   * fields.
   */
  @NonNull
  public final DeviceScenePublicPageBinding deviceScenePublicPage;

  private ActivityDeviceManagementLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull DeviceScenePublicPageBinding deviceScenePublicPage) {
    this.rootView = rootView;
    this.deviceScenePublicPage = deviceScenePublicPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceManagementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceManagementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_management_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceManagementLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.device_scene_public_page;
      // Held as a plain View because only DeviceScenePublicPageBinding.bind needs it; no cast
      // happens at this step.
      View deviceScenePublicPage = ViewBindings.findChildViewById(rootView, id);
      if (deviceScenePublicPage == null) {
        break missingId;
      }
      // Runs only once the included view was found. Nothing here catches what this call throws, so
      // any failure from it propagates out of this bind unchanged.
      DeviceScenePublicPageBinding binding_deviceScenePublicPage = DeviceScenePublicPageBinding.bind(deviceScenePublicPage);

      return new ActivityDeviceManagementLayoutBinding((LinearLayout) rootView,
          binding_deviceScenePublicPage);
    }
    // Reached only when device_scene_public_page itself is absent, since that is the single break
    // in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
