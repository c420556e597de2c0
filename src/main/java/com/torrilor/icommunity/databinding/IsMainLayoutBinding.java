/*
 * Binds the is_main_layout content, a LinearLayout ll_dot and a ViewPager vp_image_title, into a
 * caller-supplied parent rather than a root of its own. inflate attaches the layout's children
 * directly to the parent and then binds the parent, so getRoot returns the parent itself. A
 * binding is returned only when both children are found.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.torrilor.icommunity.R;

public final class IsMainLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llDot;

  @NonNull
  public final ViewPager vpImageTitle;

  private IsMainLayoutBinding(@NonNull View rootView, @NonNull LinearLayout llDot,
      @NonNull ViewPager vpImageTitle) {
    this.rootView = rootView;
    this.llDot = llDot;
    this.vpImageTitle = vpImageTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload: the layout's views are placed straight into parent, so a
   * container is required.
   */
  @NonNull
  public static IsMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected up front so a null parent fails with a message naming the argument, before
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to it, so no
    // addView call is needed here.
    inflater.inflate(R.layout.is_main_layout, parent);
    // The parent, not an inflated view, becomes the binding's root, and the lookups below search
    // inside it.
    return bind(parent);
  }

  @NonNull
  public static IsMainLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.ll_dot;
      LinearLayout llDot = ViewBindings.findChildViewById(rootView, id);
      if (llDot == null) {
        break missingId;
      }

      id = R.id.vp_image_title;
      ViewPager vpImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (vpImageTitle == null) {
        break missingId;
      }

      // No cast is applied, so any View that contains ll_dot and vp_image_title can be bound.
      return new IsMainLayoutBinding(rootView, llDot, vpImageTitle);
    }
    // id holds whichever lookup failed first, ll_dot before vp_image_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
