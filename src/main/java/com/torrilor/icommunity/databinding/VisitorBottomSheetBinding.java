/*
 * Binds visitor_bottom_sheet, a ConstraintLayout that holds a close image, a confirm text, a
 * RecyclerView and a title. The root is also exposed as visitorBottomSheet. The inflate overloads
 * produce the tree, and bind checks each required child by id in order. The first missing one
 * aborts binding with a NullPointerException that names it, so a returned binding always has every
 * field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class VisitorBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout visitorBottomSheet;

  @NonNull
  public final TextView visitorConfirm;

  @NonNull
  public final RecyclerView visitorRv;

  @NonNull
  public final TextView visitorTitle;

  private VisitorBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ConstraintLayout visitorBottomSheet, @NonNull TextView visitorConfirm,
      @NonNull RecyclerView visitorRv, @NonNull TextView visitorTitle) {
    this.rootView = rootView;
    this.close = close;
    this.visitorBottomSheet = visitorBottomSheet;
    this.visitorConfirm = visitorConfirm;
    this.visitorRv = visitorRv;
    this.visitorTitle = visitorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the sheet is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitorBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching here would hand bind the parent
    // instead of the sheet root.
    View root = inflater.inflate(R.layout.visitor_bottom_sheet, parent, false);
    if (attachToParent) {
      // Calls addView on parent, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitorBottomSheetBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id holding the first missing view.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The root doubles as visitorBottomSheet. The cast comes after the close lookup, so a
      // missing close is reported before a wrong root type raises ClassCastException.
      ConstraintLayout visitorBottomSheet = (ConstraintLayout) rootView;

      id = R.id.visitor_confirm;
      TextView visitorConfirm = ViewBindings.findChildViewById(rootView, id);
      if (visitorConfirm == null) {
        break missingId;
      }

      id = R.id.visitor_rv;
      RecyclerView visitorRv = ViewBindings.findChildViewById(rootView, id);
      if (visitorRv == null) {
        break missingId;
      }

      id = R.id.visitor_title;
      TextView visitorTitle = ViewBindings.findChildViewById(rootView, id);
      if (visitorTitle == null) {
        break missingId;
      }

      // rootView and visitorBottomSheet are passed as the same object, so getRoot and the field
      // refer to one view.
      return new VisitorBottomSheetBinding((ConstraintLayout) rootView, close, visitorBottomSheet,
          visitorConfirm, visitorRv, visitorTitle);
    }
    // The id variable still holds the lookup that failed, so the message names, for example, the
    // visitor_rv entry when the RecyclerView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
