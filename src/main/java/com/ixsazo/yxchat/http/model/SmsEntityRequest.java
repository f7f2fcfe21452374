package com.ixsazo.yxchat.http.model;

/**
 * 发送短信验证码
 */
public class SmsEntityRequest {

    /**
     * Form of /profile/sendCode: the phone number without area code, the area code without "+",
     * the code's purpose (1 register, 2 reset password, 3 change phone, 4 login) and the device.
     */
    private String account;
    private String areaCode;
    private int type;
    private String deviceId;
    private String deviceType;
}
