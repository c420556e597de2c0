/*
 * Holds typed references to the views of the R.layout.activity_open_shop layout, resolved once so
 * callers can reach them without repeated lookups. An instance comes from one of the two inflate
 * methods, which build the view tree and hand it to bind, or from calling bind directly on a root
 * that was already inflated. bind looks up each required child by id in a fixed order and either
 * builds the binding from all of them or throws a NullPointerException naming the first id it
 * could not find. After construction every field is final and non-null, and the root LinearLayout
 * is reachable only through getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

/**
 * Implements ViewBinding so generic code can call getRoot. The constructor is private, so bind is
 * the only path that creates an instance.
 */
public final class ActivityOpenShopBinding implements ViewBinding {
  /**
   * This is the same object that bind received, cast to LinearLayout. It stays private and is
   * exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and set exactly once by the constructor. Because bind checks each
   * lookup for null first, callers can use these views without null checks.
   */
  @NonNull
  public final TextView abandon;

  @NonNull
  public final TextView applyStatus;

  @NonNull
  public final TextView applySub;

  @NonNull
  public final TextView areaCode;

  /**
   * Declared with the app's NoPaddingTextView class, the same type bind requests for
   * R.id.business_hours. Every other NoPaddingTextView field follows the same rule.
   */
  @NonNull
  public final NoPaddingTextView businessHours;

  @NonNull
  public final TextView businessHoursBt;

  @NonNull
  public final NoPaddingTextView businessLicense;

  /**
   * businessLicenseCamera, businessLicenseDelete and businessLicensePicker form one of five
   * ImageView, ImageView and CardView triples that share a prefix. The other four prefixes are
   * hygienicLicense, logo, shopOwnerPic and shopPic.
   */
  @NonNull
  public final ImageView businessLicenseCamera;

  @NonNull
  public final ImageView businessLicenseDelete;

  @NonNull
  public final CardView businessLicensePicker;

  /**
   * createStoreLayout, dataSubmitLayout and reviewProgressLayout are the three ConstraintLayout
   * fields. bind finds them and every other field by searching the whole tree under the root, so
   * no field depends on which container its view sits in.
   */
  @NonNull
  public final ConstraintLayout createStoreLayout;

  @NonNull
  public final ConstraintLayout dataSubmitLayout;

  @NonNull
  public final NoPaddingTextView hygienicLicense;

  @NonNull
  public final ImageView hygienicLicenseCamera;

  @NonNull
  public final ImageView hygienicLicenseDelete;

  @NonNull
  public final CardView hygienicLicensePicker;

  /**
   * line1 to line3 are typed only as View, so bind accepts any widget class under the ids line_1
   * to line_3.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final ImageView logoCamera;

  @NonNull
  public final ImageView logoDelete;

  @NonNull
  public final CardView logoPicker;

  @NonNull
  public final TextView next;

  /**
   * progress1 to progress4 come from the ids progress_1 to progress_4. The field names drop the
   * underscore before the digit.
   */
  @NonNull
  public final ImageView progress1;

  @NonNull
  public final ImageView progress2;

  @NonNull
  public final ImageView progress3;

  @NonNull
  public final ImageView progress4;

  @NonNull
  public final TextView resubmit;

  @NonNull
  public final ConstraintLayout reviewProgressLayout;

  @NonNull
  public final NoPaddingTextView shopAddress;

  @NonNull
  public final NoPaddingTextView shopCover;

  /**
   * shopCoverRv and shopTypeRv are the two RecyclerView fields. The binding sets no adapter or
   * layout manager on either of them.
   */
  @NonNull
  public final RecyclerView shopCoverRv;

  /**
   * shopLocation, shopName, shopOwner, shopPhone and shopProfile are the five fields typed as the
   * external MaterialEditText widget rather than a platform EditText.
   */
  @NonNull
  public final MaterialEditText shopLocation;

  @NonNull
  public final NoPaddingTextView shopLogo;

  @NonNull
  public final MaterialEditText shopName;

  @NonNull
  public final MaterialEditText shopOwner;

  @NonNull
  public final NoPaddingTextView shopOwnerPic;

  @NonNull
  public final ImageView shopOwnerPicCamera;

  @NonNull
  public final ImageView shopOwnerPicDelete;

  @NonNull
  public final CardView shopOwnerPicPicker;

  @NonNull
  public final MaterialEditText shopPhone;

  @NonNull
  public final NoPaddingTextView shopPic;

  @NonNull
  public final ImageView shopPicCamera;

  @NonNull
  public final ImageView shopPicDelete;

  @NonNull
  public final CardView shopPicPicker;

  @NonNull
  public final TextView shopPosition;

  @NonNull
  public final MaterialEditText shopProfile;

  @NonNull
  public final NoPaddingTextView shopType;

  @NonNull
  public final RecyclerView shopTypeRv;

  @NonNull
  public final TextView submit;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument arrives
   * non-null. The parameter order must match the argument list at the end of bind. Many parameters
   * share a type, so a swapped pair would still compile and would bind the wrong views.
   */
  private ActivityOpenShopBinding(@NonNull LinearLayout rootView, @NonNull TextView abandon,
      @NonNull TextView applyStatus, @NonNull TextView applySub, @NonNull TextView areaCode,
      @NonNull NoPaddingTextView businessHours, @NonNull TextView businessHoursBt,
      @NonNull NoPaddingTextView businessLicense, @NonNull ImageView businessLicenseCamera,
      @NonNull ImageView businessLicenseDelete, @NonNull CardView businessLicensePicker,
      @NonNull ConstraintLayout createStoreLayout, @NonNull ConstraintLayout dataSubmitLayout,
      @NonNull NoPaddingTextView hygienicLicense, @NonNull ImageView hygienicLicenseCamera,
      @NonNull ImageView hygienicLicenseDelete, @NonNull CardView hygienicLicensePicker,
      @NonNull View line1, @NonNull View line2, @NonNull View line3,
      @NonNull ImageView logoCamera, @NonNull ImageView logoDelete, @NonNull CardView logoPicker,
      @NonNull TextView next, @NonNull ImageView progress1, @NonNull ImageView progress2,
      @NonNull ImageView progress3, @NonNull ImageView progress4, @NonNull TextView resubmit,
      @NonNull ConstraintLayout reviewProgressLayout, @NonNull NoPaddingTextView shopAddress,
      @NonNull NoPaddingTextView shopCover, @NonNull RecyclerView shopCoverRv,
      @NonNull MaterialEditText shopLocation, @NonNull NoPaddingTextView shopLogo,
      @NonNull MaterialEditText shopName, @NonNull MaterialEditText shopOwner,
      @NonNull NoPaddingTextView shopOwnerPic, @NonNull ImageView shopOwnerPicCamera,
      @NonNull ImageView shopOwnerPicDelete, @NonNull CardView shopOwnerPicPicker,
      @NonNull MaterialEditText shopPhone, @NonNull NoPaddingTextView shopPic,
      @NonNull ImageView shopPicCamera, @NonNull ImageView shopPicDelete,
      @NonNull CardView shopPicPicker, @NonNull TextView shopPosition,
      @NonNull MaterialEditText shopProfile, @NonNull NoPaddingTextView shopType,
      @NonNull RecyclerView shopTypeRv, @NonNull TextView submit) {
    // Each assignment only stores a reference. No view is modified or configured here.
    this.rootView = rootView;
    this.abandon = abandon;
    this.applyStatus = applyStatus;
    this.applySub = applySub;
    this.areaCode = areaCode;
    this.businessHours = businessHours;
    this.businessHoursBt = businessHoursBt;
    this.businessLicense = businessLicense;
    this.businessLicenseCamera = businessLicenseCamera;
    this.businessLicenseDelete = businessLicenseDelete;
    this.businessLicensePicker = businessLicensePicker;
    this.createStoreLayout = createStoreLayout;
    this.dataSubmitLayout = dataSubmitLayout;
    this.hygienicLicense = hygienicLicense;
    this.hygienicLicenseCamera = hygienicLicenseCamera;
    this.hygienicLicenseDelete = hygienicLicenseDelete;
    this.hygienicLicensePicker = hygienicLicensePicker;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.logoCamera = logoCamera;
    this.logoDelete = logoDelete;
    this.logoPicker = logoPicker;
    this.next = next;
    this.progress1 = progress1;
    this.progress2 = progress2;
    this.progress3 = progress3;
    this.progress4 = progress4;
    this.resubmit = resubmit;
    this.reviewProgressLayout = reviewProgressLayout;
    this.shopAddress = shopAddress;
    this.shopCover = shopCover;
    this.shopCoverRv = shopCoverRv;
    this.shopLocation = shopLocation;
    this.shopLogo = shopLogo;
    this.shopName = shopName;
    this.shopOwner = shopOwner;
    this.shopOwnerPic = shopOwnerPic;
    this.shopOwnerPicCamera = shopOwnerPicCamera;
    this.shopOwnerPicDelete = shopOwnerPicDelete;
    this.shopOwnerPicPicker = shopOwnerPicPicker;
    this.shopPhone = shopPhone;
    this.shopPic = shopPic;
    this.shopPicCamera = shopPicCamera;
    this.shopPicDelete = shopPicDelete;
    this.shopPicPicker = shopPicPicker;
    this.shopPosition = shopPosition;
    this.shopProfile = shopProfile;
    this.shopType = shopType;
    this.shopTypeRv = shopTypeRv;
    this.submit = submit;
  }

  /**
   * Narrows the return type to LinearLayout, so callers get the concrete root without a cast, for
   * example when passing it to Activity.setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The inflater therefore has no parent from which
   * to build layout params for the root, which suits callers that attach the root themselves.
   */
  @NonNull
  public static ActivityOpenShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the true branch calls
   * parent.addView.
   */
  @NonNull
  public static ActivityOpenShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches afterwards. With true, LayoutInflater.inflate returns
    // parent instead of the inflated root, and bind would then receive and cast parent. Passing
    // parent here still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.activity_open_shop, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, keeping the layout params the inflater built
      // from parent.
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing, the root has already been added to
    // parent when the exception propagates.
    return bind(root);
  }

  /**
   * Accepts any view whose tree was built from this layout, including one inflated elsewhere. All
   * 50 child lookups must succeed before anything is constructed, so a failure leaves no partly
   * filled binding.
   */
  @NonNull
  public static ActivityOpenShopBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path. A
    // successful run leaves through the return inside the block, so the code after the block runs
    // only when a view is missing.
    missingId: {
      // id is reassigned before each lookup so that after a break it still holds the id that
      // failed. For example, if every lookup before R.id.shop_name succeeds but that one returns
      // null, id equals R.id.shop_name when control reaches the error path.
      id = R.id.abandon;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none of them carries the id.
      TextView abandon = ViewBindings.findChildViewById(rootView, id);
      if (abandon == null) {
        break missingId;
      }

      id = R.id.apply_status;
      TextView applyStatus = ViewBindings.findChildViewById(rootView, id);
      if (applyStatus == null) {
        break missingId;
      }

      id = R.id.apply_sub;
      TextView applySub = ViewBindings.findChildViewById(rootView, id);
      if (applySub == null) {
        break missingId;
      }

      id = R.id.area_code;
      TextView areaCode = ViewBindings.findChildViewById(rootView, id);
      if (areaCode == null) {
        break missingId;
      }

      id = R.id.business_hours;
      // The result is cast to the declared type at this assignment. A view of another class under
      // R.id.business_hours raises ClassCastException here rather than the missing-view
      // NullPointerException.
      NoPaddingTextView businessHours = ViewBindings.findChildViewById(rootView, id);
      if (businessHours == null) {
        break missingId;
      }

      id = R.id.business_hours_bt;
      TextView businessHoursBt = ViewBindings.findChildViewById(rootView, id);
      if (businessHoursBt == null) {
        break missingId;
      }

      id = R.id.business_license;
      NoPaddingTextView businessLicense = ViewBindings.findChildViewById(rootView, id);
      if (businessLicense == null) {
        break missingId;
      }

      id = R.id.business_license_camera;
      ImageView businessLicenseCamera = ViewBindings.findChildViewById(rootView, id);
      if (businessLicenseCamera == null) {
        break missingId;
      }

      id = R.id.business_license_delete;
      ImageView businessLicenseDelete = ViewBindings.findChildViewById(rootView, id);
      if (businessLicenseDelete == null) {
        break missingId;
      }

      id = R.id.business_license_picker;
      CardView businessLicensePicker = ViewBindings.findChildViewById(rootView, id);
      if (businessLicensePicker == null) {
        break missingId;
      }

      id = R.id.create_store_layout;
      ConstraintLayout createStoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (createStoreLayout == null) {
        break missingId;
      }

      id = R.id.data_submit_layout;
      ConstraintLayout dataSubmitLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataSubmitLayout == null) {
        break missingId;
      }

      id = R.id.hygienic_license;
      NoPaddingTextView hygienicLicense = ViewBindings.findChildViewById(rootView, id);
      if (hygienicLicense == null) {
        break missingId;
      }

      id = R.id.hygienic_license_camera;
      ImageView hygienicLicenseCamera = ViewBindings.findChildViewById(rootView, id);
      if (hygienicLicenseCamera == null) {
        break missingId;
      }

      id = R.id.hygienic_license_delete;
      ImageView hygienicLicenseDelete = ViewBindings.findChildViewById(rootView, id);
      if (hygienicLicenseDelete == null) {
        break missingId;
      }

      id = R.id.hygienic_license_picker;
      CardView hygienicLicensePicker = ViewBindings.findChildViewById(rootView, id);
      if (hygienicLicensePicker == null) {
        break missingId;
      }

      id = R.id.line_1;
      // Typed as View, this lookup succeeds for any widget under R.id.line_1, so only absence can
      // fail it.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line_3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.logo_camera;
      ImageView logoCamera = ViewBindings.findChildViewById(rootView, id);
      if (logoCamera == null) {
        break missingId;
      }

      id = R.id.logo_delete;
      ImageView logoDelete = ViewBindings.findChildViewById(rootView, id);
      if (logoDelete == null) {
        break missingId;
      }

      id = R.id.logo_picker;
      CardView logoPicker = ViewBindings.findChildViewById(rootView, id);
      if (logoPicker == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.progress_1;
      ImageView progress1 = ViewBindings.findChildViewById(rootView, id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress_2;
      ImageView progress2 = ViewBindings.findChildViewById(rootView, id);
      if (progress2 == null) {
        break missingId;
      }

      id = R.id.progress_3;
      ImageView progress3 = ViewBindings.findChildViewById(rootView, id);
      if (progress3 == null) {
        break missingId;
      }

      id = R.id.progress_4;
      ImageView progress4 = ViewBindings.findChildViewById(rootView, id);
      if (progress4 == null) {
        break missingId;
      }

      id = R.id.resubmit;
      TextView resubmit = ViewBindings.findChildViewById(rootView, id);
      if (resubmit == null) {
        break missingId;
      }

      id = R.id.review_progress_layout;
      ConstraintLayout reviewProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewProgressLayout == null) {
        break missingId;
      }

      id = R.id.shop_address;
      NoPaddingTextView shopAddress = ViewBindings.findChildViewById(rootView, id);
      if (shopAddress == null) {
        break missingId;
      }

      id = R.id.shop_cover;
      NoPaddingTextView shopCover = ViewBindings.findChildViewById(rootView, id);
      if (shopCover == null) {
        break missingId;
      }

      id = R.id.shop_cover_rv;
      // Because findChildViewById searches the whole tree, this finds the RecyclerView at any
      // depth under the root, not only as a direct child.
      RecyclerView shopCoverRv = ViewBindings.findChildViewById(rootView, id);
      if (shopCoverRv == null) {
        break missingId;
      }

      id = R.id.shop_location;
      MaterialEditText shopLocation = ViewBindings.findChildViewById(rootView, id);
      if (shopLocation == null) {
        break missingId;
      }

      id = R.id.shop_logo;
      NoPaddingTextView shopLogo = ViewBindings.findChildViewById(rootView, id);
      if (shopLogo == null) {
        break missingId;
      }

      id = R.id.shop_name;
      MaterialEditText shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.shop_owner;
      MaterialEditText shopOwner = ViewBindings.findChildViewById(rootView, id);
      if (shopOwner == null) {
        break missingId;
      }

      id = R.id.shop_owner_pic;
      NoPaddingTextView shopOwnerPic = ViewBindings.findChildViewById(rootView, id);
      if (shopOwnerPic == null) {
        break missingId;
      }

      id = R.id.shop_owner_pic_camera;
      ImageView shopOwnerPicCamera = ViewBindings.findChildViewById(rootView, id);
      if (shopOwnerPicCamera == null) {
        break missingId;
      }

      id = R.id.shop_owner_pic_delete;
      ImageView shopOwnerPicDelete = ViewBindings.findChildViewById(rootView, id);
      if (shopOwnerPicDelete == null) {
        break missingId;
      }

      id = R.id.shop_owner_pic_picker;
      CardView shopOwnerPicPicker = ViewBindings.findChildViewById(rootView, id);
      if (shopOwnerPicPicker == null) {
        break missingId;
      }

      id = R.id.shop_phone;
      MaterialEditText shopPhone = ViewBindings.findChildViewById(rootView, id);
      if (shopPhone == null) {
        break missingId;
      }

      id = R.id.shop_pic;
      NoPaddingTextView shopPic = ViewBindings.findChildViewById(rootView, id);
      if (shopPic == null) {
        break missingId;
      }

      id = R.id.shop_pic_camera;
      ImageView shopPicCamera = ViewBindings.findChildViewById(rootView, id);
      if (shopPicCamera == null) {
        break missingId;
      }

      id = R.id.shop_pic_delete;
      ImageView shopPicDelete = ViewBindings.findChildViewById(rootView, id);
      if (shopPicDelete == null) {
        break missingId;
      }

      id = R.id.shop_pic_picker;
      CardView shopPicPicker = ViewBindings.findChildViewById(rootView, id);
      if (shopPicPicker == null) {
        break missingId;
      }

      id = R.id.shop_position;
      TextView shopPosition = ViewBindings.findChildViewById(rootView, id);
      if (shopPosition == null) {
        break missingId;
      }

      id = R.id.shop_profile;
      MaterialEditText shopProfile = ViewBindings.findChildViewById(rootView, id);
      if (shopProfile == null) {
        break missingId;
      }

      id = R.id.shop_type;
      NoPaddingTextView shopType = ViewBindings.findChildViewById(rootView, id);
      if (shopType == null) {
        break missingId;
      }

      id = R.id.shop_type_rv;
      RecyclerView shopTypeRv = ViewBindings.findChildViewById(rootView, id);
      if (shopTypeRv == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means all 50 views were found.
      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all child lookups have already passed.
      return new ActivityOpenShopBinding((LinearLayout) rootView, abandon, applyStatus, applySub,
          areaCode, businessHours, businessHoursBt, businessLicense, businessLicenseCamera,
          businessLicenseDelete, businessLicensePicker, createStoreLayout, dataSubmitLayout,
          hygienicLicense, hygienicLicenseCamera, hygienicLicenseDelete, hygienicLicensePicker,
          line1, line2, line3, logoCamera, logoDelete, logoPicker, next, progress1, progress2,
          progress3, progress4, resubmit, reviewProgressLayout, shopAddress, shopCover, shopCoverRv,
          shopLocation, shopLogo, shopName, shopOwner, shopOwnerPic, shopOwnerPicCamera,
          shopOwnerPicDelete, shopOwnerPicPicker, shopPhone, shopPic, shopPicCamera, shopPicDelete,
          shopPicPicker, shopPosition, shopProfile, shopType, shopTypeRv, submit);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry, so a missing R.id.shop_name is reported by its entry name
    // shop_name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind, and of both inflate methods, see this NullPointerException when the layout
    // lacks a required view. Only the first missing id is named, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
