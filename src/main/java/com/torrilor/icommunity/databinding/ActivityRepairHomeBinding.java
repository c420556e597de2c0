/*
 * Keeps direct references to the views of the repair home layout: two image buttons, two plain and
 * two padding-free text views, a tab strip and a pager. Callers reach them without repeated id
 * lookups. inflate builds the view tree and hands its root to bind; callers that already hold a
 * tree call bind directly. bind either returns a binding whose fields are all non-null or throws,
 * so a partly filled binding never exists.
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
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityRepairHomeBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed only through getRoot to meet the ViewBinding
   * contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnHome;

  @NonNull
  public final ImageView btnPublic;

  @NonNull
  public final XTabLayout repairTabLayout;

  @NonNull
  public final ViewPager repairViewPager;

  @NonNull
  public final TextView subtitleHome;

  @NonNull
  public final TextView subtitlePublic;

  @NonNull
  public final NoPaddingTextView titleHome;

  @NonNull
  public final NoPaddingTextView titlePublic;

  /**
   * Private so that instances come only from bind, which has already null-checked every view
   * before calling this.
   */
  private ActivityRepairHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnHome,
      @NonNull ImageView btnPublic, @NonNull XTabLayout repairTabLayout,
      @NonNull ViewPager repairViewPager, @NonNull TextView subtitleHome,
      @NonNull TextView subtitlePublic, @NonNull NoPaddingTextView titleHome,
      @NonNull NoPaddingTextView titlePublic) {
    this.rootView = rootView;
    this.btnHome = btnHome;
    this.btnPublic = btnPublic;
    this.repairTabLayout = repairTabLayout;
    this.repairViewPager = repairViewPager;
    this.subtitleHome = subtitleHome;
    this.subtitlePublic = subtitlePublic;
    this.titleHome = titleHome;
    this.titlePublic = titlePublic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root receives no layout parameters from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityRepairHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is passed only so it can supply layout
    // parameters for the root, and attaching is done separately by addView below.
    View root = inflater.inflate(R.layout.activity_repair_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Worked case: if btn_home and btn_public are found but repair_tab_layout is not, the break
    // leaves id holding R.id.repair_tab_layout. The five later lookups never run, and the
    // exception names that id.
    missingId: {
      id = R.id.btn_home;
      ImageView btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btn_public;
      ImageView btnPublic = ViewBindings.findChildViewById(rootView, id);
      if (btnPublic == null) {
        break missingId;
      }

      id = R.id.repair_tab_layout;
      XTabLayout repairTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (repairTabLayout == null) {
        break missingId;
      }

      id = R.id.repair_view_pager;
      ViewPager repairViewPager = ViewBindings.findChildViewById(rootView, id);
      if (repairViewPager == null) {
        break missingId;
      }

      id = R.id.subtitle_home;
      TextView subtitleHome = ViewBindings.findChildViewById(rootView, id);
      if (subtitleHome == null) {
        break missingId;
      }

      id = R.id.subtitle_public;
      TextView subtitlePublic = ViewBindings.findChildViewById(rootView, id);
      if (subtitlePublic == null) {
        break missingId;
      }

      id = R.id.title_home;
      NoPaddingTextView titleHome = ViewBindings.findChildViewById(rootView, id);
      if (titleHome == null) {
        break missingId;
      }

      id = R.id.title_public;
      NoPaddingTextView titlePublic = ViewBindings.findChildViewById(rootView, id);
      if (titlePublic == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the tree's root is not a LinearLayout, even if
      // every child id was found.
      return new ActivityRepairHomeBinding((LinearLayout) rootView, btnHome, btnPublic,
          repairTabLayout, repairViewPager, subtitleHome, subtitlePublic, titleHome, titlePublic);
    }
    // getResourceName returns the id's full name in package:type/entry form, so the message ends
    // in id/repair_tab_layout rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
