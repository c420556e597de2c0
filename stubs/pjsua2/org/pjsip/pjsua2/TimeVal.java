// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class TimeVal {
  private final long sec;
  private final long msec;

  TimeVal(long millis) {
    sec = millis / 1000;
    msec = millis % 1000;
  }

  public long getSec() { return sec; }

  public long getMsec() { return msec; }
}
