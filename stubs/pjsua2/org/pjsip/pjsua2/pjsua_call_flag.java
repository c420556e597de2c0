// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

/**
 * This stub has one flag; pjsua2 defines more call flags.
 */
public enum pjsua_call_flag {
  PJSUA_CALL_UNHOLD(1);

  private final int value;

  pjsua_call_flag(int value) { this.value = value; }

  public final int swigValue() { return value; }

}
