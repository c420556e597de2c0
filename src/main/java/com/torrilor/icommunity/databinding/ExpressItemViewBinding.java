/*
 * Holds typed references to the nine child views of the express_item_view layout, whose root is a
 * CardView, so an item can be filled without repeated lookups. Both inflate overloads end in bind,
 * which finds each child by id in a fixed order and calls the private constructor only after all
 * nine are found. As a result, an instance never holds a null view, and a layout lacking any of
 * the ids makes bind throw instead of returning.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ExpressItemViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView expressCabinet;

  @NonNull
  public final TextView expressCity;

  @NonNull
  public final TextView expressCode;

  @NonNull
  public final TextView expressContact;

  @NonNull
  public final TextView expressLogistics;

  @NonNull
  public final TextView expressNumber;

  @NonNull
  public final TextView expressRetention;

  @NonNull
  public final TextView expressSender;

  /**
   * The only field typed NoPaddingTextView; the lookup result is cast to that class, so a
   * different view class under express_time fails with a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final NoPaddingTextView expressTime;

  private ExpressItemViewBinding(@NonNull CardView rootView, @NonNull TextView expressCabinet,
      @NonNull TextView expressCity, @NonNull TextView expressCode,
      @NonNull TextView expressContact, @NonNull TextView expressLogistics,
      @NonNull TextView expressNumber, @NonNull TextView expressRetention,
      @NonNull TextView expressSender, @NonNull NoPaddingTextView expressTime) {
    this.rootView = rootView;
    this.expressCabinet = expressCabinet;
    this.expressCity = expressCity;
    this.expressCode = expressCode;
    this.expressContact = expressContact;
    this.expressLogistics = expressLogistics;
    this.expressNumber = expressNumber;
    this.expressRetention = expressRetention;
    this.expressSender = expressSender;
    this.expressTime = expressTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than parent, while a
    // non-null parent still supplies the root's layout params; attaching is done separately below
    // so bind always receives the layout root.
    View root = inflater.inflate(R.layout.express_item_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressItemViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each null result breaks out of this labeled block, so the code after it runs only when a
    // view is missing; a complete set of views returns from inside the block.
    missingId: {
      id = R.id.express_cabinet;
      TextView expressCabinet = ViewBindings.findChildViewById(rootView, id);
      if (expressCabinet == null) {
        break missingId;
      }

      id = R.id.express_city;
      TextView expressCity = ViewBindings.findChildViewById(rootView, id);
      if (expressCity == null) {
        break missingId;
      }

      id = R.id.express_code;
      TextView expressCode = ViewBindings.findChildViewById(rootView, id);
      if (expressCode == null) {
        break missingId;
      }

      id = R.id.express_contact;
      TextView expressContact = ViewBindings.findChildViewById(rootView, id);
      if (expressContact == null) {
        break missingId;
      }

      id = R.id.express_logistics;
      TextView expressLogistics = ViewBindings.findChildViewById(rootView, id);
      if (expressLogistics == null) {
        break missingId;
      }

      id = R.id.express_number;
      TextView expressNumber = ViewBindings.findChildViewById(rootView, id);
      if (expressNumber == null) {
        break missingId;
      }

      id = R.id.express_retention;
      TextView expressRetention = ViewBindings.findChildViewById(rootView, id);
      if (expressRetention == null) {
        break missingId;
      }

      id = R.id.express_sender;
      TextView expressSender = ViewBindings.findChildViewById(rootView, id);
      if (expressSender == null) {
        break missingId;
      }

      id = R.id.express_time;
      NoPaddingTextView expressTime = ViewBindings.findChildViewById(rootView, id);
      if (expressTime == null) {
        break missingId;
      }

      // Assumes the layout's top element is a CardView; any other root type fails here with a
      // ClassCastException.
      return new ExpressItemViewBinding((CardView) rootView, expressCabinet, expressCity,
          expressCode, expressContact, expressLogistics, expressNumber, expressRetention,
          expressSender, expressTime);
    }
    // For example, if express_city is absent, the block exits with id still equal to
    // R.id.express_city, and getResourceName turns it into the full package:type/entry name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
