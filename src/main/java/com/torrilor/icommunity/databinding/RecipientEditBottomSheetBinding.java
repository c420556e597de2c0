/*
 * Binds the recipient_edit_bottom_sheet layout through a ConstraintLayout root that also serves as
 * benefitBottomSheet. It exposes a close icon, three MaterialEditText fields for address, name and
 * phone, and submit and title text views. inflate builds the tree and hands it to bind, which
 * checks the six children in a fixed order and throws, naming the first one missing.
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

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torrilor.icommunity.R;

public final class RecipientEditBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout benefitBottomSheet;

  @NonNull
  public final ImageView close;

  @NonNull
  public final MaterialEditText editAddress;

  @NonNull
  public final MaterialEditText editName;

  @NonNull
  public final MaterialEditText editPhone;

  @NonNull
  public final TextView editSubmit;

  @NonNull
  public final TextView editTitle;

  private RecipientEditBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout benefitBottomSheet, @NonNull ImageView close,
      @NonNull MaterialEditText editAddress, @NonNull MaterialEditText editName,
      @NonNull MaterialEditText editPhone, @NonNull TextView editSubmit,
      @NonNull TextView editTitle) {
    this.rootView = rootView;
    this.benefitBottomSheet = benefitBottomSheet;
    this.close = close;
    this.editAddress = editAddress;
    this.editName = editName;
    this.editPhone = editPhone;
    this.editSubmit = editSubmit;
    this.editTitle = editTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipientEditBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipientEditBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false so the root receives layout params from it while staying
    // detached; it is added to parent only when attachToParent is true, and that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.recipient_edit_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipientEditBottomSheetBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID of the failed lookup.
    int id;
    missingId: {
      // benefitBottomSheet is the root view itself rather than a looked-up child, so it is never
      // missing, and it and rootView refer to the same object. The cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout benefitBottomSheet = (ConstraintLayout) rootView;

      // The order of lookups decides which ID the error reports: with both close and edit_phone
      // absent, the message names close because it is checked first.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.edit_address;
      MaterialEditText editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.edit_name;
      MaterialEditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      MaterialEditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.edit_submit;
      TextView editSubmit = ViewBindings.findChildViewById(rootView, id);
      if (editSubmit == null) {
        break missingId;
      }

      // edit_title is the last check, so passing it is the only way to reach the return.
      id = R.id.edit_title;
      TextView editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the returned root and once as
      // benefitBottomSheet.
      return new RecipientEditBottomSheetBinding((ConstraintLayout) rootView, benefitBottomSheet,
          close, editAddress, editName, editPhone, editSubmit, editTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
