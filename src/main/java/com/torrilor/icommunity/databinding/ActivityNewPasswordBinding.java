/*
 * Binds the new-password screen, a ConstraintLayout holding nine views: a back image, phone and
 * code fields, two NoPaddingTextView labels, a title, a tip, a PowerfulEditText password field and
 * a confirm button. Both inflate overloads end in bind. bind checks the children in a fixed order
 * and returns the holder only when all nine are found. Otherwise it throws a NullPointerException
 * that carries the resource name of the first missing one. The fields are final and public, so
 * callers read the views straight from the returned object.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.kotlin.customwidget.PowerfulEditText;

public final class ActivityNewPasswordBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type; getRoot returns it with
   * the same type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backUpperBtn;

  @NonNull
  public final EditText code;

  @NonNull
  public final NoPaddingTextView cutDown;

  @NonNull
  public final NoPaddingTextView getCode;

  @NonNull
  public final TextView newPasswordTip;

  @NonNull
  public final TextView newPasswordTitle;

  @NonNull
  public final PowerfulEditText password;

  @NonNull
  public final EditText phone;

  @NonNull
  public final Button sure;

  /**
   * Only bind calls this, after each view has been found.
   */
  private ActivityNewPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backUpperBtn, @NonNull EditText code, @NonNull NoPaddingTextView cutDown,
      @NonNull NoPaddingTextView getCode, @NonNull TextView newPasswordTip,
      @NonNull TextView newPasswordTitle, @NonNull PowerfulEditText password,
      @NonNull EditText phone, @NonNull Button sure) {
    this.rootView = rootView;
    this.backUpperBtn = backUpperBtn;
    this.code = code;
    this.cutDown = cutDown;
    this.getCode = getCode;
    this.newPasswordTip = newPasswordTip;
    this.newPasswordTitle = newPasswordTitle;
    this.password = password;
    this.phone = phone;
    this.sure = sure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout_* attributes are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call, so the returned view is the inflated root. Any
    // attaching happens through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPasswordBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that the error path knows which ID failed.
    int id;
    // A break leaves the labelled block at the first absent view, so later lookups are skipped.
    // For example, if only sure is missing, all eight earlier lookups succeed, and id ends as
    // R.id.sure when the block is left.
    missingId: {
      id = R.id.back_upper_btn;
      ImageView backUpperBtn = ViewBindings.findChildViewById(rootView, id);
      if (backUpperBtn == null) {
        break missingId;
      }

      id = R.id.code;
      EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.cut_down;
      NoPaddingTextView cutDown = ViewBindings.findChildViewById(rootView, id);
      if (cutDown == null) {
        break missingId;
      }

      id = R.id.get_code;
      NoPaddingTextView getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.new_password_tip;
      TextView newPasswordTip = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordTip == null) {
        break missingId;
      }

      id = R.id.new_password_title;
      TextView newPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordTitle == null) {
        break missingId;
      }

      id = R.id.password;
      PowerfulEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.sure;
      Button sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ActivityNewPasswordBinding((ConstraintLayout) rootView, backUpperBtn, code, cutDown,
          getCode, newPasswordTip, newPasswordTitle, password, phone, sure);
    }
    // getResourceName gives the full name of the failed ID for the message. The exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
