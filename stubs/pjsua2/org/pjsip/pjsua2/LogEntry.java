// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

/** One line of the stack's log, handed to the LogWriter set in LogConfig. */
public class LogEntry {
  private final int level;
  private final String msg;
  private final String threadName;

  LogEntry(int level, String msg, String threadName) {
    this.level = level;
    this.msg = msg;
    this.threadName = threadName;
  }

  public int getLevel() { return level; }

  public String getMsg() { return msg; }

  public String getThreadName() { return threadName; }
}
