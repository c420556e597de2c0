// Stand-in for the HeyTap push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    private static Context context;
    private static boolean paused;

    /**
     * needLog is ignored in this stub; the HeyTap SDK uses it to turn on its logging.
     */
    public static void init(Context context, boolean needLog) {
        HeytapPushManager.context = context.getApplicationContext();
    }

    /** The push service's own notifications: none are shown here. */
    public static void clearNotifications() {
    }

    public static void pausePush() {
        paused = true;
    }

    public static void resumePush() {
        paused = false;
    }
}
