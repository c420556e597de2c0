/*
 * Wraps the news_content_item_view layout, whose root is a ConstraintLayout, and exposes its
 * single required TextView. Both inflate overloads end in bind, which either finds
 * R.id.news_content beneath the root and builds the binding or throws naming that ID, so a
 * returned binding never holds a null field.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class NewsContentItemViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView newsContent;

    private NewsContentItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView newsContent) {
        this.rootView = rootView;
        this.newsContent = newsContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsContentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsContentItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so bind receives this layout's own root; attaching afterwards
        // through addView keeps that.
        View root = inflater.inflate(R.layout.news_content_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsContentItemViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.news_content;
            TextView newsContent = ViewBindings.findChildViewById(rootView, id);
            if (newsContent == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root class throws
            // ClassCastException here.
            return new NewsContentItemViewBinding((ConstraintLayout) rootView, newsContent);
        }
        // With only one lookup, a failure here can only name news_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
