// Stand-in for the vivo push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String value);

    void onFail(Integer errorCode);
}
