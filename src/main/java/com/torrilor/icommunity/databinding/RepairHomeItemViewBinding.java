/*
 * Wraps an inflated repair_home_item_view layout and exposes typed, non-null references to its
 * eighteen named child views plus the ConstraintLayout root. Either inflate overload inflates the
 * layout and hands the root to bind. bind looks up each child by id in a fixed order and only then
 * builds the object through the private constructor. If any id is absent, bind stops at that first
 * gap and throws, so a live instance always has every field set.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class RepairHomeItemViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds the descendant that bind found for the matching snake-case id,
   * for example payable_amount_title. None is null, because bind throws before construction when a
   * lookup fails.
   */
  @NonNull
  public final NoPaddingTextView payableAmountTitle;

  @NonNull
  public final NoPaddingTextView payableAmountValue;

  @NonNull
  public final NoPaddingTextView referencePriceTitle;

  @NonNull
  public final TextView referencePriceValue;

  @NonNull
  public final TextView repairContent;

  @NonNull
  public final ImageView repairCover;

  @NonNull
  public final TextView repairDatetime;

  @NonNull
  public final TextView repairDetail;

  @NonNull
  public final TextView repairLeft;

  @NonNull
  public final ImageView repairLevel;

  @NonNull
  public final TextView repairLine;

  @NonNull
  public final TextView repairNumber;

  @NonNull
  public final RatingBar repairRb;

  @NonNull
  public final TextView repairRbTitle;

  @NonNull
  public final TextView repairRight;

  @NonNull
  public final TextView repairState;

  @NonNull
  public final NoPaddingTextView repairType;

  @NonNull
  public final CardView repairTypeBg;

  /**
   * Private, so bind is the only way to build an instance; it stores the views as given with no
   * further checks.
   */
  private RepairHomeItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoPaddingTextView payableAmountTitle, @NonNull NoPaddingTextView payableAmountValue,
      @NonNull NoPaddingTextView referencePriceTitle, @NonNull TextView referencePriceValue,
      @NonNull TextView repairContent, @NonNull ImageView repairCover,
      @NonNull TextView repairDatetime, @NonNull TextView repairDetail, @NonNull TextView repairLeft,
      @NonNull ImageView repairLevel, @NonNull TextView repairLine, @NonNull TextView repairNumber,
      @NonNull RatingBar repairRb, @NonNull TextView repairRbTitle, @NonNull TextView repairRight,
      @NonNull TextView repairState, @NonNull NoPaddingTextView repairType,
      @NonNull CardView repairTypeBg) {
    this.rootView = rootView;
    this.payableAmountTitle = payableAmountTitle;
    this.payableAmountValue = payableAmountValue;
    this.referencePriceTitle = referencePriceTitle;
    this.referencePriceValue = referencePriceValue;
    this.repairContent = repairContent;
    this.repairCover = repairCover;
    this.repairDatetime = repairDatetime;
    this.repairDetail = repairDetail;
    this.repairLeft = repairLeft;
    this.repairLevel = repairLevel;
    this.repairLine = repairLine;
    this.repairNumber = repairNumber;
    this.repairRb = repairRb;
    this.repairRbTitle = repairRbTitle;
    this.repairRight = repairRight;
    this.repairState = repairState;
    this.repairType = repairType;
    this.repairTypeBg = repairTypeBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static RepairHomeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflater creates no parent LayoutParams for the root,
    // and the caller must place getRoot in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RepairHomeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, because with true the
    // inflater would return the parent instead of the layout root that bind needs. A given parent
    // still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.repair_home_item_view, parent, false);
    // Attaching is done by hand here, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepairHomeItemViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed lookup it still names the missing
    // view reported below.
    int id;
    // Breaking out of this block skips the return and falls through to the throw. The checks run
    // in the order written, so if both payable_amount_title and repair_cover are missing, only
    // payable_amount_title is reported.
    missingId: {
      id = R.id.payable_amount_title;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when nothing matches.
      NoPaddingTextView payableAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (payableAmountTitle == null) {
        break missingId;
      }

      id = R.id.payable_amount_value;
      NoPaddingTextView payableAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (payableAmountValue == null) {
        break missingId;
      }

      id = R.id.reference_price_title;
      NoPaddingTextView referencePriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (referencePriceTitle == null) {
        break missingId;
      }

      id = R.id.reference_price_value;
      TextView referencePriceValue = ViewBindings.findChildViewById(rootView, id);
      if (referencePriceValue == null) {
        break missingId;
      }

      id = R.id.repair_content;
      TextView repairContent = ViewBindings.findChildViewById(rootView, id);
      if (repairContent == null) {
        break missingId;
      }

      id = R.id.repair_cover;
      ImageView repairCover = ViewBindings.findChildViewById(rootView, id);
      if (repairCover == null) {
        break missingId;
      }

      id = R.id.repair_datetime;
      TextView repairDatetime = ViewBindings.findChildViewById(rootView, id);
      if (repairDatetime == null) {
        break missingId;
      }

      id = R.id.repair_detail;
      TextView repairDetail = ViewBindings.findChildViewById(rootView, id);
      if (repairDetail == null) {
        break missingId;
      }

      id = R.id.repair_left;
      TextView repairLeft = ViewBindings.findChildViewById(rootView, id);
      if (repairLeft == null) {
        break missingId;
      }

      id = R.id.repair_level;
      ImageView repairLevel = ViewBindings.findChildViewById(rootView, id);
      if (repairLevel == null) {
        break missingId;
      }

      id = R.id.repair_line;
      TextView repairLine = ViewBindings.findChildViewById(rootView, id);
      if (repairLine == null) {
        break missingId;
      }

      id = R.id.repair_number;
      TextView repairNumber = ViewBindings.findChildViewById(rootView, id);
      if (repairNumber == null) {
        break missingId;
      }

      id = R.id.repair_rb;
      RatingBar repairRb = ViewBindings.findChildViewById(rootView, id);
      if (repairRb == null) {
        break missingId;
      }

      id = R.id.repair_rb_title;
      TextView repairRbTitle = ViewBindings.findChildViewById(rootView, id);
      if (repairRbTitle == null) {
        break missingId;
      }

      id = R.id.repair_right;
      TextView repairRight = ViewBindings.findChildViewById(rootView, id);
      if (repairRight == null) {
        break missingId;
      }

      id = R.id.repair_state;
      TextView repairState = ViewBindings.findChildViewById(rootView, id);
      if (repairState == null) {
        break missingId;
      }

      id = R.id.repair_type;
      NoPaddingTextView repairType = ViewBindings.findChildViewById(rootView, id);
      if (repairType == null) {
        break missingId;
      }

      id = R.id.repair_type_bg;
      CardView repairTypeBg = ViewBindings.findChildViewById(rootView, id);
      if (repairTypeBg == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new RepairHomeItemViewBinding((ConstraintLayout) rootView, payableAmountTitle,
          payableAmountValue, referencePriceTitle, referencePriceValue, repairContent, repairCover,
          repairDatetime, repairDetail, repairLeft, repairLevel, repairLine, repairNumber, repairRb,
          repairRbTitle, repairRight, repairState, repairType, repairTypeBg);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
