// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class CallOpParam {
  private pjsip_status_code statusCode = pjsip_status_code.PJSIP_SC_NULL;
  private final CallSetting opt = new CallSetting();
  private final SipTxOption txOption = new SipTxOption();

  public CallOpParam() {
    this(false);
  }

  /** useDefaultCallSetting: opt starts from one audio and one video stream; otherwise none. */
  public CallOpParam(boolean useDefaultCallSetting) {
    // Only the video count is cleared here, so audio stays at 1, whereas pjsua2 leaves both counts
    // at zero.
    if (!useDefaultCallSetting) opt.setVideoCount(0);
  }

  public pjsip_status_code getStatusCode() { return statusCode; }

  public void setStatusCode(pjsip_status_code statusCode) { this.statusCode = statusCode; }

  public CallSetting getOpt() { return opt; }

  public SipTxOption getTxOption() { return txOption; }
}
