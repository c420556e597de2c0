// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class AuthCredInfo {
  private final String scheme;
  private final String realm;
  private final String username;
  private final int dataType;
  private final String data;

  public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
    this.scheme = scheme;
    this.realm = realm;
    this.username = username;
    this.dataType = dataType;
    this.data = data;
  }

  public String getUsername() { return username; }

  /**
   * These getters are package-private here, while pjsua2 makes them public.
   */
  String getScheme() { return scheme; }

  String getRealm() { return realm; }

  int getDataType() { return dataType; }

  String getData() { return data; }
}
