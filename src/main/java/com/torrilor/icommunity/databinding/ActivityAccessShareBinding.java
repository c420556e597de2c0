/*
 * Holds typed references to the views of the activity_access_share layout: a ConstraintLayout root
 * and 11 children, including a card, a logo and a QR code image. inflate builds the layout and
 * passes it to bind. bind checks every child in order and throws, naming the first absent id,
 * before any instance exists. A returned binding therefore has all fields set.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityAccessShareBinding implements ViewBinding {
  /**
   * Stored as ConstraintLayout. bind casts the given root to that type, so this layout's top
   * element must be a ConstraintLayout, unlike the LinearLayout roots elsewhere.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessAlert;

  /**
   * NoPaddingTextView, as with access_id below. The layout must use that class for these ids, or
   * the cast in bind throws.
   */
  @NonNull
  public final NoPaddingTextView accessDeadline;

  @NonNull
  public final NoPaddingTextView accessId;

  @NonNull
  public final TextView accessRefresh;

  @NonNull
  public final TextView accessTimes;

  /**
   * A plain TextView here. So access_title may be any TextView in this layout, while
   * ActivityAccessBinding requires a NoPaddingTextView under the same id.
   */
  @NonNull
  public final TextView accessTitle;

  @NonNull
  public final View carDivider;

  @NonNull
  public final TextView carTitle;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView qrCode;

  /**
   * Private. It only stores views that bind has already found to be non-null.
   */
  private ActivityAccessShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessAlert, @NonNull NoPaddingTextView accessDeadline,
      @NonNull NoPaddingTextView accessId, @NonNull TextView accessRefresh,
      @NonNull TextView accessTimes, @NonNull TextView accessTitle, @NonNull View carDivider,
      @NonNull TextView carTitle, @NonNull CardView card, @NonNull ImageView logo,
      @NonNull ImageView qrCode) {
    this.rootView = rootView;
    this.accessAlert = accessAlert;
    this.accessDeadline = accessDeadline;
    this.accessId = accessId;
    this.accessRefresh = accessRefresh;
    this.accessTimes = accessTimes;
    this.accessTitle = accessTitle;
    this.carDivider = carDivider;
    this.carTitle = carTitle;
    this.card = card;
    this.logo = logo;
    this.qrCode = qrCode;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root gets no LayoutParams from a parent
   * until someone adds it.
   */
  @NonNull
  public static ActivityAccessShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, and the root is added by hand only when attachToParent is true.
   * That case needs a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityAccessShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_access_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the 11 lookups breaks out of missingId on null, leaving id set to that lookup. Only
   * after all succeed does it cast the root and build the binding.
   */
  @NonNull
  public static ActivityAccessShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      TextView accessTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessTitle == null) {
        break missingId;
      }

      id = R.id.car_divider;
      View carDivider = ViewBindings.findChildViewById(rootView, id);
      if (carDivider == null) {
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

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      return new ActivityAccessShareBinding((ConstraintLayout) rootView, accessAlert, accessDeadline,
          accessId, accessRefresh, accessTimes, accessTitle, carDivider, carTitle, card, logo,
          qrCode);
    }
    // Resolves the failing id to its resource name and throws NullPointerException naming the
    // first child that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
