package com.ixsazo.yxchat.master.model;

import org.litepal.crud.LitePalSupport;

/**
 * Answer of a login. UCManager.saveLoginInfo stores it and its user and link info as one row each;
 * the nested objects are not columns of this table.
 */
public class LoginInfoModel extends LitePalSupport {
    /** session token sent with every request */
    private String tokenId;
    /** secret for signing file downloads */
    private String fileAuthId;
    private UserInfoModel userInfo;
    private LinkInfoModel linkInfo;

    public String getTokenId() {
        return tokenId;
    }

    public String getFileAuthId() {
        return fileAuthId;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public LinkInfoModel getLinkInfo() {
        return linkInfo;
    }
}
