// Stand-in for Luban (top.zibin.luban, image compressor; not served): written from the app's calls.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread: onStart before the work, then onSuccess or onError for each image. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
