// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class AudDevManager {
  /**
   * These are fixed ports, while pjsua2's reach the sound device.
   */
  private final AudioMedia capture = new AudioMedia("capture");
  private final AudioMedia playback = new AudioMedia("playback");

  public AudioMedia getCaptureDevMedia() throws Exception { return capture; }

  public AudioMedia getPlaybackDevMedia() throws Exception { return playback; }
}
