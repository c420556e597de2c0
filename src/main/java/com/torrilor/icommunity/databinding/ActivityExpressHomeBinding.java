/*
 * Holds typed references to the views of one inflated tree whose root is a LinearLayout, exposing
 * eight of its descendants as final fields. The two inflate methods build the tree from a layout
 * resource and hand it to bind, and bind can also be called directly on a tree that already
 * exists. bind looks up each view by id in a fixed order and throws as soon as one is absent, so
 * any instance it returns has every field set. Nothing changes after construction, and getRoot
 * hands back the root.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrilor.icommunity.R;

public final class ActivityExpressHomeBinding implements ViewBinding {
  /**
   * Same object that bind received; each public view field is a view found by id at or beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deposit;

  @NonNull
  public final ConstraintLayout expressEmpty;

  @NonNull
  public final ConstraintLayout expressList;

  @NonNull
  public final RecyclerView expressRv;

  @NonNull
  public final TextView history;

  @NonNull
  public final TextView mail;

  @NonNull
  public final TextView receiving;

  @NonNull
  public final TextView receivingNumber;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityExpressHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView deposit,
      @NonNull ConstraintLayout expressEmpty, @NonNull ConstraintLayout expressList,
      @NonNull RecyclerView expressRv, @NonNull TextView history, @NonNull TextView mail,
      @NonNull TextView receiving, @NonNull TextView receivingNumber) {
    this.rootView = rootView;
    this.deposit = deposit;
    this.expressEmpty = expressEmpty;
    this.expressList = expressList;
    this.expressRv = expressRv;
    this.history = history;
    this.mail = mail;
    this.receiving = receiving;
    this.receivingNumber = receivingNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpressHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityExpressHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters from parent without
    // adding the view. The add happens just below, before bind runs.
    View root = inflater.inflate(R.layout.activity_express_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpressHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so breaking out of this block leaves it
    // naming the first missing view in the order listed here.
    missingId: {
      id = R.id.deposit;
      TextView deposit = rootView.findViewById(id);
      if (deposit == null) {
        break missingId;
      }

      id = R.id.expressEmpty;
      ConstraintLayout expressEmpty = rootView.findViewById(id);
      if (expressEmpty == null) {
        break missingId;
      }

      id = R.id.expressList;
      ConstraintLayout expressList = rootView.findViewById(id);
      if (expressList == null) {
        break missingId;
      }

      id = R.id.expressRv;
      RecyclerView expressRv = rootView.findViewById(id);
      if (expressRv == null) {
        break missingId;
      }

      id = R.id.history;
      TextView history = rootView.findViewById(id);
      if (history == null) {
        break missingId;
      }

      id = R.id.mail;
      TextView mail = rootView.findViewById(id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.receiving;
      TextView receiving = rootView.findViewById(id);
      if (receiving == null) {
        break missingId;
      }

      id = R.id.receivingNumber;
      TextView receivingNumber = rootView.findViewById(id);
      if (receivingNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when all
      // eight lookups succeeded.
      return new ActivityExpressHomeBinding((LinearLayout) rootView, deposit, expressEmpty,
          expressList, expressRv, history, mail, receiving, receivingNumber);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view; for example, it names the deposit entry when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
