package com.ixsazo.yxchat.greendao.model;

/**
 * Content of a QR code: the JSON that QRCodeActivity.createCodeByBase64 writes
 * (time, groupid, uid, project). A group code has a positive groupid; a personal code has groupid 0.
 */
public class QRcodeModel {
    private long groupid;
    private long uid;

    public long getGroupid() {
        return groupid;
    }

    public long getUid() {
        return uid;
    }
}
