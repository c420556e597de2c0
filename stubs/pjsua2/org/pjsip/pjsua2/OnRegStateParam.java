// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class OnRegStateParam {
  private final pjsip_status_code code;
  private final String reason;
  private final int expiration;

  OnRegStateParam(pjsip_status_code code, String reason, int expiration) {
    this.code = code;
    this.reason = reason;
    this.expiration = expiration;
  }

  public pjsip_status_code getCode() { return code; }

  public String getReason() { return reason; }

  public int getExpiration() { return expiration; }
}
