/*
 * Wallet event whose type is fixed at construction, such as UPDATE_WALLET_EVENT, with an optional
 * numeric id and string payload set afterwards through setters.
 */
package com.ixsazo.yxchat.event;

public class WalletEvent {


    /**
     * 更新钱包信息
     */
    public static final String UPDATE_WALLET_EVENT = "update_wallet_event";

    /**
     * 事件类型
     */
    private String eventType;

    /**
     * Defaults to 0 when never set, so an id of 0 looks the same as no id.
     */
    private long paramId;

    private String paramStr;

    public WalletEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public long getParamId() {
        return paramId;
    }

    public void setParamId(long paramId) {
        this.paramId = paramId;
    }

    public String getParamStr() {
        return paramStr;
    }

    public void setParamStr(String paramStr) {
        this.paramStr = paramStr;
    }
}
