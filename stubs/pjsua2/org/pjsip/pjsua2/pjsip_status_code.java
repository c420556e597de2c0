// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

/**
 * This stub has a few codes; pjsua2 defines every PJSIP status code.
 */
public enum pjsip_status_code {
  PJSIP_SC_NULL(0),
  PJSIP_SC_TRYING(100),
  PJSIP_SC_RINGING(180),
  PJSIP_SC_QUEUED(182),
  PJSIP_SC_OK(200),
  PJSIP_SC_NOT_FOUND(404),
  PJSIP_SC_REQUEST_TIMEOUT(408),
  PJSIP_SC_BUSY_HERE(486),
  PJSIP_SC_REQUEST_TERMINATED(487),
  PJSIP_SC_DECLINE(603);

  private final int value;

  pjsip_status_code(int value) { this.value = value; }

  public final int swigValue() { return value; }

}
