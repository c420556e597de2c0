// Stand-in for the vivo push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.vivo.push;

public interface IPushActionListener {
    /** state 0: done. */
    void onStateChanged(int state);
}
