/*
 * Binds the activity_record layout, whose root is a LinearLayout, to three typed fields: a
 * TextView, an XTabLayout and a NoSlidingViewPager. inflate produces the layout and passes its
 * root to bind, which looks up the three IDs in order and builds the binding only if all are
 * present.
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

import com.androidkun.xtablayout.XTabLayout;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoSlidingViewPager;

public final class ActivityRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView emptyPrompt;

    @NonNull
    public final XTabLayout tabLayout;

    @NonNull
    public final NoSlidingViewPager viewPager;

    private ActivityRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyPrompt,
            @NonNull XTabLayout tabLayout, @NonNull NoSlidingViewPager viewPager) {
        this.rootView = rootView;
        this.emptyPrompt = emptyPrompt;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root. The view is
        // attached to the parent manually only when attachToParent is true, and the parent must
        // then be non-null.
        View root = inflater.inflate(R.layout.activity_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRecordBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup, so after a break it identifies the view that was
        // missing.
        int id;
        // Lookups run empty_prompt, then tabLayout, then viewPager. The first null skips the
        // constructor, so only that one ID is reported.
        missingId: {
            id = R.id.empty_prompt;
            TextView emptyPrompt = ViewBindings.findChildViewById(rootView, id);
            if (emptyPrompt == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            XTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            NoSlidingViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the root given to bind is not a LinearLayout.
            return new ActivityRecordBinding((LinearLayout) rootView, emptyPrompt, tabLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
