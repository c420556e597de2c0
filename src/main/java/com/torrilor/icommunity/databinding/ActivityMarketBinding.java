/*
 * Inflates the activity_market layout and holds its seven child views under a LinearLayout root.
 * Either inflate overload builds the tree and passes it to bind. bind looks each view up by ID in
 * a fixed order and builds the holder only if all are present; otherwise it throws with the first
 * missing resource name. The fields are final and set once, so the holder always refers to the
 * tree it was bound to.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.ImageSlideShow;

public final class ActivityMarketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageSlideShow isGallery;

  @NonNull
  public final ImageView marketBanner;

  @NonNull
  public final TextView searchBt;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters are positional and several share a type; searchBt and tvTitle are both TextView. A
   * swapped argument in bind would compile and wire fields to the wrong views.
   */
  private ActivityMarketBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull ImageSlideShow isGallery, @NonNull ImageView marketBanner,
      @NonNull TextView searchBt, @NonNull TabLayout tabLayout, @NonNull TextView tvTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.card = card;
    this.isGallery = isGallery;
    this.marketBanner = marketBanner;
    this.searchBt = searchBt;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that bind always receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // tabLayout and viewPager are camelCase IDs while the rest use underscores. The lookups use
    // each ID exactly as declared, so renaming one in the layout means changing it here too.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.is_gallery;
      ImageSlideShow isGallery = ViewBindings.findChildViewById(rootView, id);
      if (isGallery == null) {
        break missingId;
      }

      id = R.id.market_banner;
      ImageView marketBanner = ViewBindings.findChildViewById(rootView, id);
      if (marketBanner == null) {
        break missingId;
      }

      id = R.id.search_bt;
      TextView searchBt = ViewBindings.findChildViewById(rootView, id);
      if (searchBt == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMarketBinding((LinearLayout) rootView, card, isGallery, marketBanner,
          searchBt, tabLayout, tvTitle, viewPager);
    }
    // Worked case: if tabLayout exists but viewPager does not, id is R.id.viewPager. The message
    // reads Missing required view with ID: followed by <package>:id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
