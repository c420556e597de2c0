// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class AccountVideoConfig {
  private boolean autoTransmitOutgoing;
  private boolean autoShowIncoming;

  public void setAutoTransmitOutgoing(boolean value) { this.autoTransmitOutgoing = value; }

  public boolean getAutoTransmitOutgoing() { return autoTransmitOutgoing; }

  public void setAutoShowIncoming(boolean value) { this.autoShowIncoming = value; }

  public boolean getAutoShowIncoming() { return autoShowIncoming; }
}
