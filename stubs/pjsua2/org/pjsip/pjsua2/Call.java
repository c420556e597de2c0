// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

/**
 * A call of an account. Its state lives in the Endpoint's call table; each operation changes it
 * the way the SIP exchange would and calls back onCallState / onCallMediaState (on the calling
 * thread). The far end is played through Endpoint's run hooks (deliverIncomingCall, remoteAnswer,
 * remoteHangup).
 */
public class Call {
  private final Account account;
  private int id;

  /** callId: a call the stack already has (an incoming one), or INVALID_ID (-1) for a new one. */
  public Call(Account acc, int callId) {
    this.account = acc;
    this.id = callId;
    if (callId != pjsua2.INVALID_ID) Endpoint.instance().bind(callId, this);
  }

  public int getId() { return id; }

  Account getAccount() { return account; }

  private Endpoint.CallRecord record() throws Exception {
    Endpoint.CallRecord r = Endpoint.instance().record(id);
    if (r == null) throw new Exception("call " + id + " is not known to the stack");
    return r;
  }

  public boolean isActive() {
    Endpoint.CallRecord r = Endpoint.instance().record(id);
    return r != null && r.state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
  }

  public CallInfo getInfo() throws Exception {
    return new CallInfo(record());
  }

  public void makeCall(String dstUri, CallOpParam prm) throws Exception {
    if (id != pjsua2.INVALID_ID) throw new Exception("call " + id + " already made");
    if (dstUri == null || !dstUri.contains("sip:")) throw new Exception("invalid URI " + dstUri);
    id = Endpoint.instance().newOutgoingCall(this, dstUri, prm);
  }

  public void answer(CallOpParam prm) throws Exception {
    Endpoint.instance().answer(record(), prm);
  }

  public void hangup(CallOpParam prm) throws Exception {
    Endpoint.instance().hangup(record(), prm.getStatusCode(), true);
  }

  public void setHold(CallOpParam prm) throws Exception {
    // prm is ignored here, while pjsua2 uses its options and headers in the hold re-INVITE.
    Endpoint.instance().hold(record(), true);
  }

  public void reinvite(CallOpParam prm) throws Exception {
    Endpoint.CallRecord r = record();
    // This does nothing unless the call is held or UNHOLD is set, while pjsua2 sends a re-INVITE
    // in every case.
    if ((prm.getOpt().getFlag() & pjsua_call_flag.PJSUA_CALL_UNHOLD.swigValue()) != 0 || r.held) {
      r.setting = prm.getOpt().copy();
      Endpoint.instance().hold(r, false);
    }
  }

  public void sendInstantMessage(SendInstantMessageParam prm) throws Exception {
    Endpoint.instance().sent(record(), "MESSAGE " + prm.getContentType() + ": " + prm.getContent());
  }

  public void dialDtmf(String digits) throws Exception {
    Endpoint.CallRecord r = record();
    if (r.state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) throw new Exception("call not confirmed");
    Endpoint.instance().sent(r, "DTMF " + digits);
  }

  /** The call's media at index med_idx: the audio port while audio is active, else null. */
  public Media getMedia(long medIdx) {
    Endpoint.CallRecord r = Endpoint.instance().record(id);
    // Only index 0 can be audio here, while pjsua2 indexes every media line of the SDP.
    return r != null && medIdx == 0 && r.audioActive() ? r.audio : null;
  }

  public void delete() {
    Endpoint.instance().unbind(id, this);
  }

  public void onCallState(OnCallStateParam prm) {
  }

  public void onCallMediaState(OnCallMediaStateParam prm) {
  }

  public void onCallSdpCreated(OnCallSdpCreatedParam prm) {
  }

  public void onCallTxOffer(OnCallTxOfferParam prm) {
  }
}
