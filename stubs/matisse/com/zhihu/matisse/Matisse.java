// Stand-in for Matisse (com.zhihu.matisse, image picker; not served): written from the app's calls.
// Picks through the system picker (ACTION_GET_CONTENT / ACTION_PICK, camera when capture is on)
// in PickActivity, which returns the picked Uris and file paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.internal.ui.PickActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    /** mediaTypeExclusive: only one of the given types at a time (a system picker filters by type anyway). */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        // mediaTypeExclusive is dropped here, whereas Matisse passes it on to the selection, which
        // when it is true keeps images and videos from being picked together.
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked images' Uris from the result Intent of forResult. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = data.getParcelableArrayListExtra(PickActivity.EXTRA_RESULT_SELECTION);
        // A missing extra gives an empty list in this stub, whereas Matisse returns the extra as
        // it is, which is null when it is absent.
        return uris != null ? uris : new ArrayList<Uri>();
    }

    /** The picked images' file paths from the result Intent of forResult. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = data.getStringArrayListExtra(PickActivity.EXTRA_RESULT_SELECTION_PATH);
        return paths != null ? paths : new ArrayList<String>();
    }

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }
}
