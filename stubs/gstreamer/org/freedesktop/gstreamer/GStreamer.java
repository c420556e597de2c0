// Stand-in for GStreamer for Android's org.freedesktop.gstreamer.GStreamer (native, not served):
// the libraries are the gcc-built stand-ins (stubs/gstreamer/gstreamer_standin.c), loaded by
// CommunityApplication; there are no plugins or fonts to set up for a context.
package org.freedesktop.gstreamer;

import android.content.Context;

public final class GStreamer {
    public static synchronized void init(Context context) throws Exception {
        // Only a null context is rejected here and nothing native is started, whereas GStreamer
        // for Android's init runs its native setup and throws when that fails.
        if (context == null) throw new Exception("GStreamer.init needs a Context");
    }
}
