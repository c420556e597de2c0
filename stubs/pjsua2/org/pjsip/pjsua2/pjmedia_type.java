// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

/**
 * This stub has only three types; pjsua2 defines more media types.
 */
public enum pjmedia_type {
  PJMEDIA_TYPE_NONE(0),
  PJMEDIA_TYPE_AUDIO(1),
  PJMEDIA_TYPE_VIDEO(2);

  private final int value;

  pjmedia_type(int value) { this.value = value; }

  public final int swigValue() { return value; }

}
