// Stand-in for the vivo push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.vivo.push.model;

/** A pass-through message from the vivo push service. */
public class UnvarnishedMessage {
}
