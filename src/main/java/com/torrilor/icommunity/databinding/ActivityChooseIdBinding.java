/*
 * Binds the activity_choose_id layout. inflate builds the view tree under a LinearLayout root, and
 * bind finds four views by id, throwing if any is absent, so the object exposes each as a non-null
 * field. bind can also be called alone on a tree the caller inflated itself, as long as its root
 * is a LinearLayout.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityChooseIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout businessLayout;

  @NonNull
  public final TextView businessSubtitle;

  @NonNull
  public final NoPaddingTextView businessTitle;

  @NonNull
  public final TextView idError;

  private ActivityChooseIdBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout businessLayout, @NonNull TextView businessSubtitle,
      @NonNull NoPaddingTextView businessTitle, @NonNull TextView idError) {
    this.rootView = rootView;
    this.businessLayout = businessLayout;
    this.businessSubtitle = businessSubtitle;
    this.businessTitle = businessTitle;
    this.idError = idError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseIdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachment happens below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choose_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseIdBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    // Lookups run in the order business_layout, business_subtitle, business_title, id_error; if
    // both business_title and id_error are absent, only business_title is reported, because the
    // first failure breaks out.
    missingId: {
      id = R.id.business_layout;
      ConstraintLayout businessLayout = ViewBindings.findChildViewById(rootView, id);
      if (businessLayout == null) {
        break missingId;
      }

      id = R.id.business_subtitle;
      TextView businessSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (businessSubtitle == null) {
        break missingId;
      }

      id = R.id.business_title;
      NoPaddingTextView businessTitle = ViewBindings.findChildViewById(rootView, id);
      if (businessTitle == null) {
        break missingId;
      }

      id = R.id.id_error;
      TextView idError = ViewBindings.findChildViewById(rootView, id);
      if (idError == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException even when all
      // four views were found.
      return new ActivityChooseIdBinding((LinearLayout) rootView, businessLayout, businessSubtitle,
          businessTitle, idError);
    }
    // Converts the id left by the failed step into a name like package:id/id_error for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
