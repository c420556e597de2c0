// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class AccountSipConfig {
  private final StringVector proxies = new StringVector();
  private final AuthCredInfoVector authCreds = new AuthCredInfoVector();

  public StringVector getProxies() { return proxies; }

  public AuthCredInfoVector getAuthCreds() { return authCreds; }
}
