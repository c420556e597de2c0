/*
 * Binds the views of the activity_qr_code_new layout to typed final fields. Either inflate
 * overload inflates the layout and passes its root to bind, and bind can also be called on a root
 * inflated elsewhere. bind looks up eight child views in a fixed order and either builds the
 * binding or throws naming the first absent ID. Once built, the instance only holds references to
 * those views.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityQrCodeNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView expressCode;

    @NonNull
    public final TextView expressCodeAlert;

    @NonNull
    public final TextView expressCodeBottom;

    @NonNull
    public final ImageView expressCodeClose;

    @NonNull
    public final ImageView expressCodeCover;

    @NonNull
    public final TextView expressCodeDone;

    @NonNull
    public final ImageView expressCodeShare;

    @NonNull
    public final NoPaddingTextView expressCodeTitle;

    /**
     * Same object as the root. bind fills it by casting rootView itself instead of by an ID
     * lookup, so it equals getRoot() by reference.
     */
    @NonNull
    public final ConstraintLayout expressQrLayout;

    /**
     * Private so that bind is the only path to an instance, which keeps every field non-null.
     */
    private ActivityQrCodeNewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView expressCode,
            @NonNull TextView expressCodeAlert, @NonNull TextView expressCodeBottom,
            @NonNull ImageView expressCodeClose, @NonNull ImageView expressCodeCover,
            @NonNull TextView expressCodeDone, @NonNull ImageView expressCodeShare,
            @NonNull NoPaddingTextView expressCodeTitle, @NonNull ConstraintLayout expressQrLayout) {
        this.rootView = rootView;
        this.expressCode = expressCode;
        this.expressCodeAlert = expressCodeAlert;
        this.expressCodeBottom = expressCodeBottom;
        this.expressCodeClose = expressCodeClose;
        this.expressCodeCover = expressCodeCover;
        this.expressCodeDone = expressCodeDone;
        this.expressCodeShare = expressCodeShare;
        this.expressCodeTitle = expressCodeTitle;
        this.expressQrLayout = expressQrLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no parent layout parameters and stays detached until the
     * caller places it.
     */
    @NonNull
    public static ActivityQrCodeNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrCodeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when attaching, because with true LayoutInflater would
        // return the parent instead of the layout root, and bind would then search and cast the
        // wrong view. Attaching is done by hand below instead.
        View root = inflater.inflate(R.layout.activity_qr_code_new, parent, false);
        // A null parent with attachToParent true fails here with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrCodeNewBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it names the view that was not found.
        int id;
        // A missing view breaks out of this block and skips the constructor. Checks run in order,
        // so if express_code and express_code_alert are both absent only express_code is reported.
        missingId: {
            id = R.id.express_code;
            ImageView expressCode = ViewBindings.findChildViewById(rootView, id);
            if (expressCode == null) {
                break missingId;
            }

            id = R.id.express_code_alert;
            TextView expressCodeAlert = ViewBindings.findChildViewById(rootView, id);
            if (expressCodeAlert == null) {
                break missingId;
            }

            id = R.id.express_code_bottom;
            TextView expressCodeBottom = ViewBindings.findChildViewById(rootView, id);
            if (expressCodeBottom == null) {
                break missingId;
            }

            id = R.id.express_code_close;
            ImageView expressCodeClose = ViewBindings.findChildViewById(rootView, id);
            if (expressCodeClose == null) {
                break missingId;
            }

            id = R.id.express_code_cover;
            ImageView expressCodeCover = ViewBindings.findChildViewById(rootView, id);
            if (expressCodeCover == null) {
                break missingId;
            }

            id = R.id.express_code_done;
            TextView expressCodeDone = ViewBindings.findChildViewById(rootView, id);
            if (expressCodeDone == null) {
                break missingId;
            }

            id = R.id.express_code_share;
            ImageView expressCodeShare = ViewBindings.findChildViewById(rootView, id);
            if (expressCodeShare == null) {
                break missingId;
            }

            id = R.id.express_code_title;
            NoPaddingTextView expressCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (expressCodeTitle == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a ConstraintLayout, before any
            // binding is built.
            ConstraintLayout expressQrLayout = (ConstraintLayout) rootView;

            return new ActivityQrCodeNewBinding((ConstraintLayout) rootView, expressCode, expressCodeAlert,
                    expressCodeBottom, expressCodeClose, expressCodeCover, expressCodeDone, expressCodeShare,
                    expressCodeTitle, expressQrLayout);
        }
        // The label and this local can share a name because Java keeps labels and variables apart.
        // The message uses the full resource name of the ID rather than the bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
