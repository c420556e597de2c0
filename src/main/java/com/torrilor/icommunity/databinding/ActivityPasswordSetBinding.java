/*
 * Binds the password setting layout: inflate builds the tree from R.layout.activity_password_set
 * and hands the root to bind. bind looks up eight required child views in a fixed order and stores
 * them in public final fields. The first missing view ends the lookups with a NullPointerException
 * naming its id. The root must be a ConstraintLayout, because bind casts it before construction.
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

public final class ActivityPasswordSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backUpperBtn;

  @NonNull
  public final EditText code;

  @NonNull
  public final NoPaddingTextView getCode;

  @NonNull
  public final PowerfulEditText password;

  @NonNull
  public final NoPaddingTextView passwordPhone;

  @NonNull
  public final TextView passwordSetTitle;

  @NonNull
  public final TextView passwordTip;

  @NonNull
  public final Button sure;

  /**
   * Reached only from bind, after all eight lookups have returned non-null.
   */
  private ActivityPasswordSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backUpperBtn, @NonNull EditText code, @NonNull NoPaddingTextView getCode,
      @NonNull PowerfulEditText password, @NonNull NoPaddingTextView passwordPhone,
      @NonNull TextView passwordSetTitle, @NonNull TextView passwordTip, @NonNull Button sure) {
    this.rootView = rootView;
    this.backUpperBtn = backUpperBtn;
    this.code = code;
    this.getCode = getCode;
    this.password = password;
    this.passwordPhone = passwordPhone;
    this.passwordSetTitle = passwordSetTitle;
    this.passwordTip = passwordTip;
    this.sure = sure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordSetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so adding to the parent happens only in the explicit step
    // below, once.
    View root = inflater.inflate(R.layout.activity_password_set, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordSetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // Lookups run in this order, and the one that fails first sets id for the error message.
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

      id = R.id.get_code;
      NoPaddingTextView getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.password;
      // The lookup's generic return takes this declared type, so a view of another class under
      // this id throws ClassCastException rather than breaking out.
      PowerfulEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_phone;
      NoPaddingTextView passwordPhone = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhone == null) {
        break missingId;
      }

      id = R.id.password_set_title;
      TextView passwordSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordSetTitle == null) {
        break missingId;
      }

      id = R.id.password_tip;
      TextView passwordTip = ViewBindings.findChildViewById(rootView, id);
      if (passwordTip == null) {
        break missingId;
      }

      id = R.id.sure;
      Button sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeeded.
      return new ActivityPasswordSetBinding((ConstraintLayout) rootView, backUpperBtn, code,
          getCode, password, passwordPhone, passwordSetTitle, passwordTip, sure);
    }
    // id still holds the failed lookup, for example R.id.code if that view is absent, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
