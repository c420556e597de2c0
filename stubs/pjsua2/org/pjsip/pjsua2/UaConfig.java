// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class UaConfig {
  private String userAgent = "";
  private int threadCnt = 1;
  private boolean mainThreadOnly;

  public void setUserAgent(String userAgent) { this.userAgent = userAgent; }

  public String getUserAgent() { return userAgent; }

  public void setThreadCnt(int threadCnt) { this.threadCnt = threadCnt; }

  public void setMainThreadOnly(boolean mainThreadOnly) { this.mainThreadOnly = mainThreadOnly; }

  /**
   * pjsua2's UaConfig is a PersistentObject with public readObject and writeObject; this stub
   * offers only package-private read and write.
   */
  void read(ContainerNode node) throws Exception {
    userAgent = node.readString("userAgent", userAgent);
    threadCnt = node.readInt("threadCnt", threadCnt);
    mainThreadOnly = node.readBool("mainThreadOnly", mainThreadOnly);
  }

  void write(ContainerNode node) throws Exception {
    node.writeValue("userAgent", userAgent);
    node.writeValue("threadCnt", threadCnt);
    node.writeValue("mainThreadOnly", mainThreadOnly);
  }
}
