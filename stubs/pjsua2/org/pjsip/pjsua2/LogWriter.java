// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

/** Receives the stack's log lines (MyLogWriter extends it). */
public abstract class LogWriter {
  public abstract void write(LogEntry entry);

  public void delete() {
  }
}
