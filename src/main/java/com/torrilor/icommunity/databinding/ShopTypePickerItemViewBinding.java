/*
 * Gives typed access to the shop_type_picker_item_view layout: a LinearLayout root holding a
 * TextView and a RadioButton. inflate builds the tree and calls bind. bind requires both children
 * and returns a binding whose fields point at them, or throws naming the first missing id.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ShopTypePickerItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView typeName;

  @NonNull
  public final RadioButton typeRb;

  /**
   * The two children differ in type, so the order of arguments from bind is also checked by the
   * compiler.
   */
  private ShopTypePickerItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView typeName,
      @NonNull RadioButton typeRb) {
    this.rootView = rootView;
    this.typeName = typeName;
    this.typeRb = typeRb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopTypePickerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopTypePickerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching with addView below keeps attachment under this method's
    // control. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.shop_type_picker_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopTypePickerItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      // type_name is checked before type_rb. If both are missing, the error names type_name.
      id = R.id.type_name;
      TextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      id = R.id.type_rb;
      RadioButton typeRb = ViewBindings.findChildViewById(rootView, id);
      if (typeRb == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ShopTypePickerItemViewBinding((LinearLayout) rootView, typeName, typeRb);
    }
    // id is definitely assigned here, because each break comes after its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
