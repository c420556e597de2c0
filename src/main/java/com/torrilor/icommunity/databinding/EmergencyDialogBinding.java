/*
 * Gives typed access to the nine child views of the emergency_dialog layout, whose root is a
 * CardView. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * every required id in turn and either returns a binding holding all of them or throws, naming the
 * first id it could not find. All fields are final, so a binding stays tied to the one view tree
 * it was built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class EmergencyDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView emergencyContent;

  @NonNull
  public final ImageView emergencyCover;

  @NonNull
  public final TextView emergencyNext;

  @NonNull
  public final NoPaddingTextView emergencyNumber;

  @NonNull
  public final TextView emergencyPage;

  @NonNull
  public final ConstraintLayout emergencyPageLayout;

  @NonNull
  public final TextView emergencyPre;

  @NonNull
  public final TextView emergencySure;

  @NonNull
  public final TextView emergencyTitle;

  private EmergencyDialogBinding(@NonNull CardView rootView, @NonNull TextView emergencyContent,
      @NonNull ImageView emergencyCover, @NonNull TextView emergencyNext,
      @NonNull NoPaddingTextView emergencyNumber, @NonNull TextView emergencyPage,
      @NonNull ConstraintLayout emergencyPageLayout, @NonNull TextView emergencyPre,
      @NonNull TextView emergencySure, @NonNull TextView emergencyTitle) {
    this.rootView = rootView;
    this.emergencyContent = emergencyContent;
    this.emergencyCover = emergencyCover;
    this.emergencyNext = emergencyNext;
    this.emergencyNumber = emergencyNumber;
    this.emergencyPage = emergencyPage;
    this.emergencyPageLayout = emergencyPageLayout;
    this.emergencyPre = emergencyPre;
    this.emergencySure = emergencySure;
    this.emergencyTitle = emergencyTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it only supplies layout params and the
    // inflater returns the layout's own root. Attaching happens below through addView, and
    // attachToParent true with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.emergency_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Checks run in alphabetical order of id name, so when emergency_pre and emergency_title are
    // both absent only emergency_pre is reported.
    missingId: {
      id = R.id.emergency_content;
      TextView emergencyContent = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContent == null) {
        break missingId;
      }

      id = R.id.emergency_cover;
      ImageView emergencyCover = ViewBindings.findChildViewById(rootView, id);
      if (emergencyCover == null) {
        break missingId;
      }

      id = R.id.emergency_next;
      TextView emergencyNext = ViewBindings.findChildViewById(rootView, id);
      if (emergencyNext == null) {
        break missingId;
      }

      id = R.id.emergency_number;
      NoPaddingTextView emergencyNumber = ViewBindings.findChildViewById(rootView, id);
      if (emergencyNumber == null) {
        break missingId;
      }

      id = R.id.emergency_page;
      TextView emergencyPage = ViewBindings.findChildViewById(rootView, id);
      if (emergencyPage == null) {
        break missingId;
      }

      id = R.id.emergency_page_layout;
      ConstraintLayout emergencyPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (emergencyPageLayout == null) {
        break missingId;
      }

      id = R.id.emergency_pre;
      TextView emergencyPre = ViewBindings.findChildViewById(rootView, id);
      if (emergencyPre == null) {
        break missingId;
      }

      id = R.id.emergency_sure;
      TextView emergencySure = ViewBindings.findChildViewById(rootView, id);
      if (emergencySure == null) {
        break missingId;
      }

      id = R.id.emergency_title;
      TextView emergencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emergencyTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a CardView; any other root type fails here with a
      // ClassCastException, even after all lookups have passed.
      return new EmergencyDialogBinding((CardView) rootView, emergencyContent, emergencyCover,
          emergencyNext, emergencyNumber, emergencyPage, emergencyPageLayout, emergencyPre,
          emergencySure, emergencyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name, such as one
    // ending in id/emergency_cover, rather than as a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
