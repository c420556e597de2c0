/*
 * Gathers the thirteen required child views of the activity_words layout (seven NoPaddingTextView
 * views, an EditText, three RatingBar widgets and two TextViews) into one object rooted at a
 * LinearLayout. inflate creates the layout and delegates to bind, which looks up each child by ID
 * in declaration order. bind stops at the first missing child and throws a NullPointerException
 * that names that ID. Callers then read the public final fields directly instead of searching the
 * view tree.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

/**
 * Fields are assigned once in the private constructor and cannot be reassigned, so a binding stays
 * tied to the view tree it was built from.
 */
public final class ActivityWordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoPaddingTextView environment;

  @NonNull
  public final NoPaddingTextView service;

  @NonNull
  public final NoPaddingTextView speed;

  @NonNull
  public final NoPaddingTextView wordCount;

  @NonNull
  public final NoPaddingTextView words1;

  @NonNull
  public final NoPaddingTextView words2;

  @NonNull
  public final NoPaddingTextView words3;

  @NonNull
  public final EditText wordsEt;

  @NonNull
  public final RatingBar wordsRb1;

  @NonNull
  public final RatingBar wordsRb2;

  @NonNull
  public final RatingBar wordsRb3;

  @NonNull
  public final TextView wordsSummary;

  @NonNull
  public final TextView wordsTitle;

  /**
   * Takes the root plus thirteen children in the same order bind finds them; the arguments are
   * positional, so adding a view means updating this signature and the call in bind together.
   */
  private ActivityWordsBinding(@NonNull LinearLayout rootView,
      @NonNull NoPaddingTextView environment, @NonNull NoPaddingTextView service,
      @NonNull NoPaddingTextView speed, @NonNull NoPaddingTextView wordCount,
      @NonNull NoPaddingTextView words1, @NonNull NoPaddingTextView words2,
      @NonNull NoPaddingTextView words3, @NonNull EditText wordsEt, @NonNull RatingBar wordsRb1,
      @NonNull RatingBar wordsRb2, @NonNull RatingBar wordsRb3, @NonNull TextView wordsSummary,
      @NonNull TextView wordsTitle) {
    this.rootView = rootView;
    this.environment = environment;
    this.service = service;
    this.speed = speed;
    this.wordCount = wordCount;
    this.words1 = words1;
    this.words2 = words2;
    this.words3 = words3;
    this.wordsEt = wordsEt;
    this.wordsRb1 = wordsRb1;
    this.wordsRb2 = wordsRb2;
    this.wordsRb3 = wordsRb3;
    this.wordsSummary = wordsSummary;
    this.wordsTitle = wordsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until
   * something adds it to one.
   */
  @NonNull
  public static ActivityWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is attached only by the explicit
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id is reassigned
    // before each lookup, so after a break it identifies the missing view.
    missingId: {
      id = R.id.environment;
      // The result is cast to the declared type, so a view with this ID but another class fails
      // with ClassCastException instead of reaching the null check.
      NoPaddingTextView environment = ViewBindings.findChildViewById(rootView, id);
      if (environment == null) {
        break missingId;
      }

      id = R.id.service;
      NoPaddingTextView service = ViewBindings.findChildViewById(rootView, id);
      if (service == null) {
        break missingId;
      }

      id = R.id.speed;
      NoPaddingTextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.word_count;
      NoPaddingTextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      id = R.id.words_1;
      NoPaddingTextView words1 = ViewBindings.findChildViewById(rootView, id);
      if (words1 == null) {
        break missingId;
      }

      id = R.id.words_2;
      NoPaddingTextView words2 = ViewBindings.findChildViewById(rootView, id);
      if (words2 == null) {
        break missingId;
      }

      id = R.id.words_3;
      NoPaddingTextView words3 = ViewBindings.findChildViewById(rootView, id);
      if (words3 == null) {
        break missingId;
      }

      id = R.id.words_et;
      EditText wordsEt = ViewBindings.findChildViewById(rootView, id);
      if (wordsEt == null) {
        break missingId;
      }

      id = R.id.words_rb1;
      RatingBar wordsRb1 = ViewBindings.findChildViewById(rootView, id);
      if (wordsRb1 == null) {
        break missingId;
      }

      id = R.id.words_rb2;
      RatingBar wordsRb2 = ViewBindings.findChildViewById(rootView, id);
      if (wordsRb2 == null) {
        break missingId;
      }

      id = R.id.words_rb3;
      RatingBar wordsRb3 = ViewBindings.findChildViewById(rootView, id);
      if (wordsRb3 == null) {
        break missingId;
      }

      id = R.id.words_summary;
      TextView wordsSummary = ViewBindings.findChildViewById(rootView, id);
      if (wordsSummary == null) {
        break missingId;
      }

      id = R.id.words_title;
      TextView wordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (wordsTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the root cast fails if the layout's top
      // view is not a LinearLayout.
      return new ActivityWordsBinding((LinearLayout) rootView, environment, service, speed,
          wordCount, words1, words2, words3, wordsEt, wordsRb1, wordsRb2, wordsRb3, wordsSummary,
          wordsTitle);
    }
    // Only the first missing ID is reported; for example, if words_2 and words_title are both
    // absent, the message names words_2 because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
