/*
 * Binds the activity_community_post layout to a LinearLayout found by id, two EditText views and
 * two RecyclerViews under a LinearLayout root. inflate builds the tree and calls bind. bind
 * searches the five ids in turn and either constructs the object with all of them non-null or
 * throws naming the first one it could not find.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityCommunityPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child LinearLayout located by id, separate from the root, which is also a LinearLayout.
   */
  @NonNull
  public final LinearLayout cate;

  @NonNull
  public final EditText content;

  @NonNull
  public final RecyclerView handleRv;

  @NonNull
  public final RecyclerView picRv;

  @NonNull
  public final EditText title;

  private ActivityCommunityPostBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cate,
      @NonNull EditText content, @NonNull RecyclerView handleRv, @NonNull RecyclerView picRv,
      @NonNull EditText title) {
    this.rootView = rootView;
    this.cate = cate;
    this.content = content;
    this.handleRv = handleRv;
    this.picRv = picRv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done below and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_community_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityPostBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    // Search order is cate, content, handle_rv, pic_rv, title. If content is missing, the block
    // breaks with id = R.id.content and the three later views are not searched.
    missingId: {
      id = R.id.cate;
      LinearLayout cate = ViewBindings.findChildViewById(rootView, id);
      if (cate == null) {
        break missingId;
      }

      id = R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.handle_rv;
      RecyclerView handleRv = ViewBindings.findChildViewById(rootView, id);
      if (handleRv == null) {
        break missingId;
      }

      id = R.id.pic_rv;
      RecyclerView picRv = ViewBindings.findChildViewById(rootView, id);
      if (picRv == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException even when all
      // five views were found.
      return new ActivityCommunityPostBinding((LinearLayout) rootView, cate, content, handleRv,
          picRv, title);
    }
    // The id kept by the failing step becomes a name like package:id/handle_rv in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
