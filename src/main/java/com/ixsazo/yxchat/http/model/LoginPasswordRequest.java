package com.ixsazo.yxchat.http.model;

/**
 * 登录请求
 */
public class LoginPasswordRequest {

    /**
     * Form of /profile/login, sent field by field (CommonUtils.ObjectToMapUtil). type 1 logs in with
     * password (an md5 hash), 2 with the SMS code in checkCode; unset texts are left out.
     */
    private String account;
    private String password;
    private String areaCode;
    private int type;
    private String checkCode;
    private String deviceType;
    private String deviceSubType;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceSubType(String deviceSubType) {
        this.deviceSubType = deviceSubType;
    }
}
