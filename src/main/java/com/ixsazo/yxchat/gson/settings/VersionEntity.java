package com.ixsazo.yxchat.gson.settings;

/**
 * Newest app version offered by the server.
 */
public class VersionEntity {
    /** version number as digits, compared with the installed version code */
    private String versionNum;
    /** how the update is offered (forced or optional) */
    private long updateType;
    /** where the apk is downloaded from */
    private String downloadUrl;

    public String getVersionNum() {
        return versionNum;
    }

    public long getUpdateType() {
        return updateType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
