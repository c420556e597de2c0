// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class TransportConfig extends PersistentObject {
  private int port;

  public void setPort(int port) { this.port = port; }

  public int getPort() { return port; }

  @Override
  public void readObject(ContainerNode node) throws Exception {
    port = node.readContainer("TransportConfig").readInt("port", 0);
  }

  @Override
  public void writeObject(ContainerNode node) throws Exception {
    node.writeNewContainer("TransportConfig").writeValue("port", port);
  }
}
