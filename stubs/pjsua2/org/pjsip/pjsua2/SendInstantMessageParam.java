// Stand-in for pjsua2 (PJSIP's SIP stack, native, not served): plain Java with the members the app calls.
package org.pjsip.pjsua2;

public class SendInstantMessageParam {
  private String content = "";
  private String contentType = "text/plain";

  public String getContent() { return content; }

  public void setContent(String content) { this.content = content; }

  public String getContentType() { return contentType; }
}
