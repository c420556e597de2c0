/*
 * Binds the activity_repair_done layout to a RecyclerView, a PullToRefreshLayout and a TextView
 * under a LinearLayout root. inflate produces the layout and passes its root to bind, which
 * requires all three IDs and throws naming the first missing one.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class ActivityRepairDoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView generalRv;

    @NonNull
    public final PullToRefreshLayout pullRefresh;

    @NonNull
    public final TextView repairTime;

    private ActivityRepairDoneBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView generalRv,
            @NonNull PullToRefreshLayout pullRefresh, @NonNull TextView repairTime) {
        this.rootView = rootView;
        this.generalRv = generalRv;
        this.pullRefresh = pullRefresh;
        this.repairTime = repairTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRepairDoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent and nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRepairDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is only used for layout parameters here. Attaching is done below, so the view
        // given to bind is the layout root.
        View root = inflater.inflate(R.layout.activity_repair_done, parent, false);
        // Needs a non-null parent when attachToParent is true. The view is added before bind runs,
        // so a bind failure leaves it attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRepairDoneBinding bind(@NonNull View rootView) {
        int id;
        // Checks run general_rv, then pull_refresh, then repair_time. id holds the one being
        // checked, so a break reports exactly the first ID not found.
        missingId: {
            id = R.id.general_rv;
            RecyclerView generalRv = ViewBindings.findChildViewById(rootView, id);
            if (generalRv == null) {
                break missingId;
            }

            id = R.id.pull_refresh;
            PullToRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
            if (pullRefresh == null) {
                break missingId;
            }

            id = R.id.repair_time;
            TextView repairTime = ViewBindings.findChildViewById(rootView, id);
            if (repairTime == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, even when all three
            // children were found.
            return new ActivityRepairDoneBinding((LinearLayout) rootView, generalRv, pullRefresh, repairTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
