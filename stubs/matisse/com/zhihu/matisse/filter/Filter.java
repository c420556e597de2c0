// Stand-in for Matisse (com.zhihu.matisse, image picker; not served): written from the app's calls.
// Picks through the system picker (ACTION_GET_CONTENT / ACTION_PICK, camera when capture is on)
// in PickActivity, which returns the picked Uris and file paths.
package com.zhihu.matisse.filter;

import android.content.Context;
import android.net.Uri;

/**
 * A rule a picked image must meet to be returned (the app's GifSizeFilter extends it).
 * filter returns null when the image at uri (of type mimeType) may be used, else the reason it
 * may not, which the picker shows in a toast.
 */
public abstract class Filter {
    public static final int K = 1024;

    /**
     * Matisse's filter takes an Item and returns an IncapableCause, not a String.
     */
    public abstract String filter(Context context, Uri uri, String mimeType);
}
