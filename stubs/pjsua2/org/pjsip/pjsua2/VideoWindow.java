// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class VideoWindow {
  private final int id;

  public VideoWindow(int id) { this.id = id; }

  int getId() { return id; }

  /**
   * Empty in this stub; in pjsua2, delete() frees the native object.
   */
  public void delete() {
  }
}
