/*
 * Gives typed access to the nine child views of the location operation layout. These are a
 * background image with its edit and title views, a name row with its own edit and title, a
 * divider, and negative and positive controls. inflate creates the tree and passes its root to
 * bind, which looks the views up in field order. bind calls the private constructor only after all
 * of them are found. An absent ID ends binding with a NullPointerException carrying the resource
 * name; a root that is not a LinearLayout fails the final cast instead.
 */
package com.torrilor.icommunity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrilor.icommunity.R;

public final class ActivityLocationOperationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView locationBg;

    @NonNull
    public final ImageView locationBgEdit;

    @NonNull
    public final TextView locationBgTitle;

    /**
     * locationDivider is a plain View, so any element with that ID passes bind.
     */
    @NonNull
    public final View locationDivider;

    /**
     * The element with ID locationName must be a ConstraintLayout, or its lookup throws a
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout locationName;

    @NonNull
    public final TextView locationNameEdit;

    @NonNull
    public final TextView locationNameTitle;

    /**
     * The negative control is a TextView while the positive one below is a Button, so the layout
     * must use those classes, or subclasses of them, for the two IDs.
     */
    @NonNull
    public final TextView locationOperationBnNegative;

    @NonNull
    public final Button locationOperationBnPositive;

    private ActivityLocationOperationBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView locationBg, @NonNull ImageView locationBgEdit,
            @NonNull TextView locationBgTitle, @NonNull View locationDivider,
            @NonNull ConstraintLayout locationName, @NonNull TextView locationNameEdit,
            @NonNull TextView locationNameTitle, @NonNull TextView locationOperationBnNegative,
            @NonNull Button locationOperationBnPositive) {
        this.rootView = rootView;
        this.locationBg = locationBg;
        this.locationBgEdit = locationBgEdit;
        this.locationBgTitle = locationBgTitle;
        this.locationDivider = locationDivider;
        this.locationName = locationName;
        this.locationNameEdit = locationNameEdit;
        this.locationNameTitle = locationNameTitle;
        this.locationOperationBnNegative = locationOperationBnNegative;
        this.locationOperationBnPositive = locationOperationBnPositive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocationOperationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached and its layout_ attributes are not
        // converted to layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocationOperationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is told not to attach so that it returns the new root itself; attaching happens
        // in the next step when requested.
        View root = inflater.inflate(R.layout.activity_location_operation, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocationOperationBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in field order and each records its ID first. If location_name_edit is
        // missing, the five lookups before it succeed, id stays R.id.location_name_edit, and the
        // return is skipped.
        missingId: {
            id = R.id.location_bg;
            ImageView locationBg = ViewBindings.findChildViewById(rootView, id);
            if (locationBg == null) {
                break missingId;
            }

            id = R.id.location_bg_edit;
            ImageView locationBgEdit = ViewBindings.findChildViewById(rootView, id);
            if (locationBgEdit == null) {
                break missingId;
            }

            id = R.id.location_bg_title;
            TextView locationBgTitle = ViewBindings.findChildViewById(rootView, id);
            if (locationBgTitle == null) {
                break missingId;
            }

            id = R.id.location_divider;
            View locationDivider = ViewBindings.findChildViewById(rootView, id);
            if (locationDivider == null) {
                break missingId;
            }

            // This ID is spelled locationName, without underscores unlike the rest, so a rename in
            // the layout must use the same spelling here.
            id = R.id.locationName;
            ConstraintLayout locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            id = R.id.location_name_edit;
            TextView locationNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (locationNameEdit == null) {
                break missingId;
            }

            id = R.id.location_name_title;
            TextView locationNameTitle = ViewBindings.findChildViewById(rootView, id);
            if (locationNameTitle == null) {
                break missingId;
            }

            id = R.id.location_operation_bn_negative;
            TextView locationOperationBnNegative = ViewBindings.findChildViewById(rootView, id);
            if (locationOperationBnNegative == null) {
                break missingId;
            }

            // This is the last check; passing it means all nine views were found.
            id = R.id.location_operation_bn_positive;
            Button locationOperationBnPositive = ViewBindings.findChildViewById(rootView, id);
            if (locationOperationBnPositive == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type makes this cast throw.
            return new ActivityLocationOperationBinding((LinearLayout) rootView, locationBg,
                    locationBgEdit, locationBgTitle, locationDivider, locationName, locationNameEdit,
                    locationNameTitle, locationOperationBnNegative, locationOperationBnPositive);
        }
        // The name comes back as package:id/entry, so the example above yields a message ending in
        // id/location_name_edit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
