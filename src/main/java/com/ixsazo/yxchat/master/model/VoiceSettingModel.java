/*
 * Stores six string settings per uid in a LitePal table, three plain ones and three whose names
 * begin with Group. Accessors read and write fields directly with no checks or defaults, so unset
 * strings stay null.
 */
package com.ixsazo.yxchat.master.model;

import org.litepal.crud.LitePalSupport;

public class VoiceSettingModel extends LitePalSupport {
    /**
     * A plain column, not LitePal's own id; nothing here makes it unique, so several rows may
     * share one uid.
     */
    private long uid;
    private String remind;
    private String preview;
    private String voice;
    /**
     * LitePal derives column names from field names, so renaming these capitalised fields,
     * including GroupVioce, changes which column they map to.
     */
    private String GroupRemind;
    private String GroupPreview;

    private String GroupVioce;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getGroupRemind() {
        return GroupRemind;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this qualifier.
     */
    public void setGroupRemind(String groupRemind) {
        GroupRemind = groupRemind;
    }

    public String getGroupPreview() {
        return GroupPreview;
    }

    public void setGroupPreview(String groupPreview) {
        GroupPreview = groupPreview;
    }

    public String getGroupVioce() {
        return GroupVioce;
    }

    public void setGroupVioce(String groupVioce) {
        GroupVioce = groupVioce;
    }
}
