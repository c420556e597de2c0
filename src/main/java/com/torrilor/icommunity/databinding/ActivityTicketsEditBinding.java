/*
 * Holds typed references to the views of the activity_tickets_edit layout so that callers need not
 * look them up again. Both inflate overloads turn the layout into a view tree, optionally add it
 * to a parent, and hand its root to bind. bind looks up every required child by id in a fixed
 * order and builds the binding only when every lookup succeeds; otherwise it throws, naming the
 * first missing id. getRoot returns the LinearLayout that the whole tree hangs from, and each
 * field is final, so a binding keeps the views found at bind time.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

/**
 * Implements ViewBinding so that generic code can reach the tree through getRoot; instances come
 * only from bind, because the constructor is private.
 */
public final class ActivityTicketsEditBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and typed LinearLayout because bind casts the root to that class
   * before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoPaddingTextView receiveDate;

  @NonNull
  public final TextView receiveEndDate;

  @NonNull
  public final TextView receiveEndDateTitle;

  @NonNull
  public final TextView receiveStartDate;

  @NonNull
  public final TextView receiveStartDateTitle;

  /**
   * The seven plain text inputs, each found by the matching ticket_ed_1 to ticket_ed_7 id.
   */
  @NonNull
  public final EditText ticketEd1;

  @NonNull
  public final EditText ticketEd2;

  @NonNull
  public final EditText ticketEd3;

  @NonNull
  public final EditText ticketEd4;

  @NonNull
  public final EditText ticketEd5;

  @NonNull
  public final EditText ticketEd6;

  @NonNull
  public final EditText ticketEd7;

  /**
   * MaterialEditText comes from the com.rengwuxian.materialedittext library, so the layout must
   * declare that exact class (or a subclass) under ticket_name, and the same holds for
   * ticket_rule.
   */
  @NonNull
  public final MaterialEditText ticketName;

  /**
   * The four radio buttons are looked up one by one by id; this class does not group them or track
   * which one is checked.
   */
  @NonNull
  public final RadioButton ticketRb1;

  @NonNull
  public final RadioButton ticketRb2;

  @NonNull
  public final RadioButton ticketRb3;

  @NonNull
  public final RadioButton ticketRb4;

  @NonNull
  public final MaterialEditText ticketRule;

  @NonNull
  public final NoPaddingTextView ticketSendCount;

  @NonNull
  public final NoPaddingTextView ticketType;

  /**
   * Field names follow the layout ids, so the ticket_type suffixes run 1, 2, 4, 5 and 11 to 21,
   * and the fields sort as strings, which places ticketType11 before ticketType2.
   */
  @NonNull
  public final NoPaddingTextView ticketType1;

  @NonNull
  public final NoPaddingTextView ticketType11;

  @NonNull
  public final NoPaddingTextView ticketType12;

  @NonNull
  public final NoPaddingTextView ticketType13;

  @NonNull
  public final NoPaddingTextView ticketType14;

  @NonNull
  public final NoPaddingTextView ticketType15;

  @NonNull
  public final NoPaddingTextView ticketType16;

  @NonNull
  public final NoPaddingTextView ticketType17;

  @NonNull
  public final NoPaddingTextView ticketType18;

  @NonNull
  public final NoPaddingTextView ticketType19;

  @NonNull
  public final NoPaddingTextView ticketType2;

  @NonNull
  public final NoPaddingTextView ticketType20;

  @NonNull
  public final NoPaddingTextView ticketType21;

  @NonNull
  public final NoPaddingTextView ticketType4;

  @NonNull
  public final NoPaddingTextView ticketType5;

  @NonNull
  public final TextView validEndDate;

  @NonNull
  public final TextView validEndDateTitle;

  @NonNull
  public final TextView validStartDate;

  @NonNull
  public final TextView validStartDateTitle;

  @NonNull
  public final NoPaddingTextView validType;

  /**
   * Only stores its arguments and checks none of them. The non-null contract rests on bind having
   * tested each lookup first. Arguments are positional and many share a type, so swapping two
   * TextView arguments here or at the call in bind would compile yet wire the wrong views.
   */
  private ActivityTicketsEditBinding(@NonNull LinearLayout rootView,
      @NonNull NoPaddingTextView receiveDate, @NonNull TextView receiveEndDate,
      @NonNull TextView receiveEndDateTitle, @NonNull TextView receiveStartDate,
      @NonNull TextView receiveStartDateTitle, @NonNull EditText ticketEd1,
      @NonNull EditText ticketEd2, @NonNull EditText ticketEd3, @NonNull EditText ticketEd4,
      @NonNull EditText ticketEd5, @NonNull EditText ticketEd6, @NonNull EditText ticketEd7,
      @NonNull MaterialEditText ticketName, @NonNull RadioButton ticketRb1,
      @NonNull RadioButton ticketRb2, @NonNull RadioButton ticketRb3,
      @NonNull RadioButton ticketRb4, @NonNull MaterialEditText ticketRule,
      @NonNull NoPaddingTextView ticketSendCount, @NonNull NoPaddingTextView ticketType,
      @NonNull NoPaddingTextView ticketType1, @NonNull NoPaddingTextView ticketType11,
      @NonNull NoPaddingTextView ticketType12, @NonNull NoPaddingTextView ticketType13,
      @NonNull NoPaddingTextView ticketType14, @NonNull NoPaddingTextView ticketType15,
      @NonNull NoPaddingTextView ticketType16, @NonNull NoPaddingTextView ticketType17,
      @NonNull NoPaddingTextView ticketType18, @NonNull NoPaddingTextView ticketType19,
      @NonNull NoPaddingTextView ticketType2, @NonNull NoPaddingTextView ticketType20,
      @NonNull NoPaddingTextView ticketType21, @NonNull NoPaddingTextView ticketType4,
      @NonNull NoPaddingTextView ticketType5, @NonNull TextView validEndDate,
      @NonNull TextView validEndDateTitle, @NonNull TextView validStartDate,
      @NonNull TextView validStartDateTitle, @NonNull NoPaddingTextView validType) {
    this.rootView = rootView;
    this.receiveDate = receiveDate;
    this.receiveEndDate = receiveEndDate;
    this.receiveEndDateTitle = receiveEndDateTitle;
    this.receiveStartDate = receiveStartDate;
    this.receiveStartDateTitle = receiveStartDateTitle;
    this.ticketEd1 = ticketEd1;
    this.ticketEd2 = ticketEd2;
    this.ticketEd3 = ticketEd3;
    this.ticketEd4 = ticketEd4;
    this.ticketEd5 = ticketEd5;
    this.ticketEd6 = ticketEd6;
    this.ticketEd7 = ticketEd7;
    this.ticketName = ticketName;
    this.ticketRb1 = ticketRb1;
    this.ticketRb2 = ticketRb2;
    this.ticketRb3 = ticketRb3;
    this.ticketRb4 = ticketRb4;
    this.ticketRule = ticketRule;
    this.ticketSendCount = ticketSendCount;
    this.ticketType = ticketType;
    this.ticketType1 = ticketType1;
    this.ticketType11 = ticketType11;
    this.ticketType12 = ticketType12;
    this.ticketType13 = ticketType13;
    this.ticketType14 = ticketType14;
    this.ticketType15 = ticketType15;
    this.ticketType16 = ticketType16;
    this.ticketType17 = ticketType17;
    this.ticketType18 = ticketType18;
    this.ticketType19 = ticketType19;
    this.ticketType2 = ticketType2;
    this.ticketType20 = ticketType20;
    this.ticketType21 = ticketType21;
    this.ticketType4 = ticketType4;
    this.ticketType5 = ticketType5;
    this.validEndDate = validEndDate;
    this.validEndDateTitle = validEndDateTitle;
    this.validStartDate = validStartDate;
    this.validStartDateTitle = validStartDateTitle;
    this.validType = validType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view on every call; it is the view that inflate produced or that the caller
    // passed to bind.
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent. With a null parent, LayoutInflater ignores the root
   * element's layout_ attributes, so the caller must supply LayoutParams when adding the root
   * somewhere later.
   */
  @NonNull
  public static ActivityTicketsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the attach step calls addView on
   * it directly.
   */
  @NonNull
  public static ActivityTicketsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the attach flag. The parent, when given, still supplies the root's
    // LayoutParams, but LayoutInflater returns the parent itself when asked to attach, and bind
    // needs the inflated LinearLayout, not the parent.
    View root = inflater.inflate(R.layout.activity_tickets_edit, parent, false);
    // Attaching by hand after inflation keeps the returned binding rooted at the inflated view,
    // while the parent still ends up holding it as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach step, so if a required view is missing, the exception is thrown
    // with the root already added to the parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout, or the cast at the end throws a
   * ClassCastException after every lookup has passed. A missing view is reported as a
   * NullPointerException naming its resource. For example, a layout lacking ticket_rule yields
   * "Missing required view with ID: com.torrilor.icommunity:id/ticket_rule".
   */
  @NonNull
  public static ActivityTicketsEditBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set, for the error below.
    int id;
    // The labelled block has only two exits: the return at its end, reached when every lookup
    // succeeds, or a break, which skips the return and falls through to the error code below it.
    missingId: {
      // Lookups run in the same order as the constructor parameters, and the first missing one
      // ends the search. If both ticket_ed_3 and valid_type are absent, the message names only
      // ticket_ed_3.
      id = R.id.receive_date;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its generic
      // result type is inferred from the variable, so a view that exists but has the wrong class
      // throws ClassCastException here instead of taking the missing-view path.
      NoPaddingTextView receiveDate = ViewBindings.findChildViewById(rootView, id);
      if (receiveDate == null) {
        break missingId;
      }

      id = R.id.receive_end_date;
      TextView receiveEndDate = ViewBindings.findChildViewById(rootView, id);
      if (receiveEndDate == null) {
        break missingId;
      }

      id = R.id.receive_end_date_title;
      TextView receiveEndDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (receiveEndDateTitle == null) {
        break missingId;
      }

      id = R.id.receive_start_date;
      TextView receiveStartDate = ViewBindings.findChildViewById(rootView, id);
      if (receiveStartDate == null) {
        break missingId;
      }

      id = R.id.receive_start_date_title;
      TextView receiveStartDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (receiveStartDateTitle == null) {
        break missingId;
      }

      id = R.id.ticket_ed_1;
      EditText ticketEd1 = ViewBindings.findChildViewById(rootView, id);
      if (ticketEd1 == null) {
        break missingId;
      }

      id = R.id.ticket_ed_2;
      EditText ticketEd2 = ViewBindings.findChildViewById(rootView, id);
      if (ticketEd2 == null) {
        break missingId;
      }

      id = R.id.ticket_ed_3;
      EditText ticketEd3 = ViewBindings.findChildViewById(rootView, id);
      if (ticketEd3 == null) {
        break missingId;
      }

      id = R.id.ticket_ed_4;
      EditText ticketEd4 = ViewBindings.findChildViewById(rootView, id);
      if (ticketEd4 == null) {
        break missingId;
      }

      id = R.id.ticket_ed_5;
      EditText ticketEd5 = ViewBindings.findChildViewById(rootView, id);
      if (ticketEd5 == null) {
        break missingId;
      }

      id = R.id.ticket_ed_6;
      EditText ticketEd6 = ViewBindings.findChildViewById(rootView, id);
      if (ticketEd6 == null) {
        break missingId;
      }

      id = R.id.ticket_ed_7;
      EditText ticketEd7 = ViewBindings.findChildViewById(rootView, id);
      if (ticketEd7 == null) {
        break missingId;
      }

      // The first lookup whose target type comes from an outside library. A plain EditText
      // declared under ticket_name would fail the cast rather than the null check.
      id = R.id.ticket_name;
      MaterialEditText ticketName = ViewBindings.findChildViewById(rootView, id);
      if (ticketName == null) {
        break missingId;
      }

      id = R.id.ticket_rb_1;
      RadioButton ticketRb1 = ViewBindings.findChildViewById(rootView, id);
      if (ticketRb1 == null) {
        break missingId;
      }

      id = R.id.ticket_rb_2;
      RadioButton ticketRb2 = ViewBindings.findChildViewById(rootView, id);
      if (ticketRb2 == null) {
        break missingId;
      }

      id = R.id.ticket_rb_3;
      RadioButton ticketRb3 = ViewBindings.findChildViewById(rootView, id);
      if (ticketRb3 == null) {
        break missingId;
      }

      id = R.id.ticket_rb_4;
      RadioButton ticketRb4 = ViewBindings.findChildViewById(rootView, id);
      if (ticketRb4 == null) {
        break missingId;
      }

      id = R.id.ticket_rule;
      MaterialEditText ticketRule = ViewBindings.findChildViewById(rootView, id);
      if (ticketRule == null) {
        break missingId;
      }

      id = R.id.ticket_send_count;
      NoPaddingTextView ticketSendCount = ViewBindings.findChildViewById(rootView, id);
      if (ticketSendCount == null) {
        break missingId;
      }

      // These ids are checked in string order, so for example ticket_type_11 through
      // ticket_type_19 are looked up before ticket_type_2.
      id = R.id.ticket_type;
      NoPaddingTextView ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }

      id = R.id.ticket_type_1;
      NoPaddingTextView ticketType1 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType1 == null) {
        break missingId;
      }

      id = R.id.ticket_type_11;
      NoPaddingTextView ticketType11 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType11 == null) {
        break missingId;
      }

      id = R.id.ticket_type_12;
      NoPaddingTextView ticketType12 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType12 == null) {
        break missingId;
      }

      id = R.id.ticket_type_13;
      NoPaddingTextView ticketType13 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType13 == null) {
        break missingId;
      }

      id = R.id.ticket_type_14;
      NoPaddingTextView ticketType14 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType14 == null) {
        break missingId;
      }

      id = R.id.ticket_type_15;
      NoPaddingTextView ticketType15 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType15 == null) {
        break missingId;
      }

      id = R.id.ticket_type_16;
      NoPaddingTextView ticketType16 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType16 == null) {
        break missingId;
      }

      id = R.id.ticket_type_17;
      NoPaddingTextView ticketType17 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType17 == null) {
        break missingId;
      }

      id = R.id.ticket_type_18;
      NoPaddingTextView ticketType18 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType18 == null) {
        break missingId;
      }

      id = R.id.ticket_type_19;
      NoPaddingTextView ticketType19 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType19 == null) {
        break missingId;
      }

      id = R.id.ticket_type_2;
      NoPaddingTextView ticketType2 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType2 == null) {
        break missingId;
      }

      id = R.id.ticket_type_20;
      NoPaddingTextView ticketType20 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType20 == null) {
        break missingId;
      }

      id = R.id.ticket_type_21;
      NoPaddingTextView ticketType21 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType21 == null) {
        break missingId;
      }

      id = R.id.ticket_type_4;
      NoPaddingTextView ticketType4 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType4 == null) {
        break missingId;
      }

      id = R.id.ticket_type_5;
      NoPaddingTextView ticketType5 = ViewBindings.findChildViewById(rootView, id);
      if (ticketType5 == null) {
        break missingId;
      }

      id = R.id.valid_end_date;
      TextView validEndDate = ViewBindings.findChildViewById(rootView, id);
      if (validEndDate == null) {
        break missingId;
      }

      id = R.id.valid_end_date_title;
      TextView validEndDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (validEndDateTitle == null) {
        break missingId;
      }

      id = R.id.valid_start_date;
      TextView validStartDate = ViewBindings.findChildViewById(rootView, id);
      if (validStartDate == null) {
        break missingId;
      }

      id = R.id.valid_start_date_title;
      TextView validStartDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (validStartDateTitle == null) {
        break missingId;
      }

      // Last lookup; reaching the next statement means every required view was found.
      id = R.id.valid_type;
      NoPaddingTextView validType = ViewBindings.findChildViewById(rootView, id);
      if (validType == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups. A root of any other class therefore
      // passes the child checks and then throws ClassCastException instead of the
      // NullPointerException below.
      return new ActivityTicketsEditBinding((LinearLayout) rootView, receiveDate, receiveEndDate,
          receiveEndDateTitle, receiveStartDate, receiveStartDateTitle, ticketEd1, ticketEd2,
          ticketEd3, ticketEd4, ticketEd5, ticketEd6, ticketEd7, ticketName, ticketRb1, ticketRb2,
          ticketRb3, ticketRb4, ticketRule, ticketSendCount, ticketType, ticketType1, ticketType11,
          ticketType12, ticketType13, ticketType14, ticketType15, ticketType16, ticketType17,
          ticketType18, ticketType19, ticketType2, ticketType20, ticketType21, ticketType4,
          ticketType5, validEndDate, validEndDateTitle, validStartDate, validStartDateTitle,
          validType);
    }
    // Converts the integer id into its full package:type/entry name, so the message identifies the
    // view by its layout id rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a half-filled binding; bind
    // either yields a binding with every field set or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
