/*
 * Gson-mapped holder for the system message list returned inside a BaseResponse wrapper.
 */
package com.ixsazo.yxchat.gson.msg;

import java.util.List;

public class MsgSystem {

    private List<SystemMessageItem> msgs;

    public List<SystemMessageItem> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<SystemMessageItem> msgs) {
        this.msgs = msgs;
    }

}
