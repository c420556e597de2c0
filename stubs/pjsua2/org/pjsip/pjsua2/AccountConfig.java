// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

import org.json.JSONObject;

/** An account's settings; saved into and read back from MyApp's JSON file. */
public class AccountConfig extends PersistentObject {
  private String idUri = "";
  private final AccountRegConfig regConfig = new AccountRegConfig();
  private final AccountSipConfig sipConfig = new AccountSipConfig();
  private final AccountNatConfig natConfig = new AccountNatConfig();
  private final AccountVideoConfig videoConfig = new AccountVideoConfig();
  private final AccountMediaConfig mediaConfig = new AccountMediaConfig();

  public String getIdUri() { return idUri; }

  public void setIdUri(String idUri) { this.idUri = idUri; }

  public AccountRegConfig getRegConfig() { return regConfig; }

  public AccountSipConfig getSipConfig() { return sipConfig; }

  public AccountNatConfig getNatConfig() { return natConfig; }

  public AccountVideoConfig getVideoConfig() { return videoConfig; }

  public AccountMediaConfig getMediaConfig() { return mediaConfig; }

  /**
   * This stub reads only the ID URI, the registrar URI, registerOnAdd, the proxies, the
   * credentials, ICE, the two video auto flags and SRTP use, while pjsua2's own readObject also
   * restores other settings, such as priority and the call, presence and MWI configs.
   */
  @Override
  public void readObject(ContainerNode node) throws Exception {
    ContainerNode acc = node.readContainer("AccountConfig");
    idUri = acc.readString("idUri", "");
    ContainerNode reg = acc.readContainer("regConfig");
    regConfig.setRegistrarUri(reg.readString("registrarUri", ""));
    regConfig.setRegisterOnAdd(reg.readBool("registerOnAdd", true));
    ContainerNode sip = acc.readContainer("sipConfig");
    sipConfig.getProxies().clear();
    ContainerNode proxies = sip.readArray("proxies");
    while (proxies.hasUnread()) sipConfig.getProxies().add(proxies.readString("proxy", ""));
    sipConfig.getAuthCreds().clear();
    ContainerNode creds = sip.readArray("authCreds");
    while (creds.hasUnread()) {
      ContainerNode c = creds.readContainer("AuthCred");
      sipConfig.getAuthCreds().add(new AuthCredInfo(c.readString("scheme", ""), c.readString("realm", ""),
          c.readString("username", ""), c.readInt("dataType", 0), c.readString("data", "")));
    }
    natConfig.setIceEnabled(acc.readContainer("natConfig").readBool("iceEnabled", false));
    ContainerNode video = acc.readContainer("videoConfig");
    videoConfig.setAutoTransmitOutgoing(video.readBool("autoTransmitOutgoing", false));
    videoConfig.setAutoShowIncoming(video.readBool("autoShowIncoming", false));
    // The stub stores SRTP use as the enum constant's name and reads it back with valueOf, which
    // throws on an unknown name, while pjsua2 stores this field as a number.
    mediaConfig.setSrtpUse(pjmedia_srtp_use.valueOf(
        acc.readContainer("mediaConfig").readString("srtpUse", "PJMEDIA_SRTP_DISABLED")));
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    ContainerNode acc = node.writeNewContainer("AccountConfig");
    acc.writeValue("idUri", idUri);
    ContainerNode reg = acc.writeNewContainer("regConfig");
    reg.writeValue("registrarUri", regConfig.getRegistrarUri());
    reg.writeValue("registerOnAdd", regConfig.getRegisterOnAdd());
    ContainerNode sip = acc.writeNewContainer("sipConfig");
    ContainerNode proxies = sip.writeNewArray("proxies");
    for (String p : sipConfig.getProxies()) proxies.writeValue("proxy", p);
    ContainerNode creds = sip.writeNewArray("authCreds");
    for (AuthCredInfo a : sipConfig.getAuthCreds()) {
      ContainerNode c = creds.writeNewContainer("AuthCred");
      c.writeValue("scheme", a.getScheme());
      c.writeValue("realm", a.getRealm());
      c.writeValue("username", a.getUsername());
      c.writeValue("dataType", a.getDataType());
      c.writeValue("data", a.getData() == null ? JSONObject.NULL : a.getData());
    }
    acc.writeNewContainer("natConfig").writeValue("iceEnabled", natConfig.getIceEnabled());
    ContainerNode video = acc.writeNewContainer("videoConfig");
    video.writeValue("autoTransmitOutgoing", videoConfig.getAutoTransmitOutgoing());
    video.writeValue("autoShowIncoming", videoConfig.getAutoShowIncoming());
    acc.writeNewContainer("mediaConfig").writeValue("srtpUse", mediaConfig.getSrtpUse().name());
  }
}
