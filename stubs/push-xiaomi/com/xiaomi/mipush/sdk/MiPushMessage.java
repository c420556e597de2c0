// Stand-in for the Xiaomi push SDK (a vendor push host; not served): plain, with the members the app
// calls. No push service is reached; calls keep their state and answer at once.
package com.xiaomi.mipush.sdk;

/** A message from the Xiaomi push service; content is its payload text. */
public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
