// Stand-in for the Xiaomi push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static boolean disabled;

    /** The push service's own notifications: none are shown here. */
    public static void clearNotification(Context context) {
    }

    public static void disablePush(Context context) {
        disabled = true;
    }
}
