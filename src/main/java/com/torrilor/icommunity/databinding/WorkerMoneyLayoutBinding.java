/*
 * Binds the worker money layout: a CardView containing an EditText, NoPaddingTextView titles and
 * value, a LinearLayout and two TextViews. Callers get instances from inflate, which builds
 * R.layout.worker_money_layout, or from bind on an existing tree. bind requires all seven children
 * and throws on the first missing one, so every field of a returned binding is set.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class WorkerMoneyLayoutBinding implements ViewBinding {
  /**
   * Private root returned by getRoot as a CardView; bind produces it by casting the bound view.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView keepPrice;

  @NonNull
  public final LinearLayout workerMoneyHandle;

  /**
   * The only editable view in this binding; this class neither reads nor validates its text.
   */
  @NonNull
  public final EditText workerNewMoneyEt;

  @NonNull
  public final NoPaddingTextView workerNewMoneyTitle;

  @NonNull
  public final NoPaddingTextView workerOldMoneyTitle;

  @NonNull
  public final NoPaddingTextView workerOldMoneyValue;

  private WorkerMoneyLayoutBinding(@NonNull CardView rootView, @NonNull TextView confirm,
      @NonNull TextView keepPrice, @NonNull LinearLayout workerMoneyHandle,
      @NonNull EditText workerNewMoneyEt, @NonNull NoPaddingTextView workerNewMoneyTitle,
      @NonNull NoPaddingTextView workerOldMoneyTitle,
      @NonNull NoPaddingTextView workerOldMoneyValue) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.keepPrice = keepPrice;
    this.workerMoneyHandle = workerMoneyHandle;
    this.workerNewMoneyEt = workerNewMoneyEt;
    this.workerNewMoneyTitle = workerNewMoneyTitle;
    this.workerOldMoneyTitle = workerOldMoneyTitle;
    this.workerOldMoneyValue = workerOldMoneyValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkerMoneyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkerMoneyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the card itself is returned; if attachToParent is true,
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.worker_money_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkerMoneyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow this order and stop at the first null, so with confirm present and
      // keep_price missing, the exception names keep_price and the remaining ids are never
      // searched.
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.keep_price;
      TextView keepPrice = ViewBindings.findChildViewById(rootView, id);
      if (keepPrice == null) {
        break missingId;
      }

      id = R.id.worker_money_handle;
      // A view found by this id that is not a LinearLayout throws ClassCastException on this
      // assignment, which bypasses the missing-id message.
      LinearLayout workerMoneyHandle = ViewBindings.findChildViewById(rootView, id);
      if (workerMoneyHandle == null) {
        break missingId;
      }

      id = R.id.worker_new_money_et;
      EditText workerNewMoneyEt = ViewBindings.findChildViewById(rootView, id);
      if (workerNewMoneyEt == null) {
        break missingId;
      }

      id = R.id.worker_new_money_title;
      NoPaddingTextView workerNewMoneyTitle = ViewBindings.findChildViewById(rootView, id);
      if (workerNewMoneyTitle == null) {
        break missingId;
      }

      id = R.id.worker_old_money_title;
      NoPaddingTextView workerOldMoneyTitle = ViewBindings.findChildViewById(rootView, id);
      if (workerOldMoneyTitle == null) {
        break missingId;
      }

      id = R.id.worker_old_money_value;
      NoPaddingTextView workerOldMoneyValue = ViewBindings.findChildViewById(rootView, id);
      if (workerOldMoneyValue == null) {
        break missingId;
      }

      // Reached only with all seven views found; the root must be a CardView for this cast to
      // succeed.
      return new WorkerMoneyLayoutBinding((CardView) rootView, confirm, keepPrice, workerMoneyHandle,
          workerNewMoneyEt, workerNewMoneyTitle, workerOldMoneyTitle, workerOldMoneyValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
