/*
 * Binds the activity_recyclerview_pullfresh_layout layout to its RecyclerView and
 * PullToRefreshLayout under a LinearLayout root. The inflate overloads inflate the layout and
 * delegate to bind, which requires both IDs and otherwise throws naming the first one not found.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout;

public final class ActivityRecyclerviewPullfreshLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView onlyRv;

    @NonNull
    public final PullToRefreshLayout pullRefresh;

    private ActivityRecyclerviewPullfreshLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView onlyRv,
            @NonNull PullToRefreshLayout pullRefresh) {
        this.rootView = rootView;
        this.onlyRv = onlyRv;
        this.pullRefresh = pullRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecyclerviewPullfreshLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is detached and has no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecyclerviewPullfreshLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so that bind receives the layout root rather
        // than the parent that inflate would return with true.
        View root = inflater.inflate(R.layout.activity_recyclerview_pullfresh_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecyclerviewPullfreshLayoutBinding bind(@NonNull View rootView) {
        // Set to each ID just before its lookup, so the failure path can report the right one.
        int id;
        // onlyRv is checked before pullRefresh, so if both are absent the exception names onlyRv
        // only.
        missingId: {
            id = R.id.onlyRv;
            RecyclerView onlyRv = ViewBindings.findChildViewById(rootView, id);
            if (onlyRv == null) {
                break missingId;
            }

            id = R.id.pullRefresh;
            PullToRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
            if (pullRefresh == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new ActivityRecyclerviewPullfreshLayoutBinding((LinearLayout) rootView, onlyRv, pullRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
