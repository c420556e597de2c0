// Stand-in for the Honor push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
