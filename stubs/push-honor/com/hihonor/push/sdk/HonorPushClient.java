// Stand-in for the Honor push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private Context context;
    private boolean notificationCenterOn = true;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext();
    }

    public void turnOffNotificationCenter(HonorPushCallback<Void> callback) {
        setNotificationCenter(false, callback);
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        setNotificationCenter(true, callback);
    }

    private void setNotificationCenter(boolean on, HonorPushCallback<Void> callback) {
        if (context == null) {
            if (callback != null) callback.onFailure(-1, "HonorPushClient not initialised");
            return;
        }
        notificationCenterOn = on;
        if (callback != null) callback.onSuccess(null);
    }
}
