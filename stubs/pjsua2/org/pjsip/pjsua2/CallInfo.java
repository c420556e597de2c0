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

  /** The number of video streams the call has. */
  public int getCallVideoCount() {
    int n = 0;
    for (CallMediaInfo m : media) if (m.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO) n++;
    return n;
  }
}
