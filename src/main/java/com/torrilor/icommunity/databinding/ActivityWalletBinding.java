/*
 * Binds the activity_wallet resource, whose root is a LinearLayout, to eighteen typed fields. Both
 * inflate methods produce the view tree and call bind. bind resolves each child by id in a fixed
 * order and passes the full set to the private constructor. The first missing id stops the search
 * and is reported through a NullPointerException carrying its resource name. The fields include
 * three title, value and line groups named platform, points and shop, along with a list, a
 * pull-to-refresh container and picker text views.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

/**
 * Instances come only from bind; the fields point at views inside the inflated tree, so changes
 * made through them show in that tree.
 */
public final class ActivityWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final CardView balanceLayout;

  @NonNull
  public final NoPaddingTextView balanceTitle;

  @NonNull
  public final TextView datePicker;

  /**
   * The line fields are typed as plain View, so any view class placed under these ids satisfies
   * the lookup; only absence fails there.
   */
  @NonNull
  public final View platformLine;

  @NonNull
  public final TextView platformTitle;

  @NonNull
  public final TextView platformValue;

  @NonNull
  public final View pointsLine;

  @NonNull
  public final TextView pointsTitle;

  @NonNull
  public final TextView pointsValue;

  @NonNull
  public final View shopLine;

  @NonNull
  public final TextView shopTitle;

  @NonNull
  public final TextView shopValue;

  @NonNull
  public final TextView totalMoney;

  @NonNull
  public final TextView typePicker;

  @NonNull
  public final PullToRefreshLayout walletPullRefresh;

  @NonNull
  public final RecyclerView walletRv;

  @NonNull
  public final NoPaddingTextView walletUsed;

  /**
   * Stores the eighteen checked references; argument order must match the call in bind, since
   * several neighbouring parameters share the type TextView or View and a swap would still
   * compile.
   */
  private ActivityWalletBinding(@NonNull LinearLayout rootView, @NonNull TextView balance,
      @NonNull CardView balanceLayout, @NonNull NoPaddingTextView balanceTitle,
      @NonNull TextView datePicker, @NonNull View platformLine, @NonNull TextView platformTitle,
      @NonNull TextView platformValue, @NonNull View pointsLine, @NonNull TextView pointsTitle,
      @NonNull TextView pointsValue, @NonNull View shopLine, @NonNull TextView shopTitle,
      @NonNull TextView shopValue, @NonNull TextView totalMoney, @NonNull TextView typePicker,
      @NonNull PullToRefreshLayout walletPullRefresh, @NonNull RecyclerView walletRv,
      @NonNull NoPaddingTextView walletUsed) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceLayout = balanceLayout;
    this.balanceTitle = balanceTitle;
    this.datePicker = datePicker;
    this.platformLine = platformLine;
    this.platformTitle = platformTitle;
    this.platformValue = platformValue;
    this.pointsLine = pointsLine;
    this.pointsTitle = pointsTitle;
    this.pointsValue = pointsValue;
    this.shopLine = shopLine;
    this.shopTitle = shopTitle;
    this.shopValue = shopValue;
    this.totalMoney = totalMoney;
    this.typePicker = typePicker;
    this.walletPullRefresh = walletPullRefresh;
    this.walletRv = walletRv;
    this.walletUsed = walletUsed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating without a parent leaves the root detached and without container layout parameters.
   */
  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater; if attachToParent is true the root is added
    // below, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block bypasses the return; for example, if balance, balance_layout and
    // balance_title resolve but date_picker is missing, id holds R.id.date_picker when the
    // exception is built.
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_layout;
      CardView balanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (balanceLayout == null) {
        break missingId;
      }

      id = R.id.balance_title;
      NoPaddingTextView balanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitle == null) {
        break missingId;
      }

      id = R.id.date_picker;
      TextView datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.platform_line;
      // Unlike the typed lookups, this assignment cannot raise ClassCastException, because the
      // local is a plain View.
      View platformLine = ViewBindings.findChildViewById(rootView, id);
      if (platformLine == null) {
        break missingId;
      }

      id = R.id.platform_title;
      TextView platformTitle = ViewBindings.findChildViewById(rootView, id);
      if (platformTitle == null) {
        break missingId;
      }

      id = R.id.platform_value;
      TextView platformValue = ViewBindings.findChildViewById(rootView, id);
      if (platformValue == null) {
        break missingId;
      }

      id = R.id.points_line;
      View pointsLine = ViewBindings.findChildViewById(rootView, id);
      if (pointsLine == null) {
        break missingId;
      }

      id = R.id.points_title;
      TextView pointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointsTitle == null) {
        break missingId;
      }

      id = R.id.points_value;
      TextView pointsValue = ViewBindings.findChildViewById(rootView, id);
      if (pointsValue == null) {
        break missingId;
      }

      id = R.id.shop_line;
      View shopLine = ViewBindings.findChildViewById(rootView, id);
      if (shopLine == null) {
        break missingId;
      }

      id = R.id.shop_title;
      TextView shopTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopTitle == null) {
        break missingId;
      }

      id = R.id.shop_value;
      TextView shopValue = ViewBindings.findChildViewById(rootView, id);
      if (shopValue == null) {
        break missingId;
      }

      id = R.id.total_money;
      TextView totalMoney = ViewBindings.findChildViewById(rootView, id);
      if (totalMoney == null) {
        break missingId;
      }

      id = R.id.type_picker;
      TextView typePicker = ViewBindings.findChildViewById(rootView, id);
      if (typePicker == null) {
        break missingId;
      }

      id = R.id.wallet_pull_refresh;
      // PullToRefreshLayout is a project class; the view under wallet_pull_refresh must be an
      // instance of it, or this assignment throws ClassCastException.
      PullToRefreshLayout walletPullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (walletPullRefresh == null) {
        break missingId;
      }

      id = R.id.wallet_rv;
      RecyclerView walletRv = ViewBindings.findChildViewById(rootView, id);
      if (walletRv == null) {
        break missingId;
      }

      id = R.id.wallet_used;
      NoPaddingTextView walletUsed = ViewBindings.findChildViewById(rootView, id);
      if (walletUsed == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed; the root is cast to LinearLayout, so a
      // root of another class throws ClassCastException at this point.
      return new ActivityWalletBinding((LinearLayout) rootView, balance, balanceLayout,
          balanceTitle, datePicker, platformLine, platformTitle, platformValue, pointsLine,
          pointsTitle, pointsValue, shopLine, shopTitle, shopValue, totalMoney, typePicker,
          walletPullRefresh, walletRv, walletUsed);
    }
    // Runs only after a break, turning the unresolved id into its package:type/entry name so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
