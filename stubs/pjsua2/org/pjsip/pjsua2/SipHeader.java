// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class SipHeader {
  private String hName;
  private String hValue;

  public void setHName(String hName) { this.hName = hName; }

  public String getHName() { return hName; }

  public void setHValue(String hValue) { this.hValue = hValue; }

  public String getHValue() { return hValue; }
}
