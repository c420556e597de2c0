/*
 * Binds the activity_registered layout, rooted at a RelativeLayout, to fourteen typed fields: five
 * TextViews, an ImageView, a CheckBox, a nested LinearLayout, three PowerfulEditText inputs and
 * three Buttons. Callers get an instance either from an inflate overload, which inflates the
 * layout and hands its root to bind, or from bind on a root inflated elsewhere. bind checks the
 * fourteen IDs in a fixed order and either builds the binding or throws NullPointerException
 * naming the first missing ID. The binding holds the views and nothing else.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.PowerfulEditText;

public final class ActivityRegisteredBinding implements ViewBinding {
    /**
     * Root returned by getRoot. It is a RelativeLayout, distinct from registerFrame, which is a
     * LinearLayout found inside it by ID.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView backUpperBtn;

    @NonNull
    public final TextView chooseId;

    @NonNull
    public final TextView currentServer;

    @NonNull
    public final TextView privacy;

    @NonNull
    public final CheckBox privacyCb;

    @NonNull
    public final LinearLayout registerFrame;

    @NonNull
    public final TextView registerTitle;

    @NonNull
    public final TextView registerVerifyCodeText;

    @NonNull
    public final Button registrationSubmitted;

    @NonNull
    public final PowerfulEditText userEmail;

    @NonNull
    public final PowerfulEditText userPassword;

    @NonNull
    public final PowerfulEditText verifyCode;

    /**
     * verifyCodeBtn and verifyCodeGrayBtn are separate required views, and bind fails if either ID
     * is absent from the layout.
     */
    @NonNull
    public final Button verifyCodeBtn;

    @NonNull
    public final Button verifyCodeGrayBtn;

    /**
     * Takes every view already resolved. bind is its only caller, so no field is ever null.
     */
    private ActivityRegisteredBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backUpperBtn,
            @NonNull TextView chooseId, @NonNull TextView currentServer, @NonNull TextView privacy,
            @NonNull CheckBox privacyCb, @NonNull LinearLayout registerFrame, @NonNull TextView registerTitle,
            @NonNull TextView registerVerifyCodeText, @NonNull Button registrationSubmitted,
            @NonNull PowerfulEditText userEmail, @NonNull PowerfulEditText userPassword,
            @NonNull PowerfulEditText verifyCode, @NonNull Button verifyCodeBtn, @NonNull Button verifyCodeGrayBtn) {
        this.rootView = rootView;
        this.backUpperBtn = backUpperBtn;
        this.chooseId = chooseId;
        this.currentServer = currentServer;
        this.privacy = privacy;
        this.privacyCb = privacyCb;
        this.registerFrame = registerFrame;
        this.registerTitle = registerTitle;
        this.registerVerifyCodeText = registerVerifyCodeText;
        this.registrationSubmitted = registrationSubmitted;
        this.userEmail = userEmail;
        this.userPassword = userPassword;
        this.verifyCode = verifyCode;
        this.verifyCodeBtn = verifyCodeBtn;
        this.verifyCodeGrayBtn = verifyCodeGrayBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, leaving the root detached and without
        // parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisteredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent supply layout parameters
        // while the inflater still returns the layout root, which bind needs to search and cast.
        View root = inflater.inflate(R.layout.activity_registered, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws
        // NullPointerException. Attaching happens before bind, so a bind failure leaves the view
        // already added to the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRegisteredBinding bind(@NonNull View rootView) {
        // Overwritten before each lookup, so after a break it still holds the ID that came back
        // null.
        int id;
        // Fourteen checks run in declaration order, from back_upper_btn to verify_code_gray_btn,
        // and the first null breaks out. For example, a layout missing both privacy_cb and
        // user_email reports privacy_cb only.
        missingId: {
            id = R.id.back_upper_btn;
            ImageView backUpperBtn = ViewBindings.findChildViewById(rootView, id);
            if (backUpperBtn == null) {
                break missingId;
            }

            id = R.id.choose_id;
            TextView chooseId = ViewBindings.findChildViewById(rootView, id);
            if (chooseId == null) {
                break missingId;
            }

            id = R.id.current_server;
            TextView currentServer = ViewBindings.findChildViewById(rootView, id);
            if (currentServer == null) {
                break missingId;
            }

            id = R.id.privacy;
            TextView privacy = ViewBindings.findChildViewById(rootView, id);
            if (privacy == null) {
                break missingId;
            }

            id = R.id.privacy_cb;
            CheckBox privacyCb = ViewBindings.findChildViewById(rootView, id);
            if (privacyCb == null) {
                break missingId;
            }

            id = R.id.register_frame;
            LinearLayout registerFrame = ViewBindings.findChildViewById(rootView, id);
            if (registerFrame == null) {
                break missingId;
            }

            id = R.id.register_title;
            TextView registerTitle = ViewBindings.findChildViewById(rootView, id);
            if (registerTitle == null) {
                break missingId;
            }

            id = R.id.register_verify_code_text;
            TextView registerVerifyCodeText = ViewBindings.findChildViewById(rootView, id);
            if (registerVerifyCodeText == null) {
                break missingId;
            }

            id = R.id.registration_submitted;
            Button registrationSubmitted = ViewBindings.findChildViewById(rootView, id);
            if (registrationSubmitted == null) {
                break missingId;
            }

            id = R.id.user_email;
            PowerfulEditText userEmail = ViewBindings.findChildViewById(rootView, id);
            if (userEmail == null) {
                break missingId;
            }

            id = R.id.user_password;
            PowerfulEditText userPassword = ViewBindings.findChildViewById(rootView, id);
            if (userPassword == null) {
                break missingId;
            }

            id = R.id.verify_code;
            PowerfulEditText verifyCode = ViewBindings.findChildViewById(rootView, id);
            if (verifyCode == null) {
                break missingId;
            }

            id = R.id.verify_code_btn;
            Button verifyCodeBtn = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeBtn == null) {
                break missingId;
            }

            id = R.id.verify_code_gray_btn;
            Button verifyCodeGrayBtn = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeGrayBtn == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root handed to bind is not a
            // RelativeLayout.
            return new ActivityRegisteredBinding((RelativeLayout) rootView, backUpperBtn, chooseId, currentServer,
                    privacy, privacyCb, registerFrame, registerTitle, registerVerifyCodeText, registrationSubmitted,
                    userEmail, userPassword, verifyCode, verifyCodeBtn, verifyCodeGrayBtn);
        }
        // The label and this local can both be named missingId because Java keeps label and
        // variable names apart. getResourceName turns the int ID into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
