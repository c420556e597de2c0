// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class CallSetting {
  private int flag;
  /**
   * Both counts start at 1 here; pjsua2's plain constructor zeroes them.
   */
  private int audioCount = 1;
  private int videoCount = 1;

  public int getFlag() { return flag; }

  public void setFlag(int flag) { this.flag = flag; }

  public int getAudioCount() { return audioCount; }

  public int getVideoCount() { return videoCount; }

  public void setVideoCount(int videoCount) { this.videoCount = videoCount; }

  CallSetting copy() {
    CallSetting c = new CallSetting();
    c.flag = flag;
    c.audioCount = audioCount;
    c.videoCount = videoCount;
    return c;
  }
}
