// Stand-in for the HeyTap push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.heytap.msp.push.mode;

/** A data message from the HeyTap push service. */
public class DataMessage {
}
