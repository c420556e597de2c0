// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

/**
 * This stub has four types; pjsua2 defines more transport types.
 */
public enum pjsip_transport_type_e {
  PJSIP_TRANSPORT_UNSPECIFIED(0),
  PJSIP_TRANSPORT_UDP(1),
  PJSIP_TRANSPORT_TCP(2),
  PJSIP_TRANSPORT_TLS(3);

  private final int value;

  pjsip_transport_type_e(int value) { this.value = value; }

  public final int swigValue() { return value; }

}
