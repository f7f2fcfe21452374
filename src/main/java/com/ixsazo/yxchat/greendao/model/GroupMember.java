package com.ixsazo.yxchat.greendao.model;

import java.io.Serializable;

/**
 * Element type of the member lists that the chat-file screens receive under "member_data" and
 * only hand on to their pages.
 */
public class GroupMember implements Serializable {
    private static final long serialVersionUID = 1L;
}
