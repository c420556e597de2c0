/*
 * Wraps the cloud_activity_login layout and gives typed, non-null access to its RelativeLayout
 * root and nine named children. Both inflate overloads end in bind, which looks up each child by
 * id and builds an instance only when every one of them is found. An instance holds only final
 * references and keeps no other state, and each inflate call produces a fresh view tree with its
 * own binding.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torrilor.icommunity.R;

public final class CloudActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final ConstraintLayout lifestyleImage;

  /**
   * MaterialEditText comes from the com.rengwuxian library, not the platform. If the layout puts
   * any other class under this id, the typed assignment in bind throws ClassCastException instead
   * of returning null.
   */
  @NonNull
  public final MaterialEditText loginPassword;

  @NonNull
  public final Button loginSure;

  @NonNull
  public final MaterialEditText loginUserName;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final CheckBox privacyCb;

  @NonNull
  public final TextView registerNow;

  @NonNull
  public final TextView selectServerAddress;

  /**
   * Private, so bind is the only caller, and it runs only after every lookup has returned a view;
   * none of these public fields can be null.
   */
  private CloudActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView forgetPassword, @NonNull ConstraintLayout lifestyleImage,
      @NonNull MaterialEditText loginPassword, @NonNull Button loginSure,
      @NonNull MaterialEditText loginUserName, @NonNull TextView privacy,
      @NonNull CheckBox privacyCb, @NonNull TextView registerNow,
      @NonNull TextView selectServerAddress) {
    this.rootView = rootView;
    this.forgetPassword = forgetPassword;
    this.lifestyleImage = lifestyleImage;
    this.loginPassword = loginPassword;
    this.loginSure = loginSure;
    this.loginUserName = loginUserName;
    this.privacy = privacy;
    this.privacyCb = privacyCb;
    this.registerNow = registerNow;
    this.selectServerAddress = selectServerAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout params are not resolved against any container,
    // and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params from
    // it while attaching is left to the explicit addView. When attachToParent is true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cloud_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudActivityLoginBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.forget_password;
      TextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.lifestyle_image;
      ConstraintLayout lifestyleImage = ViewBindings.findChildViewById(rootView, id);
      if (lifestyleImage == null) {
        break missingId;
      }

      id = R.id.login_password;
      MaterialEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_sure;
      Button loginSure = ViewBindings.findChildViewById(rootView, id);
      if (loginSure == null) {
        break missingId;
      }

      id = R.id.login_user_name;
      MaterialEditText loginUserName = ViewBindings.findChildViewById(rootView, id);
      if (loginUserName == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.privacy_cb;
      CheckBox privacyCb = ViewBindings.findChildViewById(rootView, id);
      if (privacyCb == null) {
        break missingId;
      }

      id = R.id.register_now;
      TextView registerNow = ViewBindings.findChildViewById(rootView, id);
      if (registerNow == null) {
        break missingId;
      }

      id = R.id.select_server_address;
      TextView selectServerAddress = ViewBindings.findChildViewById(rootView, id);
      if (selectServerAddress == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. A view of another kind that passes
      // every lookup fails here with ClassCastException.
      return new CloudActivityLoginBinding((RelativeLayout) rootView, forgetPassword,
          lifestyleImage, loginPassword, loginSure, loginUserName, privacy, privacyCb, registerNow,
          selectServerAddress);
    }
    // Only a break reaches this point, and id still holds the lookup that failed. For example, a
    // missing privacy child gives a message ending in a name of the form package:id/privacy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
