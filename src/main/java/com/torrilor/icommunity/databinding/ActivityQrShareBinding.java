/*
 * Binds the activity_qr_share layout to typed final fields for its image views, text views and
 * NoPaddingTextView title. The inflate overloads inflate the layout and delegate to bind, which
 * requires eight child IDs in a fixed order and throws on the first one absent. All views are
 * found once, and the instance then just holds them.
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

public final class ActivityQrShareBinding implements ViewBinding {
    /**
     * Layout root handed out by getRoot. bind fills it by casting the view it was given.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final ImageView qrCode;

    @NonNull
    public final TextView qrCodeAlert;

    @NonNull
    public final TextView qrCodeBottom;

    @NonNull
    public final TextView qrCodeLocation;

    @NonNull
    public final NoPaddingTextView qrCodeTitle;

    @NonNull
    public final ImageView qrShareCover;

    @NonNull
    public final TextView qrShareTop;

    /**
     * Only bind calls this, and only after every lookup has succeeded.
     */
    private ActivityQrShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
            @NonNull ImageView qrCode, @NonNull TextView qrCodeAlert, @NonNull TextView qrCodeBottom,
            @NonNull TextView qrCodeLocation, @NonNull NoPaddingTextView qrCodeTitle, @NonNull ImageView qrShareCover,
            @NonNull TextView qrShareTop) {
        this.rootView = rootView;
        this.logo = logo;
        this.qrCode = qrCode;
        this.qrCodeAlert = qrCodeAlert;
        this.qrCodeBottom = qrCodeBottom;
        this.qrCodeLocation = qrCodeLocation;
        this.qrCodeTitle = qrCodeTitle;
        this.qrShareCover = qrShareCover;
        this.qrShareTop = qrShareTop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the result has no layout parameters from a
        // parent and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, if any, only supplies layout parameters here. The view is added to the
        // parent separately, so the view passed to bind is always the layout root.
        View root = inflater.inflate(R.layout.activity_qr_share, parent, false);
        // Requires a non-null parent, otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrShareBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so the failure message after a break names the missing
        // view.
        int id;
        // The first null result jumps past the return to the throw below. For example, a root
        // lacking both qr_code_alert and qr_share_top reports only qr_code_alert, the earlier of
        // the two checks.
        missingId: {
            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.qr_code;
            ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
            if (qrCode == null) {
                break missingId;
            }

            id = R.id.qr_code_alert;
            TextView qrCodeAlert = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeAlert == null) {
                break missingId;
            }

            id = R.id.qr_code_bottom;
            TextView qrCodeBottom = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeBottom == null) {
                break missingId;
            }

            id = R.id.qr_code_location;
            TextView qrCodeLocation = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeLocation == null) {
                break missingId;
            }

            id = R.id.qr_code_title;
            NoPaddingTextView qrCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeTitle == null) {
                break missingId;
            }

            id = R.id.qr_share_cover;
            ImageView qrShareCover = ViewBindings.findChildViewById(rootView, id);
            if (qrShareCover == null) {
                break missingId;
            }

            id = R.id.qr_share_top;
            TextView qrShareTop = ViewBindings.findChildViewById(rootView, id);
            if (qrShareTop == null) {
                break missingId;
            }

            // The cast of rootView throws ClassCastException if the root is not a
            // ConstraintLayout, even when all eight children were found.
            return new ActivityQrShareBinding((ConstraintLayout) rootView, logo, qrCode, qrCodeAlert, qrCodeBottom,
                    qrCodeLocation, qrCodeTitle, qrShareCover, qrShareTop);
        }
        // getResourceName gives the full name of the ID, so the exception text identifies the
        // layout entry rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
