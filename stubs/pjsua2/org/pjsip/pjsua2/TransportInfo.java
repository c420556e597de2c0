// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class TransportInfo {
  private final String localName;

  TransportInfo(String localName) { this.localName = localName; }

  /** "host:port" of the bound transport. */
  public String getLocalName() { return localName; }
}
