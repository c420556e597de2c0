// Stand-in for Matisse (com.zhihu.matisse, image picker; not served): written from the app's calls.
// Picks through the system picker (ACTION_GET_CONTENT / ACTION_PICK, camera when capture is on)
// in PickActivity, which returns the picked Uris and file paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.ui.PickActivity;

import java.util.ArrayList;
import java.util.Set;

/** The pick request the app builds; forResult starts it. */
public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int orientation = -1;
    private final ArrayList<Filter> filters = new ArrayList<>();

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** The picker's look: the system picker has its own. */
    public SelectionCreator theme(int themeId) {
        return this;
    }

    /** Numbered check marks: the system picker has its own. */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /** Offers the camera beside the picker (needs captureStrategy). */
    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** Picked images a filter refuses are left out of the result. */
    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    /** Thumbnail size of the grid: the system picker lays out its own. */
    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /** Thumbnail scale of the grid: the system picker draws its own. */
    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    /** Thumbnail loader of the grid: the system picker loads its own. */
    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /** Only the chosen media type (images) is shown: the picker asks for those types only. */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    /** Preview toolbar behaviour: the system picker has its own. */
    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    /**
     * Unlike Matisse, which opens its own grid activity, this sends the request to PickActivity,
     * which hands off to the system picker. Filters travel through PickActivity's static field
     * rather than the intent, and without a captureStrategy the camera is never offered.
     */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) return;
        ArrayList<String> types = new ArrayList<>();
        for (MimeType t : mimeTypes) types.add(t.toString());
        Intent intent = new Intent(activity, PickActivity.class)
                .putStringArrayListExtra(PickActivity.EXTRA_MIME_TYPES, types)
                .putExtra(PickActivity.EXTRA_MAX_SELECTABLE, maxSelectable)
                .putExtra(PickActivity.EXTRA_ORIENTATION, orientation);
        if (capture && captureStrategy != null) {
            intent.putExtra(PickActivity.EXTRA_CAPTURE_AUTHORITY, captureStrategy.authority)
                    .putExtra(PickActivity.EXTRA_CAPTURE_PUBLIC, captureStrategy.isPublic)
                    .putExtra(PickActivity.EXTRA_CAPTURE_DIRECTORY, captureStrategy.directory);
        }
        PickActivity.filters = new ArrayList<>(filters);
        Fragment fragment = matisse.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
