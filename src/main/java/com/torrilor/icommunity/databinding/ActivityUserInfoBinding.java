/*
 * Binds the activity_user_info layout, a LinearLayout root with eight required descendants, to
 * typed public fields. Callers inflate through either overload, or call bind on an existing tree.
 * bind checks each ID in a fixed order and stops at the first absent one with a
 * NullPointerException naming it. Otherwise it returns an instance whose fields stay fixed to that
 * tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

/**
 * Only bind calls the private constructor, so an instance never has a null field.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView logout;

  @NonNull
  public final ImageView logoutIcon;

  @NonNull
  public final ConstraintLayout logoutLayout;

  @NonNull
  public final TextView logoutMiddle;

  @NonNull
  public final RecyclerView onlyRv;

  @NonNull
  public final TextView switchId;

  @NonNull
  public final ImageView switchIdIcon;

  @NonNull
  public final ConstraintLayout switchIdLayout;

  /**
   * Plain assignment; all non-null checks have already been done by bind.
   */
  private ActivityUserInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView logout,
      @NonNull ImageView logoutIcon, @NonNull ConstraintLayout logoutLayout,
      @NonNull TextView logoutMiddle, @NonNull RecyclerView onlyRv, @NonNull TextView switchId,
      @NonNull ImageView switchIdIcon, @NonNull ConstraintLayout switchIdLayout) {
    this.rootView = rootView;
    this.logout = logout;
    this.logoutIcon = logoutIcon;
    this.logoutLayout = logoutLayout;
    this.logoutMiddle = logoutMiddle;
    this.onlyRv = onlyRv;
    this.switchId = switchId;
    this.switchIdIcon = switchIdIcon;
    this.switchIdLayout = switchIdLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that, when attachToParent is true, the view is added by the
    // explicit addView below; a null parent with that flag set throws at that call.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one breaks out and its ID is reported.
    int id;
    // id tracks the lookup in progress: if logout, logout_icon, logout_layout and logout_middle
    // are found but onlyRv is not, the break leaves id at R.id.onlyRv and the remaining three are
    // never searched.
    missingId: {
      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.logout_icon;
      ImageView logoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoutIcon == null) {
        break missingId;
      }

      id = R.id.logout_layout;
      ConstraintLayout logoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.logout_middle;
      TextView logoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (logoutMiddle == null) {
        break missingId;
      }

      // This resource ID is written onlyRv, not snake case, so an error for it reads
      // com.torrilor.icommunity:id/onlyRv.
      id = R.id.onlyRv;
      RecyclerView onlyRv = ViewBindings.findChildViewById(rootView, id);
      if (onlyRv == null) {
        break missingId;
      }

      id = R.id.switch_id;
      TextView switchId = ViewBindings.findChildViewById(rootView, id);
      if (switchId == null) {
        break missingId;
      }

      id = R.id.switch_id_icon;
      ImageView switchIdIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchIdIcon == null) {
        break missingId;
      }

      id = R.id.switch_id_layout;
      ConstraintLayout switchIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchIdLayout == null) {
        break missingId;
      }

      // Cast after all eight lookups succeed; a root of any other type throws a ClassCastException
      // here.
      return new ActivityUserInfoBinding((LinearLayout) rootView, logout, logoutIcon, logoutLayout,
          logoutMiddle, onlyRv, switchId, switchIdIcon, switchIdLayout);
    }
    // Only the first missing ID in check order appears in the message, even if later ones are also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
