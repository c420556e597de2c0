// Stand-in for Matisse (com.zhihu.matisse, image picker; not served): written from the app's calls.
// Picks through the system picker (ACTION_GET_CONTENT / ACTION_PICK, camera when capture is on)
// in PickActivity, which returns the picked Uris and file paths.
package com.zhihu.matisse.engine;

/** Thumbnail loader of Matisse's own grid; the system picker draws its own thumbnails. */
public interface ImageEngine {
}
