/*
 * Binds the share photo dialog layout: a ConstraintLayout root with an app RecyclerView, cancel
 * and save text views, a title and three plain views. inflate builds the tree and passes it to
 * bind. bind looks up the seven children in declaration order, stops at the first one absent and
 * reports its resource name. A constructed binding holds a non-null reference for every field.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class DialogSharePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView appRv;

  @NonNull
  public final TextView cancelBtn;

  /**
   * Typed only as View, so any widget class in the layout satisfies the lookup; line2 and line3
   * work the same way.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final TextView savePhotoBtn;

  @NonNull
  public final TextView shareTitle;

  /**
   * Private; bind is the single caller and passes only views it found.
   */
  private DialogSharePhotoBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView appRv,
      @NonNull TextView cancelBtn, @NonNull View line1, @NonNull View line2, @NonNull View line3,
      @NonNull TextView savePhotoBtn, @NonNull TextView shareTitle) {
    this.rootView = rootView;
    this.appRv = appRv;
    this.cancelBtn = cancelBtn;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.savePhotoBtn = savePhotoBtn;
    this.shareTitle = shareTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSharePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSharePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_share_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSharePhotoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Order decides the error. With line1 and shareTitle both absent, the break happens at line1
    // and the message names line1.
    missingId: {
      id = R.id.appRv;
      RecyclerView appRv = ViewBindings.findChildViewById(rootView, id);
      if (appRv == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.savePhotoBtn;
      TextView savePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (savePhotoBtn == null) {
        break missingId;
      }

      id = R.id.shareTitle;
      TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, only after all
      // lookups have passed.
      return new DialogSharePhotoBinding((ConstraintLayout) rootView, appRv, cancelBtn, line1,
          line2, line3, savePhotoBtn, shareTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
