/*
 * Holds typed references to the views of the activity_check_progress layout so callers don't look
 * them up by id each time. Both inflate overloads build the view tree and pass its root to bind.
 * bind finds ten views by id, takes the scroll-view root itself as checkProgressSv, and hands all
 * of them to the private constructor. bind can also be used alone on a tree inflated elsewhere.
 * The constructor runs only after every lookup has returned a view, so every public field is
 * non-null for the life of the object.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.TranslucentScrollView;

public final class ActivityCheckProgressBinding implements ViewBinding {
  @NonNull
  private final TranslucentScrollView rootView;

  @NonNull
  public final TextView baseInfo;

  @NonNull
  public final TextView checkDone;

  @NonNull
  public final ProgressBar checkLoading;

  @NonNull
  public final ImageView checkProgress;

  @NonNull
  public final ImageView checkProgressBn;

  @NonNull
  public final TextView checkProgressResult;

  @NonNull
  public final TranslucentScrollView checkProgressSv;

  @NonNull
  public final ConstraintLayout checkProgressToolbar;

  @NonNull
  public final Button createShop;

  @NonNull
  public final TextView doc;

  @NonNull
  public final Button quitShop;

  private ActivityCheckProgressBinding(@NonNull TranslucentScrollView rootView,
      @NonNull TextView baseInfo, @NonNull TextView checkDone, @NonNull ProgressBar checkLoading,
      @NonNull ImageView checkProgress, @NonNull ImageView checkProgressBn,
      @NonNull TextView checkProgressResult, @NonNull TranslucentScrollView checkProgressSv,
      @NonNull ConstraintLayout checkProgressToolbar, @NonNull Button createShop,
      @NonNull TextView doc, @NonNull Button quitShop) {
    this.rootView = rootView;
    this.baseInfo = baseInfo;
    this.checkDone = checkDone;
    this.checkLoading = checkLoading;
    this.checkProgress = checkProgress;
    this.checkProgressBn = checkProgressBn;
    this.checkProgressResult = checkProgressResult;
    this.checkProgressSv = checkProgressSv;
    this.checkProgressToolbar = checkProgressToolbar;
    this.createShop = createShop;
    this.doc = doc;
    this.quitShop = quitShop;
  }

  @Override
  @NonNull
  public TranslucentScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that fit it; attaching is
    // always left to the next step.
    View root = inflater.inflate(R.layout.activity_check_progress, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckProgressBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    // Each step stores its id before searching, so on a break id names the missing view. For
    // example, if base_info is found but check_done is not, the block exits with id =
    // R.id.check_done and nothing after it is searched.
    missingId: {
      id = R.id.base_info;
      TextView baseInfo = ViewBindings.findChildViewById(rootView, id);
      if (baseInfo == null) {
        break missingId;
      }

      id = R.id.check_done;
      TextView checkDone = ViewBindings.findChildViewById(rootView, id);
      if (checkDone == null) {
        break missingId;
      }

      id = R.id.check_loading;
      ProgressBar checkLoading = ViewBindings.findChildViewById(rootView, id);
      if (checkLoading == null) {
        break missingId;
      }

      id = R.id.check_progress;
      ImageView checkProgress = ViewBindings.findChildViewById(rootView, id);
      if (checkProgress == null) {
        break missingId;
      }

      id = R.id.check_progress_bn;
      ImageView checkProgressBn = ViewBindings.findChildViewById(rootView, id);
      if (checkProgressBn == null) {
        break missingId;
      }

      id = R.id.check_progress_result;
      TextView checkProgressResult = ViewBindings.findChildViewById(rootView, id);
      if (checkProgressResult == null) {
        break missingId;
      }

      // The root plays this role, so it is cast rather than searched for; a root of another type
      // fails here with a ClassCastException instead of the missing-view error.
      TranslucentScrollView checkProgressSv = (TranslucentScrollView) rootView;

      id = R.id.check_progress_toolbar;
      ConstraintLayout checkProgressToolbar = ViewBindings.findChildViewById(rootView, id);
      if (checkProgressToolbar == null) {
        break missingId;
      }

      id = R.id.create_shop;
      Button createShop = ViewBindings.findChildViewById(rootView, id);
      if (createShop == null) {
        break missingId;
      }

      id = R.id.doc;
      TextView doc = ViewBindings.findChildViewById(rootView, id);
      if (doc == null) {
        break missingId;
      }

      id = R.id.quit_shop;
      Button quitShop = ViewBindings.findChildViewById(rootView, id);
      if (quitShop == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is cast again for the private
      // rootView field.
      return new ActivityCheckProgressBinding((TranslucentScrollView) rootView, baseInfo, checkDone,
          checkLoading, checkProgress, checkProgressBn, checkProgressResult, checkProgressSv,
          checkProgressToolbar, createShop, doc, quitShop);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, so the message
    // names the view, e.g. ending in id/check_done.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
