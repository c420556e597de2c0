// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class EpConfig extends PersistentObject {
  private final UaConfig uaConfig = new UaConfig();
  private final LogConfig logConfig = new LogConfig();

  public UaConfig getUaConfig() { return uaConfig; }

  public LogConfig getLogConfig() { return logConfig; }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    ContainerNode ep = node.readContainer("EpConfig");
    uaConfig.read(ep.readContainer("UaConfig"));
    logConfig.read(ep.readContainer("LogConfig"));
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    // Only UA and log settings are stored; pjsua2's EpConfig also saves its media config.
    ContainerNode ep = node.writeNewContainer("EpConfig");
    uaConfig.write(ep.writeNewContainer("UaConfig"));
    logConfig.write(ep.writeNewContainer("LogConfig"));
  }
}
