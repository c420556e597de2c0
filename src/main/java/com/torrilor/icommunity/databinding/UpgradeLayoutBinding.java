/*
 * Binds the upgrade_layout layout, a CardView with cancel, confirm and forced-confirm text views,
 * content and version text, a cover image and a NoPaddingTextView title. The inflate overloads
 * build the view tree and hand its root to bind. bind resolves all seven children by id in a fixed
 * order and either returns a fully populated binding or throws for the first id it could not find.
 * The object keeps nothing but these final references, so it can be held for as long as its views
 * are in use.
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
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class UpgradeLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView updateCancel;

  @NonNull
  public final TextView updateConfirm;

  @NonNull
  public final TextView updateConfirmForce;

  @NonNull
  public final TextView updateContent;

  @NonNull
  public final ImageView updateCover;

  @NonNull
  public final NoPaddingTextView updateTitle;

  @NonNull
  public final TextView updateVersion;

  /**
   * Private, so a binding can only be obtained through bind, after every child has been found.
   */
  private UpgradeLayoutBinding(@NonNull CardView rootView, @NonNull TextView updateCancel,
      @NonNull TextView updateConfirm, @NonNull TextView updateConfirmForce,
      @NonNull TextView updateContent, @NonNull ImageView updateCover,
      @NonNull NoPaddingTextView updateTitle, @NonNull TextView updateVersion) {
    this.rootView = rootView;
    this.updateCancel = updateCancel;
    this.updateConfirm = updateConfirm;
    this.updateConfirmForce = updateConfirmForce;
    this.updateContent = updateContent;
    this.updateCover = updateCover;
    this.updateTitle = updateTitle;
    this.updateVersion = updateVersion;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated card is left detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to create layout params; attaching it here would return
    // parent rather than the card root that bind expects.
    View root = inflater.inflate(R.layout.upgrade_layout, parent, false);
    if (attachToParent) {
      // Calls addView on parent, so parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeLayoutBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id holding the first missing view.
    int id;
    missingId: {
      id = R.id.update_cancel;
      // Lookups follow the order of the fields; if update_cancel and update_confirm were both
      // absent, the message would name update_cancel.
      TextView updateCancel = ViewBindings.findChildViewById(rootView, id);
      if (updateCancel == null) {
        break missingId;
      }

      id = R.id.update_confirm;
      TextView updateConfirm = ViewBindings.findChildViewById(rootView, id);
      if (updateConfirm == null) {
        break missingId;
      }

      id = R.id.update_confirm_force;
      TextView updateConfirmForce = ViewBindings.findChildViewById(rootView, id);
      if (updateConfirmForce == null) {
        break missingId;
      }

      id = R.id.update_content;
      TextView updateContent = ViewBindings.findChildViewById(rootView, id);
      if (updateContent == null) {
        break missingId;
      }

      id = R.id.update_cover;
      ImageView updateCover = ViewBindings.findChildViewById(rootView, id);
      if (updateCover == null) {
        break missingId;
      }

      id = R.id.update_title;
      // The lookup result is assigned to NoPaddingTextView, so the view with this id in the layout
      // must be that class; a plain TextView would fail here with ClassCastException.
      NoPaddingTextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      id = R.id.update_version;
      TextView updateVersion = ViewBindings.findChildViewById(rootView, id);
      if (updateVersion == null) {
        break missingId;
      }

      // Assumes the layout root is a CardView; another root type throws ClassCastException instead
      // of the missing-view message.
      return new UpgradeLayoutBinding((CardView) rootView, updateCancel, updateConfirm,
          updateConfirmForce, updateContent, updateCover, updateTitle, updateVersion);
    }
    // getResourceName yields package:id/entry, so the exception text names the first view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
