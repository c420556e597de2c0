// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class CallMediaInfo {
  private final pjmedia_type type;
  private final pjsua_call_media_status status;
  private final pjmedia_dir dir;
  private final int videoIncomingWindowId;

  CallMediaInfo(pjmedia_type type, pjsua_call_media_status status, pjmedia_dir dir, int videoIncomingWindowId) {
    this.type = type;
    this.status = status;
    this.dir = dir;
    this.videoIncomingWindowId = videoIncomingWindowId;
  }

  public pjmedia_type getType() { return type; }

  public pjsua_call_media_status getStatus() { return status; }

  public pjmedia_dir getDir() { return dir; }

  public int getVideoIncomingWindowId() { return videoIncomingWindowId; }
}
