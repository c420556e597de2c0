// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class OnIncomingCallParam {
  private final int callId;
  private final SipRxData rdata;

  OnIncomingCallParam(int callId, SipRxData rdata) {
    this.callId = callId;
    this.rdata = rdata;
  }

  public int getCallId() { return callId; }

  public SipRxData getRdata() { return rdata; }
}
