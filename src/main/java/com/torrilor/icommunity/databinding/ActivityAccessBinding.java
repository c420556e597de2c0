/*
 * Holds typed references to the views of the activity_access layout: a LinearLayout root plus 27
 * children, among them a card, a QR code image, a progress bar, dividers and text rows. Both
 * inflate methods end in bind, and a caller may also pass an already inflated root straight to
 * bind. bind finds every child before it builds the object, so a finished instance never has a
 * null field. A single missing id fails the whole bind with an exception that names that id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityAccessBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout. getRoot returns this same instance, and every
   * other field is a descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accessAlert;

  /**
   * The declared type is the project's NoPaddingTextView, not TextView. The layout must declare
   * access_deadline with that class, or the implicit cast when bind assigns the lookup result
   * throws ClassCastException.
   */
  @NonNull
  public final NoPaddingTextView accessDeadline;

  @NonNull
  public final NoPaddingTextView accessId;

  @NonNull
  public final TextView accessPermission;

  /**
   * An ImageView, unlike the TextView rows around it, so bind requires access_permission_info to
   * be an ImageView or one of its subclasses.
   */
  @NonNull
  public final ImageView accessPermissionInfo;

  @NonNull
  public final TextView accessRefresh;

  @NonNull
  public final TextView accessTimes;

  @NonNull
  public final NoPaddingTextView accessTitle;

  /**
   * Typed as a plain View, so bind accepts any widget class for car_divider and checks only that
   * it exists. The same holds for the other divider fields.
   */
  @NonNull
  public final View carDivider;

  @NonNull
  public final TextView carPlate1Title;

  @NonNull
  public final TextView carPlate1Value;

  @NonNull
  public final TextView carPlate2Title;

  @NonNull
  public final TextView carPlate2Value;

  @NonNull
  public final TextView carTitle;

  /**
   * Requires a CardView under the card id. A plain FrameLayout there would fail the cast in bind
   * even though it finds a view.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final View createTimeDivider;

  /**
   * A ProgressBar, so loading must be declared as ProgressBar or a subclass of it.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView noAccess;

  @NonNull
  public final View openDivider;

  @NonNull
  public final TextView openTitle;

  @NonNull
  public final View permissionDivider;

  @NonNull
  public final TextView permissionTitle;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView qrInvalid;

  @NonNull
  public final View visitorDivider;

  @NonNull
  public final TextView visitorInfo;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null. The constructor stores them without checking again.
   */
  private ActivityAccessBinding(@NonNull LinearLayout rootView, @NonNull TextView accessAlert,
      @NonNull NoPaddingTextView accessDeadline, @NonNull NoPaddingTextView accessId,
      @NonNull TextView accessPermission, @NonNull ImageView accessPermissionInfo,
      @NonNull TextView accessRefresh, @NonNull TextView accessTimes,
      @NonNull NoPaddingTextView accessTitle, @NonNull View carDivider,
      @NonNull TextView carPlate1Title, @NonNull TextView carPlate1Value,
      @NonNull TextView carPlate2Title, @NonNull TextView carPlate2Value,
      @NonNull TextView carTitle, @NonNull CardView card, @NonNull TextView createTime,
      @NonNull View createTimeDivider, @NonNull ProgressBar loading, @NonNull TextView noAccess,
      @NonNull View openDivider, @NonNull TextView openTitle, @NonNull View permissionDivider,
      @NonNull TextView permissionTitle, @NonNull ImageView qrCode, @NonNull TextView qrInvalid,
      @NonNull View visitorDivider, @NonNull TextView visitorInfo) {
    this.rootView = rootView;
    this.accessAlert = accessAlert;
    this.accessDeadline = accessDeadline;
    this.accessId = accessId;
    this.accessPermission = accessPermission;
    this.accessPermissionInfo = accessPermissionInfo;
    this.accessRefresh = accessRefresh;
    this.accessTimes = accessTimes;
    this.accessTitle = accessTitle;
    this.carDivider = carDivider;
    this.carPlate1Title = carPlate1Title;
    this.carPlate1Value = carPlate1Value;
    this.carPlate2Title = carPlate2Title;
    this.carPlate2Value = carPlate2Value;
    this.carTitle = carTitle;
    this.card = card;
    this.createTime = createTime;
    this.createTimeDivider = createTimeDivider;
    this.loading = loading;
    this.noAccess = noAccess;
    this.openDivider = openDivider;
    this.openTitle = openTitle;
    this.permissionDivider = permissionDivider;
    this.permissionTitle = permissionTitle;
    this.qrCode = qrCode;
    this.qrInvalid = qrInvalid;
    this.visitorDivider = visitorDivider;
    this.visitorInfo = visitorInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. With a null parent the inflater has no parent to
   * build LayoutParams from, so the root's layout_ attributes are dropped, and whoever adds the
   * root later must supply params.
   */
  @NonNull
  public static ActivityAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater and attaches by hand afterwards. parent is used only to
   * create the root's LayoutParams. When attachToParent is true, parent must be non-null, or
   * parent.addView throws NullPointerException. The binding wraps the inflated root, not parent.
   */
  @NonNull
  public static ActivityAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the 27 ids in a fixed order inside the labelled block missingId. The first lookup
   * that returns null breaks out of the block, and id still holds the failing id. For example, if
   * both access_alert and loading are absent, it stops at the first check and the message names
   * only access_alert.
   */
  @NonNull
  public static ActivityAccessBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id that failed,
    // which the error message below reads.
    int id;
    missingId: {
      id = R.id.access_alert;
      // findChildViewById searches the children of rootView. Assigning its generic result to a
      // TextView local inserts a cast, so a view of the wrong class throws instead of returning
      // null.
      TextView accessAlert = ViewBindings.findChildViewById(rootView, id);
      if (accessAlert == null) {
        break missingId;
      }

      id = R.id.access_deadline;
      NoPaddingTextView accessDeadline = ViewBindings.findChildViewById(rootView, id);
      if (accessDeadline == null) {
        break missingId;
      }

      id = R.id.access_id;
      NoPaddingTextView accessId = ViewBindings.findChildViewById(rootView, id);
      if (accessId == null) {
        break missingId;
      }

      id = R.id.access_permission;
      TextView accessPermission = ViewBindings.findChildViewById(rootView, id);
      if (accessPermission == null) {
        break missingId;
      }

      id = R.id.access_permission_info;
      ImageView accessPermissionInfo = ViewBindings.findChildViewById(rootView, id);
      if (accessPermissionInfo == null) {
        break missingId;
      }

      id = R.id.access_refresh;
      TextView accessRefresh = ViewBindings.findChildViewById(rootView, id);
      if (accessRefresh == null) {
        break missingId;
      }

      id = R.id.access_times;
      TextView accessTimes = ViewBindings.findChildViewById(rootView, id);
      if (accessTimes == null) {
        break missingId;
      }

      id = R.id.access_title;
      NoPaddingTextView accessTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessTitle == null) {
        break missingId;
      }

      id = R.id.car_divider;
      View carDivider = ViewBindings.findChildViewById(rootView, id);
      if (carDivider == null) {
        break missingId;
      }

      id = R.id.car_plate1_title;
      TextView carPlate1Title = ViewBindings.findChildViewById(rootView, id);
      if (carPlate1Title == null) {
        break missingId;
      }

      id = R.id.car_plate1_value;
      TextView carPlate1Value = ViewBindings.findChildViewById(rootView, id);
      if (carPlate1Value == null) {
        break missingId;
      }

      id = R.id.car_plate2_title;
      TextView carPlate2Title = ViewBindings.findChildViewById(rootView, id);
      if (carPlate2Title == null) {
        break missingId;
      }

      id = R.id.car_plate2_value;
      TextView carPlate2Value = ViewBindings.findChildViewById(rootView, id);
      if (carPlate2Value == null) {
        break missingId;
      }

      id = R.id.car_title;
      TextView carTitle = ViewBindings.findChildViewById(rootView, id);
      if (carTitle == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.create_time_divider;
      View createTimeDivider = ViewBindings.findChildViewById(rootView, id);
      if (createTimeDivider == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_access;
      TextView noAccess = ViewBindings.findChildViewById(rootView, id);
      if (noAccess == null) {
        break missingId;
      }

      id = R.id.open_divider;
      View openDivider = ViewBindings.findChildViewById(rootView, id);
      if (openDivider == null) {
        break missingId;
      }

      id = R.id.open_title;
      TextView openTitle = ViewBindings.findChildViewById(rootView, id);
      if (openTitle == null) {
        break missingId;
      }

      id = R.id.permission_divider;
      View permissionDivider = ViewBindings.findChildViewById(rootView, id);
      if (permissionDivider == null) {
        break missingId;
      }

      id = R.id.permission_title;
      TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qr_invalid;
      TextView qrInvalid = ViewBindings.findChildViewById(rootView, id);
      if (qrInvalid == null) {
        break missingId;
      }

      id = R.id.visitor_divider;
      View visitorDivider = ViewBindings.findChildViewById(rootView, id);
      if (visitorDivider == null) {
        break missingId;
      }

      id = R.id.visitor_info;
      TextView visitorInfo = ViewBindings.findChildViewById(rootView, id);
      if (visitorInfo == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The cast also requires the layout's
      // root element to be a LinearLayout, or it throws ClassCastException.
      return new ActivityAccessBinding((LinearLayout) rootView, accessAlert, accessDeadline,
          accessId, accessPermission, accessPermissionInfo, accessRefresh, accessTimes, accessTitle,
          carDivider, carPlate1Title, carPlate1Value, carPlate2Title, carPlate2Value, carTitle,
          card, createTime, createTimeDivider, loading, noAccess, openDivider, openTitle,
          permissionDivider, permissionTitle, qrCode, qrInvalid, visitorDivider, visitorInfo);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message reads
    // like Missing required view with ID: com.torrilor.icommunity:id/access_alert.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails as a whole with a NullPointerException rather than returning an object that
    // breaks the @NonNull promise on its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
