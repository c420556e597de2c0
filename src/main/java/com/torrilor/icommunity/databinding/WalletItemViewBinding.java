/*
 * Binds wallet_item_view to typed references to its five children: date and title TextViews, an
 * icon ImageView, and two NoPaddingTextView fields for money and order number. inflate creates the
 * tree from the layout and passes the root to bind. bind resolves each child by id and throws,
 * naming the first one it cannot find. The root must be a ConstraintLayout, and the private
 * constructor means a binding exists only once every lookup has succeeded.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class WalletItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView walletDate;

  @NonNull
  public final ImageView walletIcon;

  @NonNull
  public final NoPaddingTextView walletMoney;

  @NonNull
  public final NoPaddingTextView walletOrderNumber;

  @NonNull
  public final TextView walletTitle;

  private WalletItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView walletDate,
      @NonNull ImageView walletIcon, @NonNull NoPaddingTextView walletMoney,
      @NonNull NoPaddingTextView walletOrderNumber, @NonNull TextView walletTitle) {
    this.rootView = rootView;
    this.walletDate = walletDate;
    this.walletIcon = walletIcon;
    this.walletMoney = walletMoney;
    this.walletOrderNumber = walletOrderNumber;
    this.walletTitle = walletTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the view comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the inflated root and not the parent; the
    // parent here only shapes layout params.
    View root = inflater.inflate(R.layout.wallet_item_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletItemViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.wallet_date;
      TextView walletDate = ViewBindings.findChildViewById(rootView, id);
      if (walletDate == null) {
        break missingId;
      }

      id = R.id.wallet_icon;
      ImageView walletIcon = ViewBindings.findChildViewById(rootView, id);
      if (walletIcon == null) {
        break missingId;
      }

      id = R.id.wallet_money;
      // The result is cast to NoPaddingTextView, so a plain TextView carrying this id causes a
      // ClassCastException rather than a break.
      NoPaddingTextView walletMoney = ViewBindings.findChildViewById(rootView, id);
      if (walletMoney == null) {
        break missingId;
      }

      id = R.id.wallet_order_number;
      NoPaddingTextView walletOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (walletOrderNumber == null) {
        break missingId;
      }

      id = R.id.wallet_title;
      TextView walletTitle = ViewBindings.findChildViewById(rootView, id);
      if (walletTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is handed a root that is not a ConstraintLayout.
      return new WalletItemViewBinding((ConstraintLayout) rootView, walletDate, walletIcon,
          walletMoney, walletOrderNumber, walletTitle);
    }
    // id still holds the first lookup that came back null, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
