// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The groups the server holds: members with their alias and push setting, the owner, admins with
 * their rights, the group's rights and the members' own rights (exceptions), the blacklist, join
 * requests waiting for review, and each user's saved groups. Rights are the app's bits
 * (FlyChat.GroupRight, FlyChat.AdminRight). Callers lock this object around what they read and
 * change (its own methods do).
 */
final class Groups {

    // FlyChat.GroupRight
    static final int SEND_TEXT = 0x01;
    static final int SEND_IMAGE = 0x02;
    static final int SEND_VIDEO = 0x04;
    static final int SEND_FILE = 0x08;
    static final int SEND_VOICE = 0x10;
    static final int INVITE_USER = 0x80;
    static final int FULL_BAN = 0x200;
    static final int REVIEW_APPLY = 0x2000;
    /** Text, media, position, link preview and online count. */
    static final int DEFAULT_RIGHTS = 0x97F;

    // FlyChat.AdminRight
    static final int CHANGE_GROUP_INFO = 0x01;
    static final int LOCK_MEMBER = 0x04;
    static final int STICK_MESSAGE = 0x08;
    static final int ADD_ADMIN = 0x10;
    static final int DELETE_ADMIN = 0x20;
    static final int UPDATE_ADMIN = 0x40;
    static final int INVITE_USER_ADMIN = 0x80;
    static final int DELETE_USER = 0x100;
    /** Every admin right: what the owner holds. */
    static final int ALL_ADMIN_RIGHTS = 0x1FF;

    /** roleLevel values of the app's member models. */
    static final int ROLE_MEMBER = 0;
    static final int ROLE_OWNER = 1;
    static final int ROLE_ADMIN = 2;

    /** One group. */
    static final class Group {
        final long gid;
        String name;
        long ownerUid;
        String avatar = "";
        String announcement = "";
        String description = "";
        int rights = DEFAULT_RIGHTS;
        /** member uid → push setting (1 on, 0 muted), in the order they joined */
        final Map<Long, Integer> pushable = new LinkedHashMap<>();
        /** member uid → the alias they gave themselves in the group */
        final Map<Long, String> remarks = new HashMap<>();
        /** admin uid → admin rights */
        final Map<Long, Integer> admins = new LinkedHashMap<>();
        /** member uid → the member's own rights, used instead of the group's */
        final Map<Long, Integer> exceptions = new LinkedHashMap<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        /** uid asking to join → the member whose QR code they scanned */
        final Map<Long, Long> applies = new LinkedHashMap<>();
        /** The stuck message's msgId, 0 for none. */
        long stickMsgId;
        /** The uploaded avatar picture: its type and bytes, kept under avatarVersion. */
        String avatarType = "";
        byte[] avatarBytes;
        int avatarVersion;

        Group(long gid, String name, long ownerUid) {
            this.gid = gid;
            this.name = name;
            this.ownerUid = ownerUid;
        }

        boolean isMember(long uid) {
            return pushable.containsKey(uid);
        }

        int roleLevel(long uid) {
            return uid == ownerUid ? ROLE_OWNER : admins.containsKey(uid) ? ROLE_ADMIN : ROLE_MEMBER;
        }

        /** The owner holds every admin right, an admin those given, a member none. */
        boolean hasAdminRight(long uid, int right) {
            if (uid == ownerUid) {
                return true;
            }
            Integer given = admins.get(uid);
            return given != null && (given & right) == right;
        }

        /** A plain member's rights: their own if they have an exception, else the group's. */
        int memberRights(long uid) {
            Integer own = exceptions.get(uid);
            return own != null ? own : rights;
        }

        /** roleRights as the app reads it: admin rights, an exception's rights, or 0. */
        int roleRights(long uid) {
            if (uid == ownerUid) {
                return ALL_ADMIN_RIGHTS;
            }
            Integer rights = admins.containsKey(uid) ? admins.get(uid) : exceptions.get(uid);
            return rights == null ? 0 : rights;
        }

        void addMember(long uid) {
            if (!pushable.containsKey(uid)) {
                pushable.put(uid, 1);
            }
            applies.remove(uid);
        }

        void removeMember(long uid) {
            pushable.remove(uid);
            remarks.remove(uid);
            admins.remove(uid);
            exceptions.remove(uid);
        }

        List<Long> members() {
            return new ArrayList<>(pushable.keySet());
        }
    }

    private long nextGid = 500001;
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    /** uid → gids of the groups the user saved to their group list */
    private final Map<Long, Set<Long>> saved = new HashMap<>();

    /** A new group of the owner and the members, pushes on for all. */
    synchronized Group create(long ownerUid, String name, Collection<Long> memberUids) {
        Group group = new Group(nextGid++, name, ownerUid);
        group.addMember(ownerUid);
        for (long uid : memberUids) {
            group.addMember(uid);
        }
        groups.put(group.gid, group);
        return group;
    }

    synchronized Group get(long gid) {
        return groups.get(gid);
    }

    /** The group with this id that uid is a member of, or null. */
    synchronized Group memberGroup(long gid, long uid) {
        Group group = groups.get(gid);
        return group != null && group.isMember(uid) ? group : null;
    }

    /** The members of the group, none when there is no such group. */
    synchronized List<Long> members(long gid) {
        Group group = groups.get(gid);
        return group == null ? new ArrayList<Long>() : group.members();
    }

    /**
     * True when uid may send a message of this type to the group: a member, and for a plain member
     * the group is not muted and their rights hold the type's send right. A recall is always let
     * through (the router checks it).
     */
    synchronized boolean maySend(long gid, long uid, int msgType) {
        Group group = groups.get(gid);
        if (group == null || !group.isMember(uid)) {
            return false;
        }
        if (group.roleLevel(uid) != ROLE_MEMBER || msgType == 5) {
            return true;
        }
        if ((group.rights & FULL_BAN) != 0) {
            return false;
        }
        int rights = group.memberRights(uid);
        switch (msgType) {
            case 0:
            case 21:
                return (rights & SEND_TEXT) != 0;
            case 2:
                return (rights & SEND_IMAGE) != 0;
            case 3:
                return (rights & SEND_VIDEO) != 0;
            case 4:
                return (rights & SEND_VOICE) != 0;
            case 6:
                return (rights & SEND_FILE) != 0;
            default:
                return true;
        }
    }

    /** Adds (save true) or removes the group from uid's saved groups. */
    synchronized void save(long uid, long gid, boolean save) {
        Set<Long> set = saved.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            saved.put(uid, set);
        }
        if (save) {
            set.add(gid);
        } else {
            set.remove(gid);
        }
    }

    synchronized boolean isSaved(long uid, long gid) {
        Set<Long> set = saved.get(uid);
        return set != null && set.contains(gid);
    }

    /** uid's saved groups that still have uid as a member, in the order saved. */
    synchronized List<Group> saved(long uid) {
        List<Group> list = new ArrayList<>();
        Set<Long> set = saved.get(uid);
        if (set != null) {
            for (long gid : set) {
                Group group = memberGroup(gid, uid);
                if (group != null) {
                    list.add(group);
                }
            }
        }
        return list;
    }
}
