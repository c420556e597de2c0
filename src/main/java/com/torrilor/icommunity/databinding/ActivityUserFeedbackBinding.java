/*
 * Binds the activity_user_feedback layout, a LinearLayout root with five required children, to
 * typed fields. inflate builds the tree and passes its root to bind, which looks the children up
 * in order and throws, naming the first one it cannot find.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

/**
 * Every field is set once by the private constructor and is non-null from then on; an instance is
 * tied to the single tree given to bind.
 */
public final class ActivityUserFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText userFeedbackEt;

  @NonNull
  public final RecyclerView userFeedbackRv;

  @NonNull
  public final Button userFeedbackSubmit;

  @NonNull
  public final TextView userFeedbackSupplement;

  @NonNull
  public final TextView userFeedbackTitle;

  private ActivityUserFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull EditText userFeedbackEt, @NonNull RecyclerView userFeedbackRv,
      @NonNull Button userFeedbackSubmit, @NonNull TextView userFeedbackSupplement,
      @NonNull TextView userFeedbackTitle) {
    this.rootView = rootView;
    this.userFeedbackEt = userFeedbackEt;
    this.userFeedbackRv = userFeedbackRv;
    this.userFeedbackSubmit = userFeedbackSubmit;
    this.userFeedbackSupplement = userFeedbackSupplement;
    this.userFeedbackTitle = userFeedbackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment happens solely through the
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserFeedbackBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one breaks out and its ID is reported.
    int id;
    // The order of the checks below decides which ID is reported: if both user_feedback_et and
    // user_feedback_title are missing, the message names user_feedback_et.
    missingId: {
      id = R.id.user_feedback_et;
      EditText userFeedbackEt = ViewBindings.findChildViewById(rootView, id);
      if (userFeedbackEt == null) {
        break missingId;
      }

      id = R.id.user_feedback_rv;
      RecyclerView userFeedbackRv = ViewBindings.findChildViewById(rootView, id);
      if (userFeedbackRv == null) {
        break missingId;
      }

      id = R.id.user_feedback_submit;
      // Typed as Button, so if the layout declares a different view class for this ID, the
      // assignment fails with a ClassCastException, not the missing-view exception.
      Button userFeedbackSubmit = ViewBindings.findChildViewById(rootView, id);
      if (userFeedbackSubmit == null) {
        break missingId;
      }

      id = R.id.user_feedback_supplement;
      TextView userFeedbackSupplement = ViewBindings.findChildViewById(rootView, id);
      if (userFeedbackSupplement == null) {
        break missingId;
      }

      id = R.id.user_feedback_title;
      TextView userFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (userFeedbackTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; all five lookups have
      // passed by this point.
      return new ActivityUserFeedbackBinding((LinearLayout) rootView, userFeedbackEt, userFeedbackRv,
          userFeedbackSubmit, userFeedbackSupplement, userFeedbackTitle);
    }
    // Turns the failing integer ID into its qualified resource name, e.g.
    // com.torrilor.icommunity:id/user_feedback_et, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
