// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class OnInstantMessageParam {
  private final String fromUri;
  private final String toUri;
  private final String contactUri;
  private final String contentType;
  private final String msgBody;

  OnInstantMessageParam(String fromUri, String toUri, String contactUri, String contentType, String msgBody) {
    this.fromUri = fromUri;
    this.toUri = toUri;
    this.contactUri = contactUri;
    this.contentType = contentType;
    this.msgBody = msgBody;
  }

  public String getFromUri() { return fromUri; }

  public String getToUri() { return toUri; }

  public String getContactUri() { return contactUri; }

  public String getContentType() { return contentType; }

  public String getMsgBody() { return msgBody; }
}
