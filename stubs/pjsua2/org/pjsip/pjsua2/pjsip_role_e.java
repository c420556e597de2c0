// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public enum pjsip_role_e {
  PJSIP_ROLE_UAC(0),
  PJSIP_ROLE_UAS(1);

  private final int value;

  pjsip_role_e(int value) { this.value = value; }

  public final int swigValue() { return value; }

}
