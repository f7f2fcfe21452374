/*
 * Bit-flag permission sets for groups, combined with bitwise OR and tested with AND. AdminRight
 * holds what an admin may do. GroupRight holds what members of a group may do plus group-wide
 * switches. Each flag is a distinct power of two, so any mix fits in one int.
 */
package com.ixsazo.yxchat.master.base;

public class FlyChat {
    /**
     * Admin permission bits. The default admin set is 0x18F (399): group info, delete message,
     * lock member, stick message, invite and delete user. It leaves out adding, deleting and
     * updating admins.
     */
    public static class AdminRight {
        // 修改群信息
        public final static int CHANGE_GROUP_INFO = 0x01;
        // 撤回消息
        public final static int DELETE_MESSAGE = 0x02;
        // 禁言
        public final static int LOCK_MEMBER = 0x04;
        // 置顶消息
        public final static int STICK_MESSAGE = 0x08;
        // 添加管理员
        public final static int ADD_ADMIN = 0x10;
        // 删除管理员
        public final static int DELETE_ADMIN = 0x20;
        // 修改管理员权限
        public final static int UPDATE_ADMIN = 0x40;
        // 邀请好友进群
        public final static int INVITE_USER_ADMIN = 0x80;
        // 踢人
        public final static int DELETE_USER = 0x100;
        //默认管理员权限
        public final static int DEFAULT_RIGHT_ADMIN = CHANGE_GROUP_INFO | DELETE_MESSAGE |
                LOCK_MEMBER | STICK_MESSAGE | INVITE_USER_ADMIN | DELETE_USER;
    }

    /**
     * Group permission bits. SEND_MEDIA is 62, which is 0x3E, the OR of image, video, file, voice
     * and audio (2+4+8+16+32), so one test covers all of these.
     */
    public static class GroupRight {
        //文本消息
        public final static int SEND_TEXT = 0x01;
        //图片消息
        public final static int SEND_IMAGE = 0x02;
        //视频消息
        public final static int SEND_VIDEO = 0x04;
        //文件消息
        public final static int SEND_FILE = 0x08;
        //语音按钮
        public final static int SEND_VOICE = 0x10;
        //音频消息
        public final static int SEND_AUDIO = 0x20;
        //地址
        public final static int SEND_POSITION = 0x40;
        //媒体
        public final static int SEND_MEDIA = 62;
        //邀请好友
        public final static int INVITE_USER = 0x80;
        //链接预览
        public final static int LINK_PREVIEW = 0x100;
        //全员禁言
        public final static int FULL_BAN = 0x200;
        //私聊
        public final static int PRIVATE_CHAT = 0x400;
        //显示在线人数
        public final static int SHOW_ONLINE = 0x800;
        //允许二维码
        public final static int ALLOW_QRCODE = 0x1000;
        //审核新成员加入
        public final static int REVIEW_APPLY= 0x2000;

        /**
         * The default is 0x97F (2431). It turns on every send flag from text through position,
         * plus link preview and show online. Invite, full ban, private chat, QR code and review
         * apply stay off.
         */
        public final static int DEFAULT_RIGHT =SEND_TEXT|SEND_IMAGE|SEND_VIDEO | SEND_FILE | SEND_VOICE
                | SEND_AUDIO | SEND_POSITION | LINK_PREVIEW|SHOW_ONLINE;

        /**
         * Zero clears every flag, so any AND test against it fails.
         */
        public final static int NO_RIGHT =0;
    }
}
