/*
 * Holds typed references to the forty child views of the fragment_smart_home layout, whose root
 * must be a RelativeLayout. Both inflate overloads inflate that layout without letting the
 * inflater attach it, optionally add it to the given parent, and then pass the root to bind. bind
 * looks up every child by resource id in a fixed order and either builds the holder through the
 * private constructor or throws, naming the first id it could not find. Because only bind reaches
 * the constructor, every instance carries non-null references to all forty views, as the field
 * annotations promise.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.kotlin.customwidget.TitleBar;
import com.torrilor.icommunity.kotlin.customwidget.TranslucentScrollView;

public final class FragmentSmartHomeBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose RelativeLayout return type spares callers a
   * cast; bind's cast makes any other root type fail with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * First of the nine fields sharing the access prefix; their order here matches the constructor
   * parameters and the lookups in bind, and all three lists must be kept in step when a view is
   * added or removed.
   */
  @NonNull
  public final TextView accessAlert;

  @NonNull
  public final NoPaddingTextView accessDeadline;

  @NonNull
  public final NoPaddingTextView accessId;

  @NonNull
  public final ConstraintLayout accessLayout;

  @NonNull
  public final TextView accessPermission;

  @NonNull
  public final ImageView accessPermissionInfo;

  @NonNull
  public final ImageView accessRecord;

  @NonNull
  public final TextView accessRefresh;

  @NonNull
  public final ImageView accessShare;

  /**
   * Fields are public and final: callers may change each view's state, but no field can be pointed
   * at a different view after construction.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView deviceBg;

  /**
   * One of four RecyclerView fields, with navRv, sceneRv and securityRv; its resource id is the
   * camelCase deviceRv, unlike the snake_case ids of most other views here.
   */
  @NonNull
  public final RecyclerView deviceRv;

  @NonNull
  public final NoPaddingTextView deviceTitle;

  /**
   * Typed as TitleBar, so the view declared under floatToolbar must be a TitleBar or a subclass;
   * otherwise the assignment in bind fails with ClassCastException instead of the missing-view
   * message.
   */
  @NonNull
  public final TitleBar floatToolbar;

  /**
   * lift1 and lift2 each come with Action, Des and Icon fields of matching types, so the two
   * groups of four mirror each other; liftFilter, liftLayout and liftName share the prefix but not
   * that pattern.
   */
  @NonNull
  public final CardView lift1;

  @NonNull
  public final NoPaddingTextView lift1Action;

  @NonNull
  public final TextView lift1Des;

  @NonNull
  public final ImageView lift1Icon;

  @NonNull
  public final CardView lift2;

  @NonNull
  public final NoPaddingTextView lift2Action;

  @NonNull
  public final TextView lift2Des;

  @NonNull
  public final ImageView lift2Icon;

  @NonNull
  public final ImageView liftFilter;

  @NonNull
  public final ConstraintLayout liftLayout;

  @NonNull
  public final TextView liftName;

  /**
   * The only ProgressBar among the bound views.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView locationFilter;

  @NonNull
  public final RecyclerView navRv;

  @NonNull
  public final TextView noAccess;

  /**
   * noDevice and noDevice1 are distinct views; the id no_device_1 becomes the field name
   * noDevice1, dropping the underscore before the digit.
   */
  @NonNull
  public final TextView noDevice;

  @NonNull
  public final TextView noDevice1;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final RecyclerView sceneRv;

  @NonNull
  public final RecyclerView securityRv;

  @NonNull
  public final TranslucentScrollView smartHomeSv;

  @NonNull
  public final NoPaddingTextView titleModule;

  @NonNull
  public final ImageView topBackground;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final ImageView trigger1;

  @NonNull
  public final ImageView trigger2;

  /**
   * Private, so instances come only from bind after each argument has passed its null check; it
   * stores the references without inspecting the views.
   */
  private FragmentSmartHomeBinding(@NonNull RelativeLayout rootView, @NonNull TextView accessAlert,
      @NonNull NoPaddingTextView accessDeadline, @NonNull NoPaddingTextView accessId,
      @NonNull ConstraintLayout accessLayout, @NonNull TextView accessPermission,
      @NonNull ImageView accessPermissionInfo, @NonNull ImageView accessRecord,
      @NonNull TextView accessRefresh, @NonNull ImageView accessShare, @NonNull CardView card,
      @NonNull ImageView deviceBg, @NonNull RecyclerView deviceRv,
      @NonNull NoPaddingTextView deviceTitle, @NonNull TitleBar floatToolbar, @NonNull CardView lift1,
      @NonNull NoPaddingTextView lift1Action, @NonNull TextView lift1Des, @NonNull ImageView lift1Icon,
      @NonNull CardView lift2, @NonNull NoPaddingTextView lift2Action, @NonNull TextView lift2Des,
      @NonNull ImageView lift2Icon, @NonNull ImageView liftFilter,
      @NonNull ConstraintLayout liftLayout, @NonNull TextView liftName,
      @NonNull ProgressBar loading, @NonNull TextView locationFilter,
      @NonNull RecyclerView navRv, @NonNull TextView noAccess, @NonNull TextView noDevice,
      @NonNull TextView noDevice1, @NonNull ImageView qrCode, @NonNull RecyclerView sceneRv,
      @NonNull RecyclerView securityRv, @NonNull TranslucentScrollView smartHomeSv,
      @NonNull NoPaddingTextView titleModule, @NonNull ImageView topBackground,
      @NonNull ImageView topIcon, @NonNull ImageView trigger1, @NonNull ImageView trigger2) {
    this.rootView = rootView;
    this.accessAlert = accessAlert;
    this.accessDeadline = accessDeadline;
    this.accessId = accessId;
    this.accessLayout = accessLayout;
    this.accessPermission = accessPermission;
    this.accessPermissionInfo = accessPermissionInfo;
    this.accessRecord = accessRecord;
    this.accessRefresh = accessRefresh;
    this.accessShare = accessShare;
    this.card = card;
    this.deviceBg = deviceBg;
    this.deviceRv = deviceRv;
    this.deviceTitle = deviceTitle;
    this.floatToolbar = floatToolbar;
    this.lift1 = lift1;
    this.lift1Action = lift1Action;
    this.lift1Des = lift1Des;
    this.lift1Icon = lift1Icon;
    this.lift2 = lift2;
    this.lift2Action = lift2Action;
    this.lift2Des = lift2Des;
    this.lift2Icon = lift2Icon;
    this.liftFilter = liftFilter;
    this.liftLayout = liftLayout;
    this.liftName = liftName;
    this.loading = loading;
    this.locationFilter = locationFilter;
    this.navRv = navRv;
    this.noAccess = noAccess;
    this.noDevice = noDevice;
    this.noDevice1 = noDevice1;
    this.qrCode = qrCode;
    this.sceneRv = sceneRv;
    this.securityRv = securityRv;
    this.smartHomeSv = smartHomeSv;
    this.titleModule = titleModule;
    this.topBackground = topBackground;
    this.topIcon = topIcon;
    this.trigger1 = trigger1;
    this.trigger2 = trigger2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflater has no container to turn the root's XML
    // layout attributes into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams from it while
    // leaving the view detached; the addView below is the only attach, and it requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_smart_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so when a child is missing the exception comes after the root
    // has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSmartHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so a break leaves id holding exactly the view
      // that was not found; views later in the sequence are then never looked up.
      id = R.id.access_alert;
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

      id = R.id.access_layout;
      ConstraintLayout accessLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessLayout == null) {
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

      id = R.id.access_record;
      ImageView accessRecord = ViewBindings.findChildViewById(rootView, id);
      if (accessRecord == null) {
        break missingId;
      }

      id = R.id.access_refresh;
      TextView accessRefresh = ViewBindings.findChildViewById(rootView, id);
      if (accessRefresh == null) {
        break missingId;
      }

      id = R.id.access_share;
      ImageView accessShare = ViewBindings.findChildViewById(rootView, id);
      if (accessShare == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.device_bg;
      ImageView deviceBg = ViewBindings.findChildViewById(rootView, id);
      if (deviceBg == null) {
        break missingId;
      }

      // The R.id names mix camelCase (deviceRv, floatToolbar, navRv, sceneRv, smartHomeSv,
      // topBackground, topIcon) with snake_case; renaming an id in the layout renames its R.id
      // constant, and the matching lookup here must follow.
      id = R.id.deviceRv;
      RecyclerView deviceRv = ViewBindings.findChildViewById(rootView, id);
      if (deviceRv == null) {
        break missingId;
      }

      id = R.id.device_title;
      NoPaddingTextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.floatToolbar;
      TitleBar floatToolbar = ViewBindings.findChildViewById(rootView, id);
      if (floatToolbar == null) {
        break missingId;
      }

      id = R.id.lift1;
      CardView lift1 = ViewBindings.findChildViewById(rootView, id);
      if (lift1 == null) {
        break missingId;
      }

      id = R.id.lift1_action;
      NoPaddingTextView lift1Action = ViewBindings.findChildViewById(rootView, id);
      if (lift1Action == null) {
        break missingId;
      }

      id = R.id.lift1_des;
      TextView lift1Des = ViewBindings.findChildViewById(rootView, id);
      if (lift1Des == null) {
        break missingId;
      }

      id = R.id.lift1_icon;
      ImageView lift1Icon = ViewBindings.findChildViewById(rootView, id);
      if (lift1Icon == null) {
        break missingId;
      }

      id = R.id.lift2;
      CardView lift2 = ViewBindings.findChildViewById(rootView, id);
      if (lift2 == null) {
        break missingId;
      }

      id = R.id.lift2_action;
      NoPaddingTextView lift2Action = ViewBindings.findChildViewById(rootView, id);
      if (lift2Action == null) {
        break missingId;
      }

      id = R.id.lift2_des;
      TextView lift2Des = ViewBindings.findChildViewById(rootView, id);
      if (lift2Des == null) {
        break missingId;
      }

      id = R.id.lift2_icon;
      ImageView lift2Icon = ViewBindings.findChildViewById(rootView, id);
      if (lift2Icon == null) {
        break missingId;
      }

      id = R.id.lift_filter;
      ImageView liftFilter = ViewBindings.findChildViewById(rootView, id);
      if (liftFilter == null) {
        break missingId;
      }

      id = R.id.lift_layout;
      ConstraintLayout liftLayout = ViewBindings.findChildViewById(rootView, id);
      if (liftLayout == null) {
        break missingId;
      }

      id = R.id.lift_name;
      TextView liftName = ViewBindings.findChildViewById(rootView, id);
      if (liftName == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, the same order as the fields and
      // constructor parameters, so where a new view is placed decides which id is reported when
      // several are missing.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.location_filter;
      TextView locationFilter = ViewBindings.findChildViewById(rootView, id);
      if (locationFilter == null) {
        break missingId;
      }

      id = R.id.navRv;
      RecyclerView navRv = ViewBindings.findChildViewById(rootView, id);
      if (navRv == null) {
        break missingId;
      }

      id = R.id.no_access;
      TextView noAccess = ViewBindings.findChildViewById(rootView, id);
      if (noAccess == null) {
        break missingId;
      }

      id = R.id.no_device;
      TextView noDevice = ViewBindings.findChildViewById(rootView, id);
      if (noDevice == null) {
        break missingId;
      }

      // Example: if a layout lacks both no_device_1 and trigger2, the sequence breaks here first
      // and the exception names no_device_1; trigger2 is never looked up.
      id = R.id.no_device_1;
      TextView noDevice1 = ViewBindings.findChildViewById(rootView, id);
      if (noDevice1 == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.sceneRv;
      RecyclerView sceneRv = ViewBindings.findChildViewById(rootView, id);
      if (sceneRv == null) {
        break missingId;
      }

      id = R.id.security_rv;
      RecyclerView securityRv = ViewBindings.findChildViewById(rootView, id);
      if (securityRv == null) {
        break missingId;
      }

      id = R.id.smartHomeSv;
      TranslucentScrollView smartHomeSv = ViewBindings.findChildViewById(rootView, id);
      if (smartHomeSv == null) {
        break missingId;
      }

      id = R.id.title_module;
      NoPaddingTextView titleModule = ViewBindings.findChildViewById(rootView, id);
      if (titleModule == null) {
        break missingId;
      }

      id = R.id.topBackground;
      ImageView topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.topIcon;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.trigger1;
      ImageView trigger1 = ViewBindings.findChildViewById(rootView, id);
      if (trigger1 == null) {
        break missingId;
      }

      // Last of the forty lookups; reaching the return below means every child was found.
      id = R.id.trigger2;
      ImageView trigger2 = ViewBindings.findChildViewById(rootView, id);
      if (trigger2 == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all children are found, so a root of another type
      // that has every child fails here with ClassCastException, not with the missing-view
      // message.
      return new FragmentSmartHomeBinding((RelativeLayout) rootView, accessAlert, accessDeadline,
          accessId, accessLayout, accessPermission, accessPermissionInfo, accessRecord,
          accessRefresh, accessShare, card, deviceBg, deviceRv, deviceTitle, floatToolbar, lift1,
          lift1Action, lift1Des, lift1Icon, lift2, lift2Action, lift2Des, lift2Icon, liftFilter,
          liftLayout, liftName, loading, locationFilter, navRv, noAccess, noDevice, noDevice1,
          qrCode, sceneRv, securityRv, smartHomeSv, titleModule, topBackground, topIcon, trigger1,
          trigger2);
    }
    // getResourceName returns the full package:type/entry form, so in the example above the
    // message ends with id/no_device_1 after the package; the failure surfaces as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
