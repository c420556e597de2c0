// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class AccountMediaConfig {
  private pjmedia_srtp_use srtpUse = pjmedia_srtp_use.PJMEDIA_SRTP_DISABLED;

  public void setSrtpUse(pjmedia_srtp_use srtpUse) { this.srtpUse = srtpUse; }

  public pjmedia_srtp_use getSrtpUse() { return srtpUse; }
}
