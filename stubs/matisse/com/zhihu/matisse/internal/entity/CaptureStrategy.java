// Stand-in for Matisse (com.zhihu.matisse, image picker; not served): written from the app's calls.
// Picks through the system picker (ACTION_GET_CONTENT / ACTION_PICK, camera when capture is on)
// in PickActivity, which returns the picked Uris and file paths.
package com.zhihu.matisse.internal.entity;

/** Where a camera shot is saved: a FileProvider authority and a directory under Pictures. */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
