/*
 * Binds the activity_verification_code layout, a ConstraintLayout root with eleven required
 * descendants, to typed fields. Both inflate overloads funnel into bind, which looks up each ID in
 * turn and throws with the name of the first one missing. The six EditText fields are separate
 * members rather than an array, so code that treats them as a group has to name each one.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

/**
 * All fields are final and set only through the private constructor called from bind, so they are
 * non-null for as long as the instance exists.
 */
public final class ActivityVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backUpperBtn;

  /**
   * Fields code1 through code6 map one to one to the IDs code_1 through code_6, matched by the
   * numeric suffix.
   */
  @NonNull
  public final EditText code1;

  @NonNull
  public final EditText code2;

  @NonNull
  public final EditText code3;

  @NonNull
  public final EditText code4;

  @NonNull
  public final EditText code5;

  @NonNull
  public final EditText code6;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final TextView getCode;

  @NonNull
  public final TextView verificationTip;

  @NonNull
  public final TextView verificationTitle;

  /**
   * Parameter order must match the argument order in bind, since several adjacent parameters share
   * the EditText type and a swap would still compile.
   */
  private ActivityVerificationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backUpperBtn, @NonNull EditText code1, @NonNull EditText code2,
      @NonNull EditText code3, @NonNull EditText code4, @NonNull EditText code5,
      @NonNull EditText code6, @NonNull LinearLayout codeLayout, @NonNull TextView getCode,
      @NonNull TextView verificationTip, @NonNull TextView verificationTitle) {
    this.rootView = rootView;
    this.backUpperBtn = backUpperBtn;
    this.code1 = code1;
    this.code2 = code2;
    this.code3 = code3;
    this.code4 = code4;
    this.code5 = code5;
    this.code6 = code6;
    this.codeLayout = codeLayout;
    this.getCode = getCode;
    this.verificationTip = verificationTip;
    this.verificationTitle = verificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches through addView only when asked; passing true with a null
    // parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationCodeBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one breaks out and its ID is reported.
    int id;
    // The checks run in declaration order, so if code_4 and code_6 are both missing, the break
    // fires at code_4 with id equal to R.id.code_4 and code_6 is never searched.
    missingId: {
      id = R.id.back_upper_btn;
      ImageView backUpperBtn = ViewBindings.findChildViewById(rootView, id);
      if (backUpperBtn == null) {
        break missingId;
      }

      id = R.id.code_1;
      EditText code1 = ViewBindings.findChildViewById(rootView, id);
      if (code1 == null) {
        break missingId;
      }

      id = R.id.code_2;
      EditText code2 = ViewBindings.findChildViewById(rootView, id);
      if (code2 == null) {
        break missingId;
      }

      id = R.id.code_3;
      EditText code3 = ViewBindings.findChildViewById(rootView, id);
      if (code3 == null) {
        break missingId;
      }

      id = R.id.code_4;
      EditText code4 = ViewBindings.findChildViewById(rootView, id);
      if (code4 == null) {
        break missingId;
      }

      id = R.id.code_5;
      EditText code5 = ViewBindings.findChildViewById(rootView, id);
      if (code5 == null) {
        break missingId;
      }

      id = R.id.code_6;
      EditText code6 = ViewBindings.findChildViewById(rootView, id);
      if (code6 == null) {
        break missingId;
      }

      id = R.id.code_layout;
      // Typed as LinearLayout, so a different container class declared for this ID fails with a
      // ClassCastException rather than the missing-view exception.
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.get_code;
      TextView getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.verification_tip;
      TextView verificationTip = ViewBindings.findChildViewById(rootView, id);
      if (verificationTip == null) {
        break missingId;
      }

      id = R.id.verification_title;
      TextView verificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new ActivityVerificationCodeBinding((ConstraintLayout) rootView, backUpperBtn, code1,
          code2, code3, code4, code5, code6, codeLayout, getCode, verificationTip,
          verificationTitle);
    }
    // getResourceName yields the qualified form, e.g. com.torrilor.icommunity:id/code_4, which the
    // exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
