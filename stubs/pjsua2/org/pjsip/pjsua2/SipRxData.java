// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

/** A received SIP message. */
public class SipRxData {
  private final String wholeMsg;
  private final String srcAddress;
  private final String info;

  SipRxData(String wholeMsg, String srcAddress) {
    this.wholeMsg = wholeMsg;
    this.srcAddress = srcAddress;
    String firstLine = wholeMsg.split("\r?\n", 2)[0];
    // Here info is only the first token and the source.
    this.info = firstLine.split(" ")[0] + " from " + srcAddress;
  }

  public String getWholeMsg() { return wholeMsg; }

  public String getSrcAddress() { return srcAddress; }

  public String getInfo() { return info; }
}
