package com.ixsazo.yxchat.master.model;

import org.litepal.crud.LitePalSupport;

/**
 * Where the link (long connection) server is and how to log in to it; from the login answer and
 * /user/token.
 */
public class LinkInfoModel extends LitePalSupport {
    /** sent as tokenId when the link logs in */
    private String authId;
    private String majorLinkIp;
    private int majorLinkPort;
    private String secondaryLinkIp;
    private int secondaryLinkPort;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getMajorLinkIp() {
        return majorLinkIp;
    }

    public void setMajorLinkIp(String majorLinkIp) {
        this.majorLinkIp = majorLinkIp;
    }

    public int getMajorLinkPort() {
        return majorLinkPort;
    }

    public void setMajorLinkPort(int majorLinkPort) {
        this.majorLinkPort = majorLinkPort;
    }

    public String getSecondaryLinkIp() {
        return secondaryLinkIp;
    }

    public void setSecondaryLinkIp(String secondaryLinkIp) {
        this.secondaryLinkIp = secondaryLinkIp;
    }

    public int getSecondaryLinkPort() {
        return secondaryLinkPort;
    }

    public void setSecondaryLinkPort(int secondaryLinkPort) {
        this.secondaryLinkPort = secondaryLinkPort;
    }
}
