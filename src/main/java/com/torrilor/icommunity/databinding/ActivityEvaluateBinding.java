/*
 * Connects the activity_evaluate layout to twelve views inside a LinearLayout root: three
 * RatingBars, a text input, a submit Button, title and done labels, two LinearLayout sections and
 * a ConstraintLayout. inflate creates the tree and passes its root to bind. bind looks the ids up
 * in alphabetical order of their resource names and stops at the first one missing, throwing a
 * NullPointerException that names it. When every lookup succeeds, it returns one object whose
 * final fields let callers reach each view directly.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityEvaluateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The section containers are typed LinearLayout, so the layout must use that class, or a
   * subclass of it, under these ids.
   */
  @NonNull
  public final LinearLayout evaluateContent2;

  @NonNull
  public final LinearLayout evaluateContent3;

  @NonNull
  public final TextView evaluateDone1;

  @NonNull
  public final TextView evaluateDone2;

  @NonNull
  public final EditText evaluateEt;

  /**
   * Each RatingBar field refers to a separate widget. The binding reads no rating value from them
   * and sets none.
   */
  @NonNull
  public final RatingBar evaluateRb1;

  @NonNull
  public final RatingBar evaluateRb2;

  @NonNull
  public final RatingBar evaluateRb3;

  /**
   * The only field typed as Button; the done labels at evaluateDone1 and evaluateDone2 are plain
   * TextViews.
   */
  @NonNull
  public final Button evaluateSubmit;

  @NonNull
  public final TextView evaluateTitle;

  @NonNull
  public final TextView evaluateTitle1;

  /**
   * A ConstraintLayout held inside the LinearLayout root; it is not the root itself, which stays
   * private in rootView.
   */
  @NonNull
  public final ConstraintLayout evaluateView;

  /**
   * Parameter order matches the call in bind argument for argument, and all thirteen values are
   * stored as passed.
   */
  private ActivityEvaluateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout evaluateContent2, @NonNull LinearLayout evaluateContent3,
      @NonNull TextView evaluateDone1, @NonNull TextView evaluateDone2,
      @NonNull EditText evaluateEt, @NonNull RatingBar evaluateRb1, @NonNull RatingBar evaluateRb2,
      @NonNull RatingBar evaluateRb3, @NonNull Button evaluateSubmit,
      @NonNull TextView evaluateTitle, @NonNull TextView evaluateTitle1,
      @NonNull ConstraintLayout evaluateView) {
    this.rootView = rootView;
    this.evaluateContent2 = evaluateContent2;
    this.evaluateContent3 = evaluateContent3;
    this.evaluateDone1 = evaluateDone1;
    this.evaluateDone2 = evaluateDone2;
    this.evaluateEt = evaluateEt;
    this.evaluateRb1 = evaluateRb1;
    this.evaluateRb2 = evaluateRb2;
    this.evaluateRb3 = evaluateRb3;
    this.evaluateSubmit = evaluateSubmit;
    this.evaluateTitle = evaluateTitle;
    this.evaluateTitle1 = evaluateTitle1;
    this.evaluateView = evaluateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, only shapes layout params during inflation. The view joins it through
   * addView only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The block exits at the first failed lookup. If evaluate_rb2 and evaluate_submit are both
   * absent, only evaluate_rb2 appears in the exception.
   */
  @NonNull
  public static ActivityEvaluateBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.evaluate_content2;
      LinearLayout evaluateContent2 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateContent2 == null) {
        break missingId;
      }

      id = R.id.evaluate_content3;
      LinearLayout evaluateContent3 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateContent3 == null) {
        break missingId;
      }

      id = R.id.evaluate_done1;
      TextView evaluateDone1 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateDone1 == null) {
        break missingId;
      }

      id = R.id.evaluate_done2;
      TextView evaluateDone2 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateDone2 == null) {
        break missingId;
      }

      id = R.id.evaluate_et;
      EditText evaluateEt = ViewBindings.findChildViewById(rootView, id);
      if (evaluateEt == null) {
        break missingId;
      }

      // The three rating bars are looked up in numeric order, so a missing evaluate_rb1 is
      // reported before the other two are checked.
      id = R.id.evaluate_rb1;
      RatingBar evaluateRb1 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateRb1 == null) {
        break missingId;
      }

      id = R.id.evaluate_rb2;
      RatingBar evaluateRb2 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateRb2 == null) {
        break missingId;
      }

      id = R.id.evaluate_rb3;
      RatingBar evaluateRb3 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateRb3 == null) {
        break missingId;
      }

      // A view under this id that is not a Button throws ClassCastException at this assignment
      // rather than reaching the missing-id message.
      id = R.id.evaluate_submit;
      Button evaluateSubmit = ViewBindings.findChildViewById(rootView, id);
      if (evaluateSubmit == null) {
        break missingId;
      }

      id = R.id.evaluate_title;
      TextView evaluateTitle = ViewBindings.findChildViewById(rootView, id);
      if (evaluateTitle == null) {
        break missingId;
      }

      id = R.id.evaluate_title1;
      TextView evaluateTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (evaluateTitle1 == null) {
        break missingId;
      }

      id = R.id.evaluate_view;
      ConstraintLayout evaluateView = ViewBindings.findChildViewById(rootView, id);
      if (evaluateView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root class throws
      // ClassCastException even though all children were found.
      return new ActivityEvaluateBinding((LinearLayout) rootView, evaluateContent2, evaluateContent3,
          evaluateDone1, evaluateDone2, evaluateEt, evaluateRb1, evaluateRb2, evaluateRb3,
          evaluateSubmit, evaluateTitle, evaluateTitle1, evaluateView);
    }
    // The name comes from the id of the failed lookup, because id is reassigned before each
    // search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
