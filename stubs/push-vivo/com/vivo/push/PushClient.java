// Stand-in for the vivo push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private boolean initialized;
    private boolean pushOn;
    private String regId;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    /** Fails unless the user agreed to the privacy statement. */
    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.isAgreePrivacyStatement()) {
            throw new VivoPushException("privacy statement not agreed");
        }
        initialized = true;
        pushOn = true;
    }

    /** The registration id of this install, made once; fails before initialize(). */
    public void getRegId(IPushQueryActionListener listener) {
        if (!initialized) {
            listener.onFail(101);
            return;
        }
        // This stub makes the id locally at random; the vivo SDK gets it from the push server.
        if (regId == null) regId = UUID.randomUUID().toString().replace("-", "");
        listener.onSuccess(regId);
    }

    public void turnOffPush(IPushActionListener listener) {
        pushOn = false;
        if (listener != null) listener.onStateChanged(initialized ? 0 : 101);
    }
}
