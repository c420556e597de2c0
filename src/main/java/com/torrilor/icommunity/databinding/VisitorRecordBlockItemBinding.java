/*
 * Binds visitor_record_block_item, whose root is a SwipeMenuLayout that is also exposed as
 * swipeML. Inside it are a ConstraintLayout swipeCL, a LinearLayout content block, a delete Button
 * and date, name, state and title texts. bind checks the seven child ids in order and builds the
 * binding only when all are present. The first absent id is reported in a NullPointerException.
 * inflate creates the tree and hands its root to bind.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout;

public final class VisitorRecordBlockItemBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final Button delete;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView state;

  @NonNull
  public final ConstraintLayout swipeCL;

  @NonNull
  public final SwipeMenuLayout swipeML;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout visitorContent;

  /**
   * Private; every instance comes from bind with all fields non-null.
   */
  private VisitorRecordBlockItemBinding(@NonNull SwipeMenuLayout rootView, @NonNull TextView date,
      @NonNull Button delete, @NonNull TextView name, @NonNull TextView state,
      @NonNull ConstraintLayout swipeCL, @NonNull SwipeMenuLayout swipeML, @NonNull TextView title,
      @NonNull LinearLayout visitorContent) {
    this.rootView = rootView;
    this.date = date;
    this.delete = delete;
    this.name = name;
    this.state = state;
    this.swipeCL = swipeCL;
    this.swipeML = swipeML;
    this.title = title;
    this.visitorContent = visitorContent;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorRecordBlockItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitorRecordBlockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the SwipeMenuLayout root; true would return parent and
    // break the casts in bind.
    View root = inflater.inflate(R.layout.visitor_record_block_item, parent, false);
    if (attachToParent) {
      // addView is called on parent, so it must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitorRecordBlockItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id holding the first missing view.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.swipeCL;
      // Must be a ConstraintLayout; the generic lookup result is cast on assignment, so a
      // different class with this id throws ClassCastException.
      ConstraintLayout swipeCL = ViewBindings.findChildViewById(rootView, id);
      if (swipeCL == null) {
        break missingId;
      }

      // swipeML is the root itself and needs no lookup. Because this cast comes after five
      // lookups, a missing date, delete, name, state or swipeCL is reported before a wrong root
      // type is detected.
      SwipeMenuLayout swipeML = (SwipeMenuLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Must be a LinearLayout in the layout, for the same cast reason as swipeCL.
      id = R.id.visitor_content;
      LinearLayout visitorContent = ViewBindings.findChildViewById(rootView, id);
      if (visitorContent == null) {
        break missingId;
      }

      // rootView and swipeML are the same object, so getRoot and swipeML return one view.
      return new VisitorRecordBlockItemBinding((SwipeMenuLayout) rootView, date, delete, name,
          state, swipeCL, swipeML, title, visitorContent);
    }
    // Converts the failed id into package:id/entry form so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
