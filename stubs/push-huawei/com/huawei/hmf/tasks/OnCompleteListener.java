// Stand-in for the Huawei push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
