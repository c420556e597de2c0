/*
 * Gives typed access to the eight required views of the activity_handle_scene layout. inflate
 * creates the tree and passes its root to bind, which resolves each child by ID in a fixed order.
 * bind either returns a fully populated holder or throws a NullPointerException naming the first
 * ID it could not find. Callers read the views through the public final fields and the
 * LinearLayout root through getRoot.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

/**
 * Every view field is non-null once an instance exists, because bind calls the private constructor
 * only after all eight lookups return a view.
 */
public final class ActivityHandleSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final RelativeLayout addTaskLayout;

  @NonNull
  public final TextView delBtn;

  @NonNull
  public final TextView editText;

  @NonNull
  public final RelativeLayout sceneBtnRl;

  @NonNull
  public final RecyclerView sceneSettingRv;

  @NonNull
  public final RecyclerView sceneTaskRv;

  @NonNull
  public final TextView taskText;

  private ActivityHandleSceneBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
      @NonNull RelativeLayout addTaskLayout, @NonNull TextView delBtn, @NonNull TextView editText,
      @NonNull RelativeLayout sceneBtnRl, @NonNull RecyclerView sceneSettingRv,
      @NonNull RecyclerView sceneTaskRv, @NonNull TextView taskText) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.addTaskLayout = addTaskLayout;
    this.delBtn = delBtn;
    this.editText = editText;
    this.sceneBtnRl = sceneBtnRl;
    this.sceneSettingRv = sceneSettingRv;
    this.sceneTaskRv = sceneTaskRv;
    this.taskText = taskText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHandleSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHandleSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout's own root rather than the parent.
    // The explicit addView then attaches it, so attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.activity_handle_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHandleSceneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. The first one that yields null exits the labeled block
    // with id still holding that view's ID, so later views are never searched.
    missingId: {
      id = R.id.addBtn;
      // The result is cast to the declared type at this assignment. A view of another type under
      // this ID therefore raises ClassCastException instead of taking the break.
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.addTaskLayout;
      RelativeLayout addTaskLayout = ViewBindings.findChildViewById(rootView, id);
      if (addTaskLayout == null) {
        break missingId;
      }

      id = R.id.delBtn;
      TextView delBtn = ViewBindings.findChildViewById(rootView, id);
      if (delBtn == null) {
        break missingId;
      }

      id = R.id.editText;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.scene_btn_rl;
      RelativeLayout sceneBtnRl = ViewBindings.findChildViewById(rootView, id);
      if (sceneBtnRl == null) {
        break missingId;
      }

      id = R.id.sceneSettingRv;
      RecyclerView sceneSettingRv = ViewBindings.findChildViewById(rootView, id);
      if (sceneSettingRv == null) {
        break missingId;
      }

      id = R.id.sceneTaskRv;
      RecyclerView sceneTaskRv = ViewBindings.findChildViewById(rootView, id);
      if (sceneTaskRv == null) {
        break missingId;
      }

      id = R.id.taskText;
      TextView taskText = ViewBindings.findChildViewById(rootView, id);
      if (taskText == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root, matching the type getRoot returns.
      return new ActivityHandleSceneBinding((LinearLayout) rootView, addBtn, addTaskLayout, delBtn,
          editText, sceneBtnRl, sceneSettingRv, sceneTaskRv, taskText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. For
    // example, the name ends in id/taskText when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
