/*
 * Wraps the fragment_shop_seller_info_layout layout, a LinearLayout root holding two ImageViews,
 * two TextViews and two each of the project's NoPaddingTextView and TextViewDrawable widgets.
 * inflate builds the tree and passes its root to bind. bind looks up the eight child views by id
 * in a fixed order and either returns a binding with every field set or throws naming the first id
 * not found. Callers use the public fields and pass getRoot() to the hosting container.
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
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.kotlin.customwidget.TextViewDrawable;

public final class FragmentShopSellerInfoLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so a different root type fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same call_shop id as FragmentShopHomeLayoutBinding. Each binding searches only its
   * own layout, so the two never clash.
   */
  @NonNull
  public final ImageView callShop;

  /**
   * Typed as NoPaddingTextView, so the view under this id must be that class or a subclass.
   * Otherwise the typed lookup throws ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final NoPaddingTextView sellerBaseInfo;

  /**
   * The location and work-time views are both TextViewDrawable and are found by separate ids, so
   * each needs its own id in the layout.
   */
  @NonNull
  public final TextViewDrawable sellerInfoLocation;

  @NonNull
  public final TextViewDrawable sellerInfoWorkTime;

  @NonNull
  public final NoPaddingTextView sellerIntroduce;

  /**
   * Plain TextView, unlike sellerIntroduce, which is a NoPaddingTextView; the layout must keep
   * these classes apart for the lookups to match.
   */
  @NonNull
  public final TextView sellerIntroduceContent;

  @NonNull
  public final TextView sellerQualification;

  @NonNull
  public final ImageView shopPositionPic;

  private FragmentShopSellerInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView callShop, @NonNull NoPaddingTextView sellerBaseInfo,
      @NonNull TextViewDrawable sellerInfoLocation, @NonNull TextViewDrawable sellerInfoWorkTime,
      @NonNull NoPaddingTextView sellerIntroduce, @NonNull TextView sellerIntroduceContent,
      @NonNull TextView sellerQualification, @NonNull ImageView shopPositionPic) {
    this.rootView = rootView;
    this.callShop = callShop;
    this.sellerBaseInfo = sellerBaseInfo;
    this.sellerInfoLocation = sellerInfoLocation;
    this.sellerInfoWorkTime = sellerInfoWorkTime;
    this.sellerIntroduce = sellerIntroduce;
    this.sellerIntroduceContent = sellerIntroduceContent;
    this.sellerQualification = sellerQualification;
    this.shopPositionPic = shopPositionPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopSellerInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopSellerInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the addView below is the only attach. A null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_shop_seller_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopSellerInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is stored before each lookup so that after a break it still names the missing view. With
    // call_shop and seller_base_info found but seller_info_location absent, the exception names
    // seller_info_location.
    missingId: {
      id = R.id.call_shop;
      ImageView callShop = ViewBindings.findChildViewById(rootView, id);
      if (callShop == null) {
        break missingId;
      }

      id = R.id.seller_base_info;
      NoPaddingTextView sellerBaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (sellerBaseInfo == null) {
        break missingId;
      }

      id = R.id.seller_info_location;
      TextViewDrawable sellerInfoLocation = ViewBindings.findChildViewById(rootView, id);
      if (sellerInfoLocation == null) {
        break missingId;
      }

      id = R.id.seller_info_work_time;
      TextViewDrawable sellerInfoWorkTime = ViewBindings.findChildViewById(rootView, id);
      if (sellerInfoWorkTime == null) {
        break missingId;
      }

      id = R.id.seller_introduce;
      NoPaddingTextView sellerIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (sellerIntroduce == null) {
        break missingId;
      }

      id = R.id.seller_introduce_content;
      TextView sellerIntroduceContent = ViewBindings.findChildViewById(rootView, id);
      if (sellerIntroduceContent == null) {
        break missingId;
      }

      id = R.id.seller_qualification;
      TextView sellerQualification = ViewBindings.findChildViewById(rootView, id);
      if (sellerQualification == null) {
        break missingId;
      }

      id = R.id.shop_position_pic;
      ImageView shopPositionPic = ViewBindings.findChildViewById(rootView, id);
      if (shopPositionPic == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root cast to LinearLayout must match the
      // layout's top element.
      return new FragmentShopSellerInfoLayoutBinding((LinearLayout) rootView, callShop,
          sellerBaseInfo, sellerInfoLocation, sellerInfoWorkTime, sellerIntroduce,
          sellerIntroduceContent, sellerQualification, shopPositionPic);
    }
    // The package:type/entry name from getResourceName makes the exception message say which id
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
