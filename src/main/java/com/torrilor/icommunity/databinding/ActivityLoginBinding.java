/*
 * Inflates the activity_login layout and keeps typed references to its views, so callers use
 * fields instead of repeated lookups. Control enters through either inflate overload, which builds
 * the tree and hands its root to bind, or through bind directly when a tree already exists. bind
 * looks up every child by ID in a fixed order. It then either builds one holder or throws, naming
 * the first ID it could not find. The views form two parallel groups, one with code-prefixed IDs
 * and one with password-prefixed IDs, plus a few shared views, all from the same tree.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.kotlin.customwidget.PowerfulEditText;

/**
 * Every field is final and set once in the private constructor, so an instance can only come from
 * bind. It never holds a null view and stays tied to the one view tree it was built from.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The top view of the bound tree; getRoot returns it, and bind also stores the same object in
   * loginLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView codeAlert;

  @NonNull
  public final ConstraintLayout codeArea;

  @NonNull
  public final TextView codeAreaCode;

  @NonNull
  public final CheckBox codeCb;

  @NonNull
  public final ScrollView codeLayout;

  @NonNull
  public final TextView codeLogin;

  @NonNull
  public final TextView codeOperator;

  @NonNull
  public final LinearLayout codeOthersLayout;

  @NonNull
  public final TextView codePasswordLogin;

  @NonNull
  public final EditText codePhone;

  @NonNull
  public final TextView codePrivacy;

  @NonNull
  public final TextView codeQuick;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final NoPaddingTextView forgetPassword;

  /**
   * Not found by ID: bind assigns the root view itself here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final PowerfulEditText password;

  @NonNull
  public final ConstraintLayout passwordArea;

  @NonNull
  public final TextView passwordAreaCode;

  @NonNull
  public final CheckBox passwordCb;

  @NonNull
  public final TextView passwordCodeLogin;

  @NonNull
  public final ScrollView passwordLayout;

  @NonNull
  public final TextView passwordLogin;

  @NonNull
  public final TextView passwordOperator;

  @NonNull
  public final LinearLayout passwordOthersLayout;

  @NonNull
  public final EditText passwordPhone;

  @NonNull
  public final TextView passwordPrivacy;

  @NonNull
  public final TextView passwordQuick;

  @NonNull
  public final TextView selectServerAddress;

  /**
   * Private so that only bind can build an instance; it stores its arguments without checks, which
   * is why bind validates every view first. Parameters are positional and many share a type, such
   * as the many TextViews, so a swapped argument in bind would still compile and wire a field to
   * the wrong view.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView codeAlert,
      @NonNull ConstraintLayout codeArea, @NonNull TextView codeAreaCode, @NonNull CheckBox codeCb,
      @NonNull ScrollView codeLayout, @NonNull TextView codeLogin, @NonNull TextView codeOperator,
      @NonNull LinearLayout codeOthersLayout, @NonNull TextView codePasswordLogin,
      @NonNull EditText codePhone, @NonNull TextView codePrivacy, @NonNull TextView codeQuick,
      @NonNull ImageView cover, @NonNull NoPaddingTextView forgetPassword,
      @NonNull ConstraintLayout loginLayout, @NonNull PowerfulEditText password,
      @NonNull ConstraintLayout passwordArea, @NonNull TextView passwordAreaCode,
      @NonNull CheckBox passwordCb, @NonNull TextView passwordCodeLogin,
      @NonNull ScrollView passwordLayout, @NonNull TextView passwordLogin,
      @NonNull TextView passwordOperator, @NonNull LinearLayout passwordOthersLayout,
      @NonNull EditText passwordPhone, @NonNull TextView passwordPrivacy,
      @NonNull TextView passwordQuick, @NonNull TextView selectServerAddress) {
    this.rootView = rootView;
    this.codeAlert = codeAlert;
    this.codeArea = codeArea;
    this.codeAreaCode = codeAreaCode;
    this.codeCb = codeCb;
    this.codeLayout = codeLayout;
    this.codeLogin = codeLogin;
    this.codeOperator = codeOperator;
    this.codeOthersLayout = codeOthersLayout;
    this.codePasswordLogin = codePasswordLogin;
    this.codePhone = codePhone;
    this.codePrivacy = codePrivacy;
    this.codeQuick = codeQuick;
    this.cover = cover;
    this.forgetPassword = forgetPassword;
    this.loginLayout = loginLayout;
    this.password = password;
    this.passwordArea = passwordArea;
    this.passwordAreaCode = passwordAreaCode;
    this.passwordCb = passwordCb;
    this.passwordCodeLogin = passwordCodeLogin;
    this.passwordLayout = passwordLayout;
    this.passwordLogin = passwordLogin;
    this.passwordOperator = passwordOperator;
    this.passwordOthersLayout = passwordOthersLayout;
    this.passwordPhone = passwordPhone;
    this.passwordPrivacy = passwordPrivacy;
    this.passwordQuick = passwordQuick;
    this.selectServerAddress = selectServerAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches the view itself; a given parent only
    // supplies layout parameters for the root. Attaching is done with addView below so that bind
    // receives the layout's own root; when asked to attach, the inflater returns the parent
    // instead.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // If attachToParent is true while parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup and breaks out of this block on a null
    // result. After the block, id therefore names the first missing view, and later lookups are
    // skipped. For example, if code_alert is found but code_area is not, id holds R.id.code_area
    // and the message ends with a name like <package>:id/code_area.
    missingId: {
      id = R.id.code_alert;
      // findChildViewById searches the descendants of rootView, and the result takes the type of
      // the local variable. A view of a different class under this ID fails with
      // ClassCastException rather than being reported as missing.
      TextView codeAlert = ViewBindings.findChildViewById(rootView, id);
      if (codeAlert == null) {
        break missingId;
      }

      id = R.id.code_area;
      ConstraintLayout codeArea = ViewBindings.findChildViewById(rootView, id);
      if (codeArea == null) {
        break missingId;
      }

      id = R.id.code_area_code;
      TextView codeAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (codeAreaCode == null) {
        break missingId;
      }

      id = R.id.code_cb;
      CheckBox codeCb = ViewBindings.findChildViewById(rootView, id);
      if (codeCb == null) {
        break missingId;
      }

      id = R.id.code_layout;
      ScrollView codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.code_login;
      TextView codeLogin = ViewBindings.findChildViewById(rootView, id);
      if (codeLogin == null) {
        break missingId;
      }

      id = R.id.code_operator;
      TextView codeOperator = ViewBindings.findChildViewById(rootView, id);
      if (codeOperator == null) {
        break missingId;
      }

      id = R.id.code_others_layout;
      LinearLayout codeOthersLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeOthersLayout == null) {
        break missingId;
      }

      id = R.id.code_password_login;
      TextView codePasswordLogin = ViewBindings.findChildViewById(rootView, id);
      if (codePasswordLogin == null) {
        break missingId;
      }

      id = R.id.code_phone;
      EditText codePhone = ViewBindings.findChildViewById(rootView, id);
      if (codePhone == null) {
        break missingId;
      }

      id = R.id.code_privacy;
      TextView codePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (codePrivacy == null) {
        break missingId;
      }

      id = R.id.code_quick;
      TextView codeQuick = ViewBindings.findChildViewById(rootView, id);
      if (codeQuick == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.forget_password;
      NoPaddingTextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      // No lookup here: the root itself is used. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast, but only after the fourteen lookups above have all
      // succeeded.
      ConstraintLayout loginLayout = (ConstraintLayout) rootView;

      id = R.id.password;
      PowerfulEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_area;
      ConstraintLayout passwordArea = ViewBindings.findChildViewById(rootView, id);
      if (passwordArea == null) {
        break missingId;
      }

      id = R.id.password_area_code;
      TextView passwordAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (passwordAreaCode == null) {
        break missingId;
      }

      id = R.id.password_cb;
      CheckBox passwordCb = ViewBindings.findChildViewById(rootView, id);
      if (passwordCb == null) {
        break missingId;
      }

      id = R.id.password_code_login;
      TextView passwordCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (passwordCodeLogin == null) {
        break missingId;
      }

      id = R.id.password_layout;
      ScrollView passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_login;
      TextView passwordLogin = ViewBindings.findChildViewById(rootView, id);
      if (passwordLogin == null) {
        break missingId;
      }

      id = R.id.password_operator;
      TextView passwordOperator = ViewBindings.findChildViewById(rootView, id);
      if (passwordOperator == null) {
        break missingId;
      }

      id = R.id.password_others_layout;
      LinearLayout passwordOthersLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordOthersLayout == null) {
        break missingId;
      }

      id = R.id.password_phone;
      EditText passwordPhone = ViewBindings.findChildViewById(rootView, id);
      if (passwordPhone == null) {
        break missingId;
      }

      id = R.id.password_privacy;
      TextView passwordPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (passwordPrivacy == null) {
        break missingId;
      }

      id = R.id.password_quick;
      TextView passwordQuick = ViewBindings.findChildViewById(rootView, id);
      if (passwordQuick == null) {
        break missingId;
      }

      id = R.id.select_server_address;
      TextView selectServerAddress = ViewBindings.findChildViewById(rootView, id);
      if (selectServerAddress == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the argument order must match the
      // constructor's parameter order exactly.
      return new ActivityLoginBinding((ConstraintLayout) rootView, codeAlert, codeArea,
          codeAreaCode, codeCb, codeLayout, codeLogin, codeOperator, codeOthersLayout,
          codePasswordLogin, codePhone, codePrivacy, codeQuick, cover, forgetPassword, loginLayout,
          password, passwordArea, passwordAreaCode, passwordCb, passwordCodeLogin, passwordLayout,
          passwordLogin, passwordOperator, passwordOthersLayout, passwordPhone, passwordPrivacy,
          passwordQuick, selectServerAddress);
    }
    // getResourceName turns the numeric ID into a package:type/name string for the message. It
    // throws Resources.NotFoundException instead if the ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers are not forced
    // to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
