/*
 * Binds the three text views of the household application result layout, apply_status, apply_sub
 * and back, to typed fields. inflate creates the layout and passes its root to bind. bind builds
 * an instance only when all three are found, and otherwise throws naming the first missing ID.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityHouseholdApplyResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView applyStatus;

    @NonNull
    public final TextView applySub;

    @NonNull
    public final TextView back;

    private ActivityHouseholdApplyResultBinding(@NonNull LinearLayout rootView,
            @NonNull TextView applyStatus, @NonNull TextView applySub, @NonNull TextView back) {
        this.rootView = rootView;
        this.applyStatus = applyStatus;
        this.applySub = applySub;
        this.back = back;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root view that bind received.
        return rootView;
    }

    @NonNull
    public static ActivityHouseholdApplyResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHouseholdApplyResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand below, so inflate returns the new root rather than parent; a
        // true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_household_apply_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHouseholdApplyResultBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // If apply_status and apply_sub are found but back is not, id still holds R.id.back when
        // the break skips the return, and that is the ID reported.
        missingId: {
            id = R.id.apply_status;
            TextView applyStatus = ViewBindings.findChildViewById(rootView, id);
            if (applyStatus == null) {
                break missingId;
            }

            id = R.id.apply_sub;
            TextView applySub = ViewBindings.findChildViewById(rootView, id);
            if (applySub == null) {
                break missingId;
            }

            id = R.id.back;
            TextView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            // The layout root must be a LinearLayout for this cast to succeed.
            return new ActivityHouseholdApplyResultBinding((LinearLayout) rootView, applyStatus,
                    applySub, back);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
