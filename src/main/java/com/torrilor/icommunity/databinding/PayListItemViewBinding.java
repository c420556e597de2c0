/*
 * Binds a list row layout: a ConstraintLayout root holding two TextViews, pay_list_name and
 * pay_list_value. inflate builds R.layout.pay_list_item_view and forwards it to bind. bind
 * resolves the two ids in order and creates the binding only when both are present, otherwise it
 * throws with the name of the first one missing.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class PayListItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView payListName;

  @NonNull
  public final TextView payListValue;

  private PayListItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView payListName,
      @NonNull TextView payListValue) {
    this.rootView = rootView;
    this.payListName = payListName;
    this.payListValue = payListValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the row detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false uses it for layout params only. The explicit addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pay_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayListItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If pay_list_name resolves but pay_list_value does not, id ends at R.id.pay_list_value and
      // that name is reported. If both are missing, only pay_list_name is reported, because the
      // first failure ends the search.
      id = R.id.pay_list_name;
      TextView payListName = ViewBindings.findChildViewById(rootView, id);
      if (payListName == null) {
        break missingId;
      }

      id = R.id.pay_list_value;
      TextView payListValue = ViewBindings.findChildViewById(rootView, id);
      if (payListValue == null) {
        break missingId;
      }

      // Runs only after both lookups succeed. It casts the root, which must be a ConstraintLayout.
      return new PayListItemViewBinding((ConstraintLayout) rootView, payListName, payListValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
