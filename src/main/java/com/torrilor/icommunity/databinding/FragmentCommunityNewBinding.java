/*
 * Binds the fragment_community_new layout, a ConstraintLayout root with seven required children
 * including a tab strip, a ViewPager and a floating action button, to typed fields. The inflate
 * overloads produce the view tree and delegate to bind. bind looks up each child id in
 * alphabetical order and builds the binding only when all are present, otherwise throwing with the
 * first missing id.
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
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torrilor.icommunity.R;

public final class FragmentCommunityNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view class under the blank id satisfies bind.
   */
  @NonNull
  public final View blank;

  @NonNull
  public final TextView commentAlert;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView more;

  /**
   * Its class is XTabLayout from an external library; a view of another class under tab_layout
   * makes the assignment in bind throw a ClassCastException.
   */
  @NonNull
  public final XTabLayout tabLayout;

  @NonNull
  public final TextView toolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; only bind calls it, after confirming all seven views exist.
   */
  private FragmentCommunityNewBinding(@NonNull ConstraintLayout rootView, @NonNull View blank,
      @NonNull TextView commentAlert, @NonNull FloatingActionButton fab, @NonNull ImageView more,
      @NonNull XTabLayout tabLayout, @NonNull TextView toolbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.blank = blank;
    this.commentAlert = commentAlert;
    this.fab = fab;
    this.more = more;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root that bind expects; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_community_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityNewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // With fab and view_pager both missing, the block is left at fab, so the message names fab.
    missingId: {
      id = R.id.blank;
      View blank = ViewBindings.findChildViewById(rootView, id);
      if (blank == null) {
        break missingId;
      }

      id = R.id.comment_alert;
      TextView commentAlert = ViewBindings.findChildViewById(rootView, id);
      if (commentAlert == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      XTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TextView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new FragmentCommunityNewBinding((ConstraintLayout) rootView, blank, commentAlert, fab,
          more, tabLayout, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a binding with a null field; a missing child always ends in this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
