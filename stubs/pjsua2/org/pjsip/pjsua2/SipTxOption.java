// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class SipTxOption {
  private SipHeaderVector headers = new SipHeaderVector();

  public void setHeaders(SipHeaderVector headers) { this.headers = headers; }

  public SipHeaderVector getHeaders() { return headers; }
}
