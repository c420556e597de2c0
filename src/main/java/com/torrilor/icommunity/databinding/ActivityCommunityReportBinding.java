/*
 * Binds the activity_community_report layout, whose root is a LinearLayout, to six views found by
 * id plus the root itself. The root doubles as communityDetailRoot. inflate builds the tree and
 * delegates to bind. bind stops at the first absent view and throws with its resource name, so an
 * object is constructed only with every field non-null.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityCommunityReportBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; it is the same object as communityDetailRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addFeedback;

  /**
   * Filled by casting the root in bind rather than by an id search, so it can never be reported
   * missing.
   */
  @NonNull
  public final LinearLayout communityDetailRoot;

  @NonNull
  public final EditText et;

  @NonNull
  public final TextView objectTitle;

  @NonNull
  public final TextView objectValue;

  @NonNull
  public final TextView reasonTitle;

  @NonNull
  public final RecyclerView rv;

  private ActivityCommunityReportBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addFeedback, @NonNull LinearLayout communityDetailRoot,
      @NonNull EditText et, @NonNull TextView objectTitle, @NonNull TextView objectValue,
      @NonNull TextView reasonTitle, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.addFeedback = addFeedback;
    this.communityDetailRoot = communityDetailRoot;
    this.et = et;
    this.objectTitle = objectTitle;
    this.objectValue = objectValue;
    this.reasonTitle = reasonTitle;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout parameters apply and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachment happens below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_community_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityReportBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    // Each step sets id before searching, so a break leaves id naming the absent view. The order
    // is addFeedback, et, object_title, object_value, reason_title, rv; with reason_title missing,
    // rv is never searched.
    missingId: {
      id = R.id.addFeedback;
      TextView addFeedback = ViewBindings.findChildViewById(rootView, id);
      if (addFeedback == null) {
        break missingId;
      }

      // The root is the view itself, so it is cast, not looked up; a root of another class throws
      // a ClassCastException here, after addFeedback was found.
      LinearLayout communityDetailRoot = (LinearLayout) rootView;

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.object_title;
      TextView objectTitle = ViewBindings.findChildViewById(rootView, id);
      if (objectTitle == null) {
        break missingId;
      }

      id = R.id.object_value;
      TextView objectValue = ViewBindings.findChildViewById(rootView, id);
      if (objectValue == null) {
        break missingId;
      }

      id = R.id.reason_title;
      TextView reasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (reasonTitle == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root is cast again for the private
      // rootView field.
      return new ActivityCommunityReportBinding((LinearLayout) rootView, addFeedback,
          communityDetailRoot, et, objectTitle, objectValue, reasonTitle, rv);
    }
    // Resolves the id left by the failing step to a name like package:id/rv for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
