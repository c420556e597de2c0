/*
 * Binds the convenient_item_view layout, with a LinearLayout root, to an image and two text views.
 * Callers get an instance from inflate, which inflates and then binds, or from bind on an existing
 * view. bind checks the three ids in order and throws a NullPointerException with the first
 * missing id's resource name.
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

public final class ConvenientItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView convenientBg;

  @NonNull
  public final TextView convenientLocation;

  @NonNull
  public final TextView convenientTitle;

  private ConvenientItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView convenientBg, @NonNull TextView convenientLocation,
      @NonNull TextView convenientTitle) {
    this.rootView = rootView;
    this.convenientBg = convenientBg;
    this.convenientLocation = convenientLocation;
    this.convenientTitle = convenientTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConvenientItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout params are not resolved and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConvenientItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, so a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.convenient_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConvenientItemViewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id holding the missing view's id.
    int id;
    missingId: {
      id = R.id.convenient_bg;
      // A missing convenient_bg ends the block at once, so convenient_location and
      // convenient_title are not checked.
      ImageView convenientBg = ViewBindings.findChildViewById(rootView, id);
      if (convenientBg == null) {
        break missingId;
      }

      id = R.id.convenient_location;
      TextView convenientLocation = ViewBindings.findChildViewById(rootView, id);
      if (convenientLocation == null) {
        break missingId;
      }

      id = R.id.convenient_title;
      TextView convenientTitle = ViewBindings.findChildViewById(rootView, id);
      if (convenientTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the root is another type, even when
      // all three children were found.
      return new ConvenientItemViewBinding((LinearLayout) rootView, convenientBg,
          convenientLocation, convenientTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
