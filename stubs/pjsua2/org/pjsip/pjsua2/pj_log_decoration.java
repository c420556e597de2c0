// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public enum pj_log_decoration {
  PJ_LOG_HAS_NEWLINE(1),
  PJ_LOG_HAS_CR(2);

  private final int value;

  pj_log_decoration(int value) { this.value = value; }

  public final int swigValue() { return value; }

}
