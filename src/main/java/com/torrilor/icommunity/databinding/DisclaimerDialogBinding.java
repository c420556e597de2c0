/*
 * Binds the disclaimer dialog layout, a ConstraintLayout root with a button, a checkbox, a
 * LinearLayout and a text view. Both inflate overloads end in bind. bind resolves the four
 * children in order and throws, naming the first missing one, and the returned object exposes them
 * as final fields.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class DisclaimerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button disclaimerBt;

  @NonNull
  public final CheckBox disclaimerCb;

  @NonNull
  public final LinearLayout disclaimerCbContent;

  @NonNull
  public final TextView disclaimerContent;

  /**
   * Called only from bind, with views already checked for null.
   */
  private DisclaimerDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button disclaimerBt,
      @NonNull CheckBox disclaimerCb, @NonNull LinearLayout disclaimerCbContent,
      @NonNull TextView disclaimerContent) {
    this.rootView = rootView;
    this.disclaimerBt = disclaimerBt;
    this.disclaimerCb = disclaimerCb;
    this.disclaimerCbContent = disclaimerCbContent;
    this.disclaimerContent = disclaimerContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisclaimerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisclaimerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.disclaimer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisclaimerDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A break carries id to the throw below. The return is reached only when all four lookups
    // succeed.
    missingId: {
      id = R.id.disclaimer_bt;
      Button disclaimerBt = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerBt == null) {
        break missingId;
      }

      id = R.id.disclaimer_cb;
      CheckBox disclaimerCb = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerCb == null) {
        break missingId;
      }

      id = R.id.disclaimer_cb_content;
      LinearLayout disclaimerCbContent = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerCbContent == null) {
        break missingId;
      }

      id = R.id.disclaimer_content;
      TextView disclaimerContent = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerContent == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a wrong root type surfaces as ClassCastException
      // rather than as a missing-view error.
      return new DisclaimerDialogBinding((ConstraintLayout) rootView, disclaimerBt, disclaimerCb,
          disclaimerCbContent, disclaimerContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
