package com.ixsazo.yxchat.utils;

import com.ixsazo.yxchat.master.base.FlyChat;

/**
 * Reads and writes the bits of a group's rights value (FlyChat.GroupRight) and of an admin's
 * rights value (FlyChat.AdminRight). A right may span several bits, e.g. the media right 62:
 * it is granted only when all of its bits are set, and switching it sets or clears them all.
 */
public class GMSettingUtil {

    /** Text and location: what the "send messages" switch turns on. */
    private static final int SEND_MSG = FlyChat.GroupRight.SEND_TEXT | FlyChat.GroupRight.SEND_POSITION;

    /**
     * Every right that needs the right to send messages: switching that off clears media and
     * link preview too.
     */
    private static final int SEND_ALL = SEND_MSG | FlyChat.GroupRight.SEND_MEDIA | FlyChat.GroupRight.LINK_PREVIEW;

    /** True when every bit of right is set in rights. */
    public static boolean getBoolByRight(int right, int rights) {
        return (rights & right) == right;
    }

    /** rights with every bit of right set (open) or cleared (!open). */
    public static int setSwitchByRight(int right, int rights, boolean open) {
        return open ? rights | right : rights & ~right;
    }

    /**
     * True when members may send messages at all: any send right (text, location, media or link
     * preview) is set. So turning on media or link preview also shows sending as allowed.
     */
    public static boolean getSendMsgRights(int rights) {
        return (rights & SEND_ALL) != 0;
    }

    /**
     * Turning sending on grants text and location; turning it off clears every send right,
     * media and link preview included.
     */
    public static int setSendMsgRights(int rights, boolean open) {
        return open ? rights | SEND_MSG : rights & ~SEND_ALL;
    }
}
