// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public enum pjsua_call_media_status {
  PJSUA_CALL_MEDIA_NONE(0),
  PJSUA_CALL_MEDIA_ACTIVE(1),
  PJSUA_CALL_MEDIA_LOCAL_HOLD(2),
  PJSUA_CALL_MEDIA_REMOTE_HOLD(3),
  PJSUA_CALL_MEDIA_ERROR(4);

  private final int value;

  pjsua_call_media_status(int value) { this.value = value; }

  public final int swigValue() { return value; }

}
