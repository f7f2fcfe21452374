package com.ixsazo.yxchat.utils;

import android.text.TextUtils;

import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.AddFriendItemModel;
import com.ixsazo.yxchat.master.model.BlackListModel;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupBlackModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.RightsModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;

/**
 * The name shown for a person. A person's own name is the first name, else the user name. A
 * friend is shown by the remark I gave them, if any. In a group the member's remark is the alias
 * they chose for that group; my remark of them as a friend still comes first. A null model
 * gives "".
 */
public class ShowNameUtils {

    public static String showName(ContactModel contact) {
        if (contact == null) {
            return "";
        }
        return firstNonEmpty(contact.getRemark(), contact.getFirstName(), contact.getUsername());
    }

    /** A friend's own name, ignoring the remark I gave them. */
    public static String showNameNoRemark(ContactModel contact) {
        if (contact == null) {
            return "";
        }
        return firstNonEmpty(contact.getFirstName(), contact.getUsername());
    }

    /** The current user's own name. */
    public static String showName(UserInfoModel userInfo) {
        if (userInfo == null) {
            return "";
        }
        return firstNonEmpty(userInfo.getFirstName(), userInfo.getUsername());
    }

    public static String showName(GroupMemberModel member) {
        if (member == null) {
            return "";
        }
        return firstNonEmpty(friendRemark(member.getUid()), member.getRemark(), member.getFirstName(), member.getUsername());
    }

    /**
     * The name an @-mention inserts: the member's group alias or own name, as every member of
     * the group sees it, never my private remark.
     */
    public static String showNameAlt(GroupMemberModel member) {
        if (member == null) {
            return "";
        }
        return firstNonEmpty(member.getRemark(), member.getFirstName(), member.getUsername());
    }

    public static String showName(GroupAdminModel admin) {
        if (admin == null) {
            return "";
        }
        return firstNonEmpty(friendRemark(admin.getUid()), admin.getRemark(), admin.getFirstName(), admin.getUsername());
    }

    public static String showName(RightsModel rights) {
        if (rights == null) {
            return "";
        }
        return firstNonEmpty(friendRemark(rights.getUid()), rights.getRemark(), rights.getFirstName(), rights.getUsername());
    }

    public static String showName(GroupBlackModel black) {
        if (black == null) {
            return "";
        }
        return firstNonEmpty(friendRemark(black.getUid()), black.getRemark(), black.getFirstName(), black.getUsername());
    }

    /** A blocked friend. */
    public static String showName(BlackListModel black) {
        if (black == null) {
            return "";
        }
        return firstNonEmpty(black.getRemark(), black.getFirstName(), black.getUsername());
    }

    /** The requester of a friend or group-join request. */
    public static String showName(AddFriendItemModel request) {
        if (request == null) {
            return "";
        }
        return firstNonEmpty(request.getFirstName(), request.getUsername());
    }

    /** The remark of my friend with this uid, or null when none is stored. */
    private static String friendRemark(Object uid) {
        if (uid == null) {
            return null;
        }
        ContactModel contact = DataBaseManager.getInstance().getContactById(String.valueOf(uid));
        return contact == null ? null : contact.getRemark();
    }

    private static String firstNonEmpty(String... names) {
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "";
    }
}
