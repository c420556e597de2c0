/*
 * Binds a tree whose root is a ConstraintLayout to six typed fields: an ImageView, three
 * TextViews, a LinearLayout and the root itself. The inflate overloads construct the tree and
 * forward it to bind, or bind can be called on an existing one. bind looks up five ids in order
 * and throws with the name of the first one missing. It then takes expressQrLayout straight from
 * the root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class ActivityQrCodeBinding implements ViewBinding {
  /**
   * Same object as expressQrLayout once bind succeeds; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expressCode;

  @NonNull
  public final TextView expressCodeBottom;

  @NonNull
  public final LinearLayout expressCodeLayout;

  @NonNull
  public final TextView expressCodeTitle;

  @NonNull
  public final TextView expressQrDone;

  /**
   * Assigned from the root in bind rather than by id lookup, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout expressQrLayout;

  private ActivityQrCodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView expressCode,
      @NonNull TextView expressCodeBottom, @NonNull LinearLayout expressCodeLayout,
      @NonNull TextView expressCodeTitle, @NonNull TextView expressQrDone,
      @NonNull ConstraintLayout expressQrLayout) {
    this.rootView = rootView;
    this.expressCode = expressCode;
    this.expressCodeBottom = expressCodeBottom;
    this.expressCodeLayout = expressCodeLayout;
    this.expressCodeTitle = expressCodeTitle;
    this.expressQrDone = expressQrDone;
    this.expressQrLayout = expressQrLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment.
   */
  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is called with no null
   * check.
   */
  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup, so a break leaves it at the first of the five ids that had no
    // view.
    missingId: {
      id = R.id.expressCode;
      ImageView expressCode = rootView.findViewById(id);
      if (expressCode == null) {
        break missingId;
      }

      id = R.id.expressCodeBottom;
      TextView expressCodeBottom = rootView.findViewById(id);
      if (expressCodeBottom == null) {
        break missingId;
      }

      id = R.id.expressCodeLayout;
      LinearLayout expressCodeLayout = rootView.findViewById(id);
      if (expressCodeLayout == null) {
        break missingId;
      }

      id = R.id.expressCodeTitle;
      TextView expressCodeTitle = rootView.findViewById(id);
      if (expressCodeTitle == null) {
        break missingId;
      }

      id = R.id.expressQrDone;
      TextView expressQrDone = rootView.findViewById(id);
      if (expressQrDone == null) {
        break missingId;
      }

      // Taken from the root without findViewById. If the root is not a ConstraintLayout, this cast
      // throws ClassCastException after all five lookups have passed.
      ConstraintLayout expressQrLayout = (ConstraintLayout) rootView;

      // The root is cast a second time here, so the rootView and expressQrLayout fields hold the
      // same reference.
      return new ActivityQrCodeBinding((ConstraintLayout) rootView, expressCode, expressCodeBottom,
          expressCodeLayout, expressCodeTitle, expressQrDone, expressQrLayout);
    }
    // Example: with expressCodeLayout absent, expressCode and expressCodeBottom are found, the
    // third lookup breaks, and the message names expressCodeLayout's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
