// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

/** A snapshot of a call's state, as Call.getInfo() returns it. */
public class CallInfo {
  private final int id;
  private final pjsip_role_e role;
  private final pjsip_inv_state state;
  private final pjsip_status_code lastStatusCode;
  private final String remoteUri;
  private final String remoteContact;
  private final TimeVal connectDuration;
  private final CallSetting setting;
  private final CallMediaInfoVector media;
  private final int callVideoCount;

  CallInfo(Endpoint.CallRecord r) {
    id = r.id;
    role = r.role;
    state = r.state;
    lastStatusCode = r.lastStatusCode;
    remoteUri = r.remoteUri;
    remoteContact = r.remoteContact;
    long end = r.disconnectedAt > 0 ? r.disconnectedAt : System.currentTimeMillis();
    connectDuration = new TimeVal(r.confirmedAt > 0 ? end - r.confirmedAt : 0);
    setting = r.setting.copy();
    media = new CallMediaInfoVector();
    media.addAll(r.mediaInfo());
    int video = 0;
    if (r.remoteSdp != null) for (String line : r.remoteSdp.split("\r?\n")) if (line.startsWith("m=video")) video++;
    callVideoCount = video;
  }

  public int getId() { return id; }

  public pjsip_role_e getRole() { return role; }

  public pjsip_inv_state getState() { return state; }

  public pjsip_status_code getLastStatusCode() { return lastStatusCode; }

  public String getRemoteUri() { return remoteUri; }

  public String getRemoteContact() { return remoteContact; }

  public TimeVal getConnectDuration() { return connectDuration; }

  public CallSetting getSetting() { return setting; }

  public CallMediaInfoVector getMedia() { return media; }

  /**
   * Not in pjsua2's own API: the video the caller offered, i.e. the m=video lines of the incoming
   * INVITE's SDP, whatever the call was answered with (0 for an outgoing call, whose far end's
   * answer brings the stand-in no SDP).
   */
  public int getCallVideoCount() { return callVideoCount; }
}
