/*
 * Holds typed references to the 24 child views of the activity_invate_repair_detail layout, from
 * the accept and refuse controls to the repair and worker fields. An instance comes from an
 * inflate overload, which inflates the layout and delegates to bind, or from bind called directly
 * on a tree that already exists. bind checks each ID in field order, and only a complete set
 * reaches the private constructor. The first missing ID ends binding with a NullPointerException
 * naming its resource. The root is kept apart from the public fields and handed back by getRoot as
 * a LinearLayout.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

/**
 * 报修单详情
 */
public final class ActivityInvateRepairDetailBinding implements ViewBinding {
    /**
     * Kept apart from the public fields and returned by getRoot typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView acceptInvitation;

    @NonNull
    public final ImageView avatar;

    /**
     * line and line1 are typed as plain View, so bind checks only that these IDs exist, not their
     * class.
     */
    @NonNull
    public final View line;

    @NonNull
    public final View line1;

    /**
     * noRespond, refuseReason, repairInviter, repairType, workerName and workerPhone must be
     * NoPaddingTextView elements in the layout, because their lookups assign to that type.
     */
    @NonNull
    public final NoPaddingTextView noRespond;

    @NonNull
    public final TextView refuseInvitation;

    @NonNull
    public final NoPaddingTextView refuseReason;

    @NonNull
    public final TextView refuseReasonValue;

    @NonNull
    public final ImageView rejected;

    @NonNull
    public final TextView repairContent;

    @NonNull
    public final TextView repairDatetime;

    @NonNull
    public final NoPaddingTextView repairInviter;

    @NonNull
    public final ImageView repairLevel;

    @NonNull
    public final ImageView repairTeam;

    @NonNull
    public final NoPaddingTextView repairType;

    /**
     * The element with ID repair_type_bg must be a CardView, or bind fails with a
     * ClassCastException at its lookup.
     */
    @NonNull
    public final CardView repairTypeBg;

    @NonNull
    public final TextView workLocation;

    @NonNull
    public final ImageView workerCall;

    /**
     * The same rule holds for worker_handle, which must be a LinearLayout.
     */
    @NonNull
    public final LinearLayout workerHandle;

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
     * Each field is final and set once here, so a binding keeps these views for its whole life;
     * binding a new tree needs a new bind call.
     */
    private ActivityInvateRepairDetailBinding(@NonNull LinearLayout rootView,
            @NonNull TextView acceptInvitation, @NonNull ImageView avatar, @NonNull View line,
            @NonNull View line1, @NonNull NoPaddingTextView noRespond,
            @NonNull TextView refuseInvitation, @NonNull NoPaddingTextView refuseReason,
            @NonNull TextView refuseReasonValue, @NonNull ImageView rejected,
            @NonNull TextView repairContent, @NonNull TextView repairDatetime,
            @NonNull NoPaddingTextView repairInviter, @NonNull ImageView repairLevel,
            @NonNull ImageView repairTeam, @NonNull NoPaddingTextView repairType,
            @NonNull CardView repairTypeBg, @NonNull TextView workLocation,
            @NonNull ImageView workerCall, @NonNull LinearLayout workerHandle,
            @NonNull NoPaddingTextView workerName, @NonNull TextView workerOrderNumber,
            @NonNull ImageView workerOrderPic, @NonNull NoPaddingTextView workerPhone,
            @NonNull TextView workerType) {
        this.rootView = rootView;
        this.acceptInvitation = acceptInvitation;
        this.avatar = avatar;
        this.line = line;
        this.line1 = line1;
        this.noRespond = noRespond;
        this.refuseInvitation = refuseInvitation;
        this.refuseReason = refuseReason;
        this.refuseReasonValue = refuseReasonValue;
        this.rejected = rejected;
        this.repairContent = repairContent;
        this.repairDatetime = repairDatetime;
        this.repairInviter = repairInviter;
        this.repairLevel = repairLevel;
        this.repairTeam = repairTeam;
        this.repairType = repairType;
        this.repairTypeBg = repairTypeBg;
        this.workLocation = workLocation;
        this.workerCall = workerCall;
        this.workerHandle = workerHandle;
        this.workerName = workerName;
        this.workerOrderNumber = workerOrderNumber;
        this.workerOrderPic = workerOrderPic;
        this.workerPhone = workerPhone;
        this.workerType = workerType;
    }

    /**
     * Returns the exact view passed to bind, already cast there, so no cast is needed here.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInvateRepairDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is neither given layout parameters from a parent nor added anywhere; the caller
        // places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInvateRepairDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root instead of parent, which is the view
        // bind expects.
        View root = inflater.inflate(R.layout.activity_invate_repair_detail, parent, false);
        // parent must be non-null when this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a layout missing a required ID throws with the root already
        // attached to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityInvateRepairDetailBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Every lookup writes its ID to id first, so the break carries out the first ID not found.
        // For example, if worker_phone is absent, the 22 lookups before it succeed, id is
        // R.id.worker_phone, and the return below is skipped.
        missingId: {
            id = R.id.accept_invitation;
            // findChildViewById searches rootView's children and returns null when nothing
            // matches, which triggers the break.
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

            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.no_respond;
            NoPaddingTextView noRespond = ViewBindings.findChildViewById(rootView, id);
            if (noRespond == null) {
                break missingId;
            }

            id = R.id.refuse_invitation;
            TextView refuseInvitation = ViewBindings.findChildViewById(rootView, id);
            if (refuseInvitation == null) {
                break missingId;
            }

            id = R.id.refuse_reason;
            NoPaddingTextView refuseReason = ViewBindings.findChildViewById(rootView, id);
            if (refuseReason == null) {
                break missingId;
            }

            id = R.id.refuse_reason_value;
            TextView refuseReasonValue = ViewBindings.findChildViewById(rootView, id);
            if (refuseReasonValue == null) {
                break missingId;
            }

            id = R.id.rejected;
            ImageView rejected = ViewBindings.findChildViewById(rootView, id);
            if (rejected == null) {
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

            id = R.id.worker_handle;
            LinearLayout workerHandle = ViewBindings.findChildViewById(rootView, id);
            if (workerHandle == null) {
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

            // worker_type is the last lookup, so reaching the return below means all 24 IDs were
            // found.
            id = R.id.worker_type;
            TextView workerType = ViewBindings.findChildViewById(rootView, id);
            if (workerType == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Types catch most slips at
            // compile time, but line and line1 share the View type and would swap silently.
            return new ActivityInvateRepairDetailBinding((LinearLayout) rootView, acceptInvitation,
                    avatar, line, line1, noRespond, refuseInvitation, refuseReason,
                    refuseReasonValue, rejected, repairContent, repairDatetime, repairInviter,
                    repairLevel, repairTeam, repairType, repairTypeBg, workLocation, workerCall,
                    workerHandle, workerName, workerOrderNumber, workerOrderPic, workerPhone,
                    workerType);
        }
        // getResourceName turns the number into a package:id/entry string, so the worker_phone
        // case gives a message ending in id/worker_phone.
        String missingId = rootView.getResources().getResourceName(id);
        // An exception is thrown here rather than null returned, so callers never receive a
        // partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
