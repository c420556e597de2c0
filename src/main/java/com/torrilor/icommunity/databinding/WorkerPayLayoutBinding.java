/*
 * Binds the worker pay layout: a CardView root holding three TextViews, a LinearLayout and an
 * inner ConstraintLayout. inflate builds it from R.layout.worker_pay_layout, and bind looks up all
 * five children, throwing a NullPointerException that names the first missing id; only a full set
 * produces an instance.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class WorkerPayLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView thinkAgain;

  /**
   * Found by id beneath the root, so it is a different view from the CardView root.
   */
  @NonNull
  public final ConstraintLayout workerLayout;

  @NonNull
  public final LinearLayout workerPayHandle;

  @NonNull
  public final TextView workerPayTitle;

  private WorkerPayLayoutBinding(@NonNull CardView rootView, @NonNull TextView confirm,
      @NonNull TextView thinkAgain, @NonNull ConstraintLayout workerLayout,
      @NonNull LinearLayout workerPayHandle, @NonNull TextView workerPayTitle) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.thinkAgain = thinkAgain;
    this.workerLayout = workerLayout;
    this.workerPayHandle = workerPayHandle;
    this.workerPayTitle = workerPayTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkerPayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkerPayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true triggers addView and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.worker_pay_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkerPayLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // confirm is searched first, then think_again, worker_layout, worker_pay_handle and
      // worker_pay_title; the first absent one ends bind with its name in the message.
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.think_again;
      TextView thinkAgain = ViewBindings.findChildViewById(rootView, id);
      if (thinkAgain == null) {
        break missingId;
      }

      id = R.id.worker_layout;
      ConstraintLayout workerLayout = ViewBindings.findChildViewById(rootView, id);
      if (workerLayout == null) {
        break missingId;
      }

      id = R.id.worker_pay_handle;
      LinearLayout workerPayHandle = ViewBindings.findChildViewById(rootView, id);
      if (workerPayHandle == null) {
        break missingId;
      }

      id = R.id.worker_pay_title;
      TextView workerPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (workerPayTitle == null) {
        break missingId;
      }

      // Constructed only when all five lookups returned views; casting the root to CardView is the
      // final step and throws ClassCastException for any other root type.
      return new WorkerPayLayoutBinding((CardView) rootView, confirm, thinkAgain, workerLayout,
          workerPayHandle, workerPayTitle);
    }
    // The int id is turned into its resource name, so the exception text identifies the absent
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
