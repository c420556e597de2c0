/*
 * Gives typed access to the invite_dialog layout: a CardView root and twenty child views,
 * including text fields, images, a nested CardView, a plain View and several NoPaddingTextView
 * widgets. Both inflate overloads inflate the layout and pass it to bind. bind resolves every
 * child by id in a fixed order and returns a binding only when all twenty are present. Otherwise
 * it throws naming the first missing id, so callers never receive a partly filled binding.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

/**
 * 邀请工单
 */
public final class InviteDialogBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, whose declared type is CardView, so the
   * layout's top element must be a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView acceptInvitation;

  @NonNull
  public final ImageView avatar;

  /**
   * Typed as a plain View, so the layout may use any view class for line and callers can only use
   * View methods on it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final NoPaddingTextView noRespond;

  @NonNull
  public final TextView refuse;

  @NonNull
  public final TextView repairContent;

  @NonNull
  public final TextView repairDatetime;

  @NonNull
  public final NoPaddingTextView repairInvite;

  @NonNull
  public final NoPaddingTextView repairInviter;

  @NonNull
  public final ImageView repairLevel;

  @NonNull
  public final ImageView repairTeam;

  @NonNull
  public final NoPaddingTextView repairType;

  /**
   * A CardView nested inside the root CardView; it is looked up by id like the other children and
   * is separate from rootView.
   */
  @NonNull
  public final CardView repairTypeBg;

  @NonNull
  public final TextView workLocation;

  @NonNull
  public final ImageView workerCall;

  @NonNull
  public final NoPaddingTextView workerName;

  @NonNull
  public final TextView workerOrderNumber;

  @NonNull
  public final ImageView workerOrderPic;

  @NonNull
  public final NoPaddingTextView workerPhone;

  @NonNull
  public final TextView workerType;

  /**
   * Private, so every instance comes from bind with all twenty children already checked for null;
   * the argument order matches the lookup order in bind.
   */
  private InviteDialogBinding(@NonNull CardView rootView, @NonNull TextView acceptInvitation,
      @NonNull ImageView avatar, @NonNull View line, @NonNull NoPaddingTextView noRespond,
      @NonNull TextView refuse, @NonNull TextView repairContent, @NonNull TextView repairDatetime,
      @NonNull NoPaddingTextView repairInvite, @NonNull NoPaddingTextView repairInviter,
      @NonNull ImageView repairLevel, @NonNull ImageView repairTeam,
      @NonNull NoPaddingTextView repairType, @NonNull CardView repairTypeBg,
      @NonNull TextView workLocation, @NonNull ImageView workerCall,
      @NonNull NoPaddingTextView workerName, @NonNull TextView workerOrderNumber,
      @NonNull ImageView workerOrderPic, @NonNull NoPaddingTextView workerPhone,
      @NonNull TextView workerType) {
    this.rootView = rootView;
    this.acceptInvitation = acceptInvitation;
    this.avatar = avatar;
    this.line = line;
    this.noRespond = noRespond;
    this.refuse = refuse;
    this.repairContent = repairContent;
    this.repairDatetime = repairDatetime;
    this.repairInvite = repairInvite;
    this.repairInviter = repairInviter;
    this.repairLevel = repairLevel;
    this.repairTeam = repairTeam;
    this.repairType = repairType;
    this.repairTypeBg = repairTypeBg;
    this.workLocation = workLocation;
    this.workerCall = workerCall;
    this.workerName = workerName;
    this.workerOrderNumber = workerOrderNumber;
    this.workerOrderPic = workerOrderPic;
    this.workerPhone = workerPhone;
    this.workerType = workerType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the CardView root carries no parent-derived layout params; this
   * suits a dialog that sets its own content view.
   */
  @NonNull
  public static InviteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; when attachToParent is true the code adds it below, so
    // a null parent fails in addView.
    View root = inflater.inflate(R.layout.invite_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup assigns id before searching and breaks on null, so the block ends at the first
    // absent view in declaration order: if accept_invitation, avatar and line exist but no_respond
    // does not, id is R.id.no_respond and the remaining sixteen lookups are skipped.
    missingId: {
      id = R.id.accept_invitation;
      TextView acceptInvitation = ViewBindings.findChildViewById(rootView, id);
      if (acceptInvitation == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.no_respond;
      // The declared type drives the generic lookup result, so a view with this id that is not a
      // NoPaddingTextView fails with a ClassCastException here rather than through the missing-id
      // path.
      NoPaddingTextView noRespond = ViewBindings.findChildViewById(rootView, id);
      if (noRespond == null) {
        break missingId;
      }

      id = R.id.refuse;
      TextView refuse = ViewBindings.findChildViewById(rootView, id);
      if (refuse == null) {
        break missingId;
      }

      id = R.id.repair_content;
      TextView repairContent = ViewBindings.findChildViewById(rootView, id);
      if (repairContent == null) {
        break missingId;
      }

      id = R.id.repair_datetime;
      TextView repairDatetime = ViewBindings.findChildViewById(rootView, id);
      if (repairDatetime == null) {
        break missingId;
      }

      id = R.id.repair_invite;
      NoPaddingTextView repairInvite = ViewBindings.findChildViewById(rootView, id);
      if (repairInvite == null) {
        break missingId;
      }

      id = R.id.repair_inviter;
      NoPaddingTextView repairInviter = ViewBindings.findChildViewById(rootView, id);
      if (repairInviter == null) {
        break missingId;
      }

      id = R.id.repair_level;
      ImageView repairLevel = ViewBindings.findChildViewById(rootView, id);
      if (repairLevel == null) {
        break missingId;
      }

      id = R.id.repair_team;
      ImageView repairTeam = ViewBindings.findChildViewById(rootView, id);
      if (repairTeam == null) {
        break missingId;
      }

      id = R.id.repair_type;
      NoPaddingTextView repairType = ViewBindings.findChildViewById(rootView, id);
      if (repairType == null) {
        break missingId;
      }

      id = R.id.repair_type_bg;
      // As with no_respond, the type is fixed by the declared variable, so repair_type_bg must be
      // a CardView in the layout.
      CardView repairTypeBg = ViewBindings.findChildViewById(rootView, id);
      if (repairTypeBg == null) {
        break missingId;
      }

      id = R.id.work_location;
      TextView workLocation = ViewBindings.findChildViewById(rootView, id);
      if (workLocation == null) {
        break missingId;
      }

      id = R.id.worker_call;
      ImageView workerCall = ViewBindings.findChildViewById(rootView, id);
      if (workerCall == null) {
        break missingId;
      }

      id = R.id.worker_name;
      NoPaddingTextView workerName = ViewBindings.findChildViewById(rootView, id);
      if (workerName == null) {
        break missingId;
      }

      id = R.id.worker_order_number;
      TextView workerOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (workerOrderNumber == null) {
        break missingId;
      }

      id = R.id.worker_order_pic;
      ImageView workerOrderPic = ViewBindings.findChildViewById(rootView, id);
      if (workerOrderPic == null) {
        break missingId;
      }

      id = R.id.worker_phone;
      NoPaddingTextView workerPhone = ViewBindings.findChildViewById(rootView, id);
      if (workerPhone == null) {
        break missingId;
      }

      id = R.id.worker_type;
      TextView workerType = ViewBindings.findChildViewById(rootView, id);
      if (workerType == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null; the root cast requires a
      // CardView.
      return new InviteDialogBinding((CardView) rootView, acceptInvitation, avatar, line,
          noRespond, refuse, repairContent, repairDatetime, repairInvite, repairInviter,
          repairLevel, repairTeam, repairType, repairTypeBg, workLocation, workerCall, workerName,
          workerOrderNumber, workerOrderPic, workerPhone, workerType);
    }
    // With the example above, the message ends with the resource name for no_respond, making the
    // first absent view easy to find in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
