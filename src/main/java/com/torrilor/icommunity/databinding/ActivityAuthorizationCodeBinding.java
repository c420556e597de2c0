/*
 * Turns the authorization-code layout into a typed set of views. inflate builds the view tree from
 * the layout resource and passes its root to bind. bind finds nine required children by id and
 * stores them in public final fields. The constructor is private, so every instance comes through
 * bind, and each field then refers to a view found in that tree. Callers show getRoot and then
 * work on fields such as codeValue or qrcode without calling findViewById themselves.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityAuthorizationCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeAddress;

  @NonNull
  public final TextView codeAlert;

  @NonNull
  public final ImageView codeInfo;

  @NonNull
  public final TextView codeSave;

  @NonNull
  public final TextView codeShare;

  @NonNull
  public final TextView codeState;

  @NonNull
  public final TextView codeTitle;

  @NonNull
  public final TextView codeValue;

  @NonNull
  public final ImageView qrcode;

  /**
   * Each field is assigned once here and never changes, so the binding stays tied to the tree
   * given to bind.
   */
  private ActivityAuthorizationCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView codeAddress, @NonNull TextView codeAlert, @NonNull ImageView codeInfo,
      @NonNull TextView codeSave, @NonNull TextView codeShare, @NonNull TextView codeState,
      @NonNull TextView codeTitle, @NonNull TextView codeValue, @NonNull ImageView qrcode) {
    this.rootView = rootView;
    this.codeAddress = codeAddress;
    this.codeAlert = codeAlert;
    this.codeInfo = codeInfo;
    this.codeSave = codeSave;
    this.codeShare = codeShare;
    this.codeState = codeState;
    this.codeTitle = codeTitle;
    this.codeValue = codeValue;
    this.qrcode = qrcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthorizationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorizationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so the parent only supplies layout parameters.
    // The view is added by hand afterwards, which means attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_authorization_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthorizationCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.code_address;
      // The lookup searches the root's descendants. If the view with this id has another class,
      // the assignment throws ClassCastException instead of breaking out.
      TextView codeAddress = ViewBindings.findChildViewById(rootView, id);
      if (codeAddress == null) {
        break missingId;
      }

      id = R.id.code_alert;
      TextView codeAlert = ViewBindings.findChildViewById(rootView, id);
      if (codeAlert == null) {
        break missingId;
      }

      id = R.id.code_info;
      ImageView codeInfo = ViewBindings.findChildViewById(rootView, id);
      if (codeInfo == null) {
        break missingId;
      }

      id = R.id.code_save;
      TextView codeSave = ViewBindings.findChildViewById(rootView, id);
      if (codeSave == null) {
        break missingId;
      }

      id = R.id.code_share;
      TextView codeShare = ViewBindings.findChildViewById(rootView, id);
      if (codeShare == null) {
        break missingId;
      }

      id = R.id.code_state;
      TextView codeState = ViewBindings.findChildViewById(rootView, id);
      if (codeState == null) {
        break missingId;
      }

      id = R.id.code_title;
      TextView codeTitle = ViewBindings.findChildViewById(rootView, id);
      if (codeTitle == null) {
        break missingId;
      }

      id = R.id.code_value;
      TextView codeValue = ViewBindings.findChildViewById(rootView, id);
      if (codeValue == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      // This is reached only after all nine lookups succeed. The cast throws ClassCastException if
      // the root given to bind is not a LinearLayout.
      return new ActivityAuthorizationCodeBinding((LinearLayout) rootView, codeAddress, codeAlert,
          codeInfo, codeSave, codeShare, codeState, codeTitle, codeValue, qrcode);
    }
    // Example: if code_address is found but code_alert is not, id still holds R.id.code_alert. The
    // seven views after it are never searched, and the message carries the full resource name of
    // code_alert.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
