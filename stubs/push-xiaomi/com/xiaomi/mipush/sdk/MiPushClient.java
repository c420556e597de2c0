// Stand-in for the Xiaomi push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    private static boolean disabled;
    private static String regId;

    /**
     * Registers this install (id made once) and hands the "register" result to the app's receivers
     * of com.xiaomi.mipush.RECEIVE_MESSAGE, as the push service does.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        disabled = false;
        // This stub makes the id locally at random and calls each receiver directly on this
        // thread; Xiaomi's id comes from its push server and reaches receivers by broadcast.
        if (regId == null) regId = UUID.randomUUID().toString().replace("-", "");
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                ((PushMessageReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
                        .onCommandResult(context, new MiPushCommandMessage("register", 0, Collections.singletonList(regId)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The push service's own notifications: none are shown here. */
    public static void clearNotification(Context context) {
    }

    public static void disablePush(Context context) {
        disabled = true;
    }
}
