/*
 * Shared constants used across the app. Network state codes run 0 to 2, complaint target codes and
 * input status and type codes are 0 and 1. Privacy values are strings that go with numeric setting
 * ids 1 to 4. The customer ID is Long.MAX_VALUE minus one.
 */
package com.ixsazo.yxchat.master.base;

public class ConstantConfig {
    /**
     * Network state codes: none 0, wifi 1, mobile 2.
     */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    // 投诉群聊
    public static final int COMPLAINT_TYPE_GROUP = 1;
    // 投诉个人
    public static final int COMPLAINT_TYPE_PERSONAL = 0;

    /**
     * Input status: 0 when input ends, 1 when it starts.
     */
    public static final int INPUT_STATUS_END = 0;
    public static final int INPUT_STATUS_START = 1;
    // 发送文字
    public static final int INPUT_TPYE_TEXT = 0;
    // 发送语音
    public static final int INPUT_TYPE_VOICE = 1;

    public static final String BUGTAGS_APP_KEY = "YOUR_BUGTAGS_APP_KEY";
    public static final String BUGTAGS_APP_SECRET = "YOUR_BUGTAGS_APP_SECRET";

    /**
     * Privacy setting values are the string constants ALL, NONE and FRIEND, applied to the setting
     * ids that follow.
     */
    public static final String STRANGER = "stranger";
    /**
     * 公开
     */
    public static final String PRIVACY_VALUE_ALL = "ALL";

    /**
     * 私密
     */
    public static final String PRIVACY_VALUE_NONE = "NONE";
    /**
     * 仅好友
     */
    public static final String PRIVACY_VALUE_CONTACT = "FRIEND";

    /**
     * 最后上线时间
     */
    public static final int PRAVICY_SET_LAST_LOGIN = 1;
    /**
     * 允许谁向我发起通话
     */
    public static final int PRAVICY_SET_SEND_CALL = 2;
    /**
     * 显示手机号
     */
    public static final int PRAVICY_SET_SHOW_MOBILE = 3;
    /**
     * 允许谁向我发送消息
     */
    public static final int PRAVICY_SET_SEND_MESSAGE = 4;

    // 客服ID
    public static final long CUSTOMER_ID = 9223372036854775806L;
    /**
     * Kept next to CUSTOMER_ID; its value 9 is defined here only.
     */
    public static final int CUSTOMER_CON_TYPE = 9;
}
