package com.ixsazo.yxchat.master.activity.browser;

import java.io.Serializable;

/**
 * One page of the media browser: a picture or video of a message, with its full-size and
 * thumbnail URLs. Passed to FlyBrowserActivity in the intent, hence Serializable.
 */
public class FlyBrowserData implements Serializable {

    private long clientMsgId;
    /** Message type of the item: 3 is a video, anything else is shown as a picture. */
    private int type;
    private String rawUrl;
    private String thumbUrl;

    public void setClientMsgId(long clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
