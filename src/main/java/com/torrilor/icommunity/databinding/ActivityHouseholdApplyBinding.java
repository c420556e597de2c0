/*
 * Wraps the household application layout so callers reach its thirteen child views through typed
 * final fields instead of repeated ID lookups. Either inflate overload inflates the layout and
 * hands the new root to bind. bind resolves the views in a fixed order and only then calls the
 * private constructor, so every instance holds non-null references. A layout lacking any of those
 * IDs makes bind throw before an instance exists.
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

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torrilor.icommunity.R;
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView;

public final class ActivityHouseholdApplyBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which narrows the ViewBinding return type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout addressLayout;

    @NonNull
    public final NoPaddingTextView addressTitle;

    @NonNull
    public final TextView areaCode;

    @NonNull
    public final MaterialEditText buildingEt;

    @NonNull
    public final ImageView camera;

    @NonNull
    public final ImageView delete;

    @NonNull
    public final MaterialEditText name;

    @NonNull
    public final MaterialEditText phone;

    @NonNull
    public final CardView picker;

    @NonNull
    public final NoPaddingTextView picture;

    @NonNull
    public final MaterialEditText roomEt;

    @NonNull
    public final TextView submit;

    @NonNull
    public final MaterialEditText unitEt;

    /**
     * Private, so instances come only from bind, which passes only views it has already checked
     * against null.
     */
    private ActivityHouseholdApplyBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout addressLayout, @NonNull NoPaddingTextView addressTitle,
            @NonNull TextView areaCode, @NonNull MaterialEditText buildingEt,
            @NonNull ImageView camera, @NonNull ImageView delete, @NonNull MaterialEditText name,
            @NonNull MaterialEditText phone, @NonNull CardView picker,
            @NonNull NoPaddingTextView picture, @NonNull MaterialEditText roomEt,
            @NonNull TextView submit, @NonNull MaterialEditText unitEt) {
        this.rootView = rootView;
        this.addressLayout = addressLayout;
        this.addressTitle = addressTitle;
        this.areaCode = areaCode;
        this.buildingEt = buildingEt;
        this.camera = camera;
        this.delete = delete;
        this.name = name;
        this.phone = phone;
        this.picker = picker;
        this.picture = picture;
        this.roomEt = roomEt;
        this.submit = submit;
        this.unitEt = unitEt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHouseholdApplyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout parameters; use
        // the other overload when the container is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHouseholdApplyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when attachToParent is true, so inflate returns the new root rather
        // than parent, while parent still supplies the root's layout parameters.
        View root = inflater.inflate(R.layout.activity_household_apply, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHouseholdApplyBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores its ID in id before searching, so a break leaves id at the first
        // missing view and only that one is reported. For example, if room_et is absent, the ten
        // lookups before it succeed and id ends as R.id.room_et.
        missingId: {
            id = R.id.address_layout;
            // The typed assignment casts the found view, so a view with this ID but a different
            // class fails with a ClassCastException instead of yielding null.
            LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
            if (addressLayout == null) {
                break missingId;
            }

            id = R.id.address_title;
            NoPaddingTextView addressTitle = ViewBindings.findChildViewById(rootView, id);
            if (addressTitle == null) {
                break missingId;
            }

            id = R.id.area_code;
            TextView areaCode = ViewBindings.findChildViewById(rootView, id);
            if (areaCode == null) {
                break missingId;
            }

            id = R.id.building_et;
            MaterialEditText buildingEt = ViewBindings.findChildViewById(rootView, id);
            if (buildingEt == null) {
                break missingId;
            }

            id = R.id.camera;
            ImageView camera = ViewBindings.findChildViewById(rootView, id);
            if (camera == null) {
                break missingId;
            }

            id = R.id.delete;
            ImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.name;
            MaterialEditText name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.phone;
            MaterialEditText phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            id = R.id.picker;
            CardView picker = ViewBindings.findChildViewById(rootView, id);
            if (picker == null) {
                break missingId;
            }

            id = R.id.picture;
            NoPaddingTextView picture = ViewBindings.findChildViewById(rootView, id);
            if (picture == null) {
                break missingId;
            }

            id = R.id.room_et;
            MaterialEditText roomEt = ViewBindings.findChildViewById(rootView, id);
            if (roomEt == null) {
                break missingId;
            }

            id = R.id.submit;
            TextView submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.unit_et;
            MaterialEditText unitEt = ViewBindings.findChildViewById(rootView, id);
            if (unitEt == null) {
                break missingId;
            }

            // The layout's outermost element must be a LinearLayout, or this cast throws.
            return new ActivityHouseholdApplyBinding((LinearLayout) rootView, addressLayout,
                    addressTitle, areaCode, buildingEt, camera, delete, name, phone, picker, picture,
                    roomEt, submit, unitEt);
        }
        // Converts the number back to its package:id/entry name, so the room_et case above
        // produces a message ending in id/room_et.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
