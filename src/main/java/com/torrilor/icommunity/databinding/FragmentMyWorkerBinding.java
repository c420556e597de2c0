/*
 * Binds the views of the fragment_my_worker layout to typed fields so callers can reach them
 * without their own lookups. Callers get an instance from one of the inflate overloads, which
 * inflate the layout and pass it to bind, or call bind directly on a view that already holds that
 * layout. bind looks up each child by id and builds the object through the private constructor, so
 * an instance always has every field filled. getRoot then returns the outer RelativeLayout for the
 * caller to show or attach.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.TranslucentScrollView;

/**
 * Holds one reference per id'd child of the layout; the fields are final, so the binding never
 * picks up views that are swapped or added after it is built.
 */
public final class FragmentMyWorkerBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and reached only through getRoot, typed as RelativeLayout
   * because bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView department;

  @NonNull
  public final ImageView jumpImage;

  @NonNull
  public final LinearLayout jumpWorkerInfo;

  @NonNull
  public final ImageView myAvatar;

  @NonNull
  public final RecyclerView myRv;

  @NonNull
  public final TranslucentScrollView mySv;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final ConstraintLayout topBackground;

  @NonNull
  public final LinearLayout workerData;

  @NonNull
  public final TextView workerDone;

  @NonNull
  public final ConstraintLayout workerFinishedLayout;

  @NonNull
  public final TextView workerName;

  @NonNull
  public final TextView workerScore;

  @NonNull
  public final ConstraintLayout workerScoreLayout;

  @NonNull
  public final SwitchCompat workerSwitch;

  @NonNull
  public final TextView workerUndone;

  @NonNull
  public final ConstraintLayout workerUndoneLayout;

  /**
   * Private so that bind, after checking that every view exists, is the only way to create an
   * instance.
   */
  private FragmentMyWorkerBinding(@NonNull RelativeLayout rootView, @NonNull TextView department,
      @NonNull ImageView jumpImage, @NonNull LinearLayout jumpWorkerInfo,
      @NonNull ImageView myAvatar, @NonNull RecyclerView myRv, @NonNull TranslucentScrollView mySv,
      @NonNull TextView phoneNumber, @NonNull ConstraintLayout topBackground,
      @NonNull LinearLayout workerData, @NonNull TextView workerDone,
      @NonNull ConstraintLayout workerFinishedLayout, @NonNull TextView workerName,
      @NonNull TextView workerScore, @NonNull ConstraintLayout workerScoreLayout,
      @NonNull SwitchCompat workerSwitch, @NonNull TextView workerUndone,
      @NonNull ConstraintLayout workerUndoneLayout) {
    this.rootView = rootView;
    this.department = department;
    this.jumpImage = jumpImage;
    this.jumpWorkerInfo = jumpWorkerInfo;
    this.myAvatar = myAvatar;
    this.myRv = myRv;
    this.mySv = mySv;
    this.phoneNumber = phoneNumber;
    this.topBackground = topBackground;
    this.workerData = workerData;
    this.workerDone = workerDone;
    this.workerFinishedLayout = workerFinishedLayout;
    this.workerName = workerName;
    this.workerScore = workerScore;
    this.workerScoreLayout = workerScoreLayout;
    this.workerSwitch = workerSwitch;
    this.workerUndone = workerUndone;
    this.workerUndoneLayout = workerUndoneLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentMyWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is used directly in addView.
   */
  @NonNull
  public static FragmentMyWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the root view is returned instead of
    // the parent. The parent is still passed so the inflater can build the root's layout params
    // from it.
    View root = inflater.inflate(R.layout.fragment_my_worker, parent, false);
    if (attachToParent) {
      // Attaches by hand here because the inflate call above never attaches.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the 17 child views in a fixed order and stops at the first one not found. rootView
   * must be the inflated layout root, or a view holding the same ids, and must be a
   * RelativeLayout.
   */
  @NonNull
  public static FragmentMyWorkerBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves the block with the missing view's id in "id".
    int id;
    // Leaving this labelled block with break skips the constructor call and falls through to the
    // error path. Getting through the whole block returns from inside it.
    missingId: {
      id = R.id.department;
      // The generic lookup is cast to the declared field type on assignment, so a view with this
      // id but a different class throws ClassCastException rather than returning null.
      TextView department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      id = R.id.jump_image;
      ImageView jumpImage = ViewBindings.findChildViewById(rootView, id);
      if (jumpImage == null) {
        break missingId;
      }

      id = R.id.jump_worker_info;
      LinearLayout jumpWorkerInfo = ViewBindings.findChildViewById(rootView, id);
      if (jumpWorkerInfo == null) {
        break missingId;
      }

      id = R.id.my_avatar;
      ImageView myAvatar = ViewBindings.findChildViewById(rootView, id);
      if (myAvatar == null) {
        break missingId;
      }

      id = R.id.my_rv;
      RecyclerView myRv = ViewBindings.findChildViewById(rootView, id);
      if (myRv == null) {
        break missingId;
      }

      id = R.id.my_sv;
      TranslucentScrollView mySv = ViewBindings.findChildViewById(rootView, id);
      if (mySv == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.top_background;
      ConstraintLayout topBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.worker_data;
      LinearLayout workerData = ViewBindings.findChildViewById(rootView, id);
      if (workerData == null) {
        break missingId;
      }

      id = R.id.worker_done;
      TextView workerDone = ViewBindings.findChildViewById(rootView, id);
      if (workerDone == null) {
        break missingId;
      }

      id = R.id.worker_finished_layout;
      ConstraintLayout workerFinishedLayout = ViewBindings.findChildViewById(rootView, id);
      if (workerFinishedLayout == null) {
        break missingId;
      }

      id = R.id.worker_name;
      TextView workerName = ViewBindings.findChildViewById(rootView, id);
      if (workerName == null) {
        break missingId;
      }

      id = R.id.worker_score;
      TextView workerScore = ViewBindings.findChildViewById(rootView, id);
      if (workerScore == null) {
        break missingId;
      }

      id = R.id.worker_score_layout;
      ConstraintLayout workerScoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (workerScoreLayout == null) {
        break missingId;
      }

      id = R.id.worker_switch;
      SwitchCompat workerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (workerSwitch == null) {
        break missingId;
      }

      id = R.id.worker_undone;
      TextView workerUndone = ViewBindings.findChildViewById(rootView, id);
      if (workerUndone == null) {
        break missingId;
      }

      id = R.id.worker_undone_layout;
      ConstraintLayout workerUndoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (workerUndoneLayout == null) {
        break missingId;
      }

      // Reached only after all 17 lookups succeed. The cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new FragmentMyWorkerBinding((RelativeLayout) rootView, department, jumpImage,
          jumpWorkerInfo, myAvatar, myRv, mySv, phoneNumber, topBackground, workerData,
          workerDone, workerFinishedLayout, workerName, workerScore, workerScoreLayout,
          workerSwitch, workerUndone, workerUndoneLayout);
    }
    // Only reached through a break, so id holds the first id whose lookup failed. For example, if
    // the first five views exist but my_sv does not, id is R.id.my_sv and the message names that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partly filled binding, so every @NonNull field holds a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
