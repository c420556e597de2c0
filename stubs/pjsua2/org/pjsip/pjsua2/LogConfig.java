// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class LogConfig {
  private int level = 5;
  private int consoleLevel = 4;
  private long decor = 0x3ff;
  private LogWriter writer;

  public void setLevel(int level) { this.level = level; }

  public int getLevel() { return level; }

  public void setConsoleLevel(int consoleLevel) { this.consoleLevel = consoleLevel; }

  public long getDecor() { return decor; }

  public void setDecor(long decor) { this.decor = decor; }

  public void setWriter(LogWriter writer) { this.writer = writer; }

  public LogWriter getWriter() { return writer; }

  void read(ContainerNode node) throws Exception {
    level = node.readInt("level", level);
    consoleLevel = node.readInt("consoleLevel", consoleLevel);
    decor = node.readLong("decor", decor);
  }

  /**
   * Only level, consoleLevel and decor are saved; pjsua2's LogConfig also saves message logging
   * and log file settings.
   */
  void write(ContainerNode node) throws Exception {
    node.writeValue("level", level);
    node.writeValue("consoleLevel", consoleLevel);
    node.writeValue("decor", decor);
  }
}
