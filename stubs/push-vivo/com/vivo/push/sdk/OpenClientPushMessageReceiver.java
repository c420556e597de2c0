// Stand-in for the vivo push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UnvarnishedMessage;

/** Receives the vivo push service's registration id and pass-through messages. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    /**
     * Empty in this stub; in the vivo SDK, onReceive hands each broadcast on to the callbacks
     * below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }
}
