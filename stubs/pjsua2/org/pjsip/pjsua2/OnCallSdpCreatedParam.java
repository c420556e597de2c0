// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class OnCallSdpCreatedParam {
  private final SdpSession sdp;
  private final SdpSession remSdp;

  OnCallSdpCreatedParam(SdpSession sdp, SdpSession remSdp) {
    this.sdp = sdp;
    this.remSdp = remSdp;
  }

  public SdpSession getSdp() { return sdp; }

  public SdpSession getRemSdp() { return remSdp; }
}
