/*
 * Holds one list of MsgInfoItemGroupModel entries, null until set; the getter and setter hand that
 * same list reference straight through.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class MsgListModel {
    private List<MsgInfoItemGroupModel> msgs;

    public List<MsgInfoItemGroupModel> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<MsgInfoItemGroupModel> msgs) {
        this.msgs = msgs;
    }
}
