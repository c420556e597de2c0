/*
 * Binds the list-item layout visitor_record_item_view to typed references: inflate builds the view
 * tree and hands its root to bind, which resolves ten required children by id and throws if any is
 * absent. The SwipeMenuLayout root is held twice, as rootView and as swipeML. The constructor is
 * private, so a binding only comes from bind after every lookup has succeeded, and all fields are
 * final, so it stays tied to one view tree.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class VisitorRecordItemViewBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final Button delete;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView end;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView numberTitle;

  @NonNull
  public final TextView numberValue;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView state;

  @NonNull
  public final ConstraintLayout swipeCL;

  /**
   * bind never looks this up; it assigns the root itself, so swipeML and getRoot() return the same
   * object.
   */
  @NonNull
  public final SwipeMenuLayout swipeML;

  private VisitorRecordItemViewBinding(@NonNull SwipeMenuLayout rootView, @NonNull Button delete,
      @NonNull View divider, @NonNull TextView end, @NonNull TextView name, @NonNull TextView number,
      @NonNull TextView numberTitle, @NonNull TextView numberValue, @NonNull TextView start,
      @NonNull TextView state, @NonNull ConstraintLayout swipeCL, @NonNull SwipeMenuLayout swipeML) {
    this.rootView = rootView;
    this.delete = delete;
    this.divider = divider;
    this.end = end;
    this.name = name;
    this.number = number;
    this.numberTitle = numberTitle;
    this.numberValue = numberValue;
    this.start = start;
    this.state = state;
    this.swipeCL = swipeCL;
    this.swipeML = swipeML;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorRecordItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to build layout params from, so the root's
    // layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitorRecordItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root rather than the parent,
    // which is what bind needs. Any attaching is then done by hand below, and a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.visitor_record_item_view, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitorRecordItemViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.delete;
      // findChildViewById searches the root's descendants, not the root itself, and casts the
      // match to the declared type. A child with this id but of another type fails with
      // ClassCastException instead of reaching the null check.
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.end;
      TextView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.number_title;
      TextView numberTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberTitle == null) {
        break missingId;
      }

      id = R.id.number_value;
      TextView numberValue = ViewBindings.findChildViewById(rootView, id);
      if (numberValue == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.swipeCL;
      ConstraintLayout swipeCL = ViewBindings.findChildViewById(rootView, id);
      if (swipeCL == null) {
        break missingId;
      }

      // The root serves as swipeML, so no child lookup is done for it. The cast throws
      // ClassCastException if bind is given a root that is not a SwipeMenuLayout.
      SwipeMenuLayout swipeML = (SwipeMenuLayout) rootView;

      return new VisitorRecordItemViewBinding((SwipeMenuLayout) rootView, delete, divider, end,
          name, number, numberTitle, numberValue, start, state, swipeCL, swipeML);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName turns
    // it into a package:type/entry string. For example, if delete and end are both missing, the
    // message names delete because it is tried first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
