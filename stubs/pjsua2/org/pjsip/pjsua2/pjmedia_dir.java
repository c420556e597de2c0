// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public enum pjmedia_dir {
  PJMEDIA_DIR_NONE(0),
  PJMEDIA_DIR_ENCODING(1),
  PJMEDIA_DIR_DECODING(2),
  PJMEDIA_DIR_ENCODING_DECODING(3);

  private final int value;

  pjmedia_dir(int value) { this.value = value; }

  public final int swigValue() { return value; }

}
