// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class AccountRegConfig {
  private String registrarUri = "";
  private boolean registerOnAdd = true;
  /**
   * This stub has no setter, while pjsua2's has setTimeoutSec.
   */
  private int timeoutSec = 300;

  public String getRegistrarUri() { return registrarUri; }

  public void setRegistrarUri(String registrarUri) { this.registrarUri = registrarUri; }

  public void setRegisterOnAdd(boolean registerOnAdd) { this.registerOnAdd = registerOnAdd; }

  public boolean getRegisterOnAdd() { return registerOnAdd; }

  public int getTimeoutSec() { return timeoutSec; }
}
