/*
 * Wraps a MobileContactModel list in list, null until set; accessors return and store that same
 * reference.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class UploadContactResult {
    private List<MobileContactModel> list;

    public List<MobileContactModel> getList() {
        return list;
    }

    public void setList(List<MobileContactModel> list) {
        this.list = list;
    }
}
