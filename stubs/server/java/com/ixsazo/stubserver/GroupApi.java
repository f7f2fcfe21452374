// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Groups: creating one and adding members, members leaving or removed, the profile (name, notice,
 * description, avatar, owner), each member's alias, push setting and saved groups, joining by QR
 * code (with review, approved by the owner or an admin), the group's rights and the members' own
 * rights, admins and their rights, the blacklist and the stuck message. Every change is checked
 * against the caller's role and rights as the app's bits say (Groups).
 * <p>
 * Members hear of changes as group events on the link, like messages in the group from the member
 * who made them: msgType 11 with content type 1 (members joined: fromUid invited targets, or with
 * fromType 1 targets joined by fromUid's QR code) or 2 (targets removed by fromUid, or left when
 * that is themselves); msgType 25 with content type 1 (name), 2 (owner) or 3 (notice) changed by
 * fromUid. Rights changes come as link notices (NOTICE_*).
 */
final class GroupApi {

    /** To the owner and admins: uid asks to join group recId. */
    static final int NOTICE_GROUP_APPLY = 10;
    /** To every other member: the group's rights changed. */
    static final int NOTICE_GROUP_RIGHTS = 11;
    /** To one member: their own role or rights in the group changed. */
    static final int NOTICE_MY_GROUP_ROLE = 12;
    /** To every member: uid became an admin, or is one no longer. */
    static final int NOTICE_ADMIN_ADDED = 13;
    static final int NOTICE_ADMIN_REMOVED = 14;

    /** changeSetting types. */
    private static final int SET_NAME = 1;
    private static final int SET_OWNER = 2;
    private static final int SET_ANNOUNCEMENT = 3;
    private static final int SET_DESCRIPTION = 5;

    /** Longest group name the app lets one type. */
    private static final int NAME_MAX = 12;

    private final StubServer server;
    private final ServerState state;
    private final Groups groups;

    GroupApi(StubServer server) {
        this.server = server;
        this.state = server.state();
        this.groups = state.groups();
    }

    void register(HttpApi http) {
        http.route("POST", "group/addMember", this::addMember);
        http.route("POST", "group/delMember", this::delMember);
        http.route("POST", "group/fetchBaseInfo", this::baseInfo);
        http.route("POST", "group/fetchMembers", this::members);
        http.route("POST", "group/changeSetting", this::changeSetting);
        http.route("POST", "group/fetchGroupCollectInfo", this::savedGroups);
        http.route("POST", "group/saveGroupCollect", this::saveGroup);
        http.route("POST", "group/delGroupCollect", this::unsaveGroup);
        http.route("GET", "group/fetchJoinSaveGroups", this::sharedSavedGroups);
        http.route("POST", "group/{gid}/updatePushable", this::updatePushable);
        http.route("PUT", "group/{gid}/memberRemark", this::memberRemark);
        http.route("POST", "group/applyGroupMember", this::apply);
        http.route("POST", "group/editAvatar", this::editAvatar);
        http.route("GET", "group/{gid}/avatar/{version}", this::avatar);
        http.route("GET", "group/{gid}/fetchMemberInfo", this::myInfo);
        http.route("GET", "group/{gid}/rights", this::rights);
        http.route("PUT", "group/{gid}/rights", this::setRights);
        http.route("GET", "group/{gid}/rights/exceptionalUsers", this::exceptions);
        http.route("POST", "group/{gid}/rights/exceptionalUsers", this::addException);
        http.route("PUT", "group/{gid}/rights/exceptionalUsers/{uid}", this::editException);
        http.route("DELETE", "group/{gid}/rights/exceptionalUsers/{uid}", this::deleteException);
        http.route("GET", "group/{gid}/admins", this::admins);
        http.route("POST", "group/{gid}/admins", this::addAdmin);
        http.route("PUT", "group/{gid}/admins", this::editAdmin);
        http.route("DELETE", "group/{gid}/admins/{uid}", this::deleteAdmin);
        http.route("GET", "group/{gid}/blacklist", this::blacklist);
        http.route("POST", "group/{gid}/blacklist/{uid}", this::block);
        http.route("DELETE", "group/{gid}/blacklist/{uid}", this::unblock);
        http.route("POST", "group/{gid}/stickMessage", this::stick);
        http.route("DELETE", "group/{gid}/stickMessage", this::unstick);
    }

    // members *************************************************

    /**
     * tokenId, uidGroup ("7,12,30"), groupId, groupName. groupId 0 makes a new group of the caller
     * and uidGroup named groupName → {gid}; otherwise adds uidGroup to the group, which needs the
     * invite right.
     */
    private Object addMember(Request req) {
        Session session = server.requireSession(req);
        String groupId = req.param("groupId", "").trim();
        long gid = groupId.isEmpty() ? 0 : req.requireLong("groupId");
        Set<Long> uids = users(req.require("uidGroup"));
        List<Runnable> after = new ArrayList<>();
        Groups.Group group;
        synchronized (groups) {
            if (gid == 0) {
                String name = req.param("groupName", "").trim();
                if (name.isEmpty() || name.length() > NAME_MAX) {
                    throw new ApiException(Codes.PARAM_ERROR, "a group name has 1 to " + NAME_MAX + " characters");
                }
                uids.remove(session.uid);
                if (uids.isEmpty()) {
                    throw new ApiException(Codes.PARAM_ERROR, "a group needs another member");
                }
                group = groups.create(session.uid, name, uids);
                StubServer.log("group " + group.gid + " \"" + name + "\" made by " + session.uid);
            } else {
                group = member(gid, session);
                boolean mayInvite = group.roleLevel(session.uid) == Groups.ROLE_MEMBER
                        ? (group.memberRights(session.uid) & Groups.INVITE_USER) != 0
                        : group.hasAdminRight(session.uid, Groups.INVITE_USER_ADMIN);
                require(mayInvite, session, "invite to", group);
                uids.removeAll(group.members());
                for (long uid : uids) {
                    if (group.blacklist.contains(uid)) {
                        throw new ApiException(Codes.GROUP_BLACKLISTED, "uid " + uid + " is on the blacklist of group " + gid);
                    }
                }
                for (long uid : uids) {
                    group.addMember(uid);
                }
            }
            if (!uids.isEmpty()) {
                event(after, group, session.uid, 11, content(1, session.uid, uids, 0));
            }
        }
        run(after);
        JsonObject o = new JsonObject();
        o.addProperty("gid", String.valueOf(group.gid));
        return o;
    }

    /**
     * tokenId, groupId and uidGroup: the owner, or an admin with the right, removes a member;
     * without uidGroup the caller quits (the owner cannot).
     */
    private Object delMember(Request req) {
        Session session = server.requireSession(req);
        String target = req.param("uidGroup", "").trim();
        List<Runnable> after = new ArrayList<>();
        synchronized (groups) {
            Groups.Group group = member(req.requireLong("groupId"), session);
            long uid = target.isEmpty() ? session.uid : parseUid(target);
            if (uid == session.uid) {
                if (uid == group.ownerUid) {
                    throw new ApiException(Codes.OWNER_CANNOT_QUIT, "the owner cannot quit group " + group.gid);
                }
            } else {
                if (!group.isMember(uid)) {
                    throw new ApiException(Codes.NOT_GROUP_MEMBER, "uid " + uid + " is not in group " + group.gid);
                }
                require(mayManage(group, session.uid, uid, Groups.DELETE_USER), session, "remove members from", group);
            }
            removeMember(after, group, session.uid, uid);
        }
        run(after);
        return new JsonObject();
    }

    /** tokenId, groupId → the group's profile as the caller sees it. */
    private Object baseInfo(Request req) {
        Session session = server.requireSession(req);
        synchronized (groups) {
            Groups.Group group = member(req.requireLong("groupId"), session);
            JsonObject o = new JsonObject();
            o.addProperty("groupid", String.valueOf(group.gid));
            o.addProperty("name", group.name);
            o.addProperty("avatar", group.avatar);
            o.addProperty("owner_id", String.valueOf(group.ownerUid));
            o.addProperty("announcement", group.announcement);
            o.addProperty("description", group.description);
            o.addProperty("hasCollect", groups.isSaved(session.uid, group.gid));
            o.addProperty("pushable", group.pushable.get(session.uid));
            return o;
        }
    }

    /** tokenId, groupId → {members:[...]}: each with their alias as remark and their role. */
    private Object members(Request req) {
        Session session = server.requireSession(req);
        synchronized (groups) {
            Groups.Group group = member(req.requireLong("groupId"), session);
            return membersJson(group, group.members());
        }
    }

    /**
     * tokenId, groupId, type, content: 1 name, 3 notice and 5 description (the owner, or an admin
     * with the right to change the group's info); 2 the owner hands the group to the member
     * content.
     */
    private Object changeSetting(Request req) {
        Session session = server.requireSession(req);
        int type = req.requireInt("type");
        String content = req.param("content", "").trim();
        List<Runnable> after = new ArrayList<>();
        synchronized (groups) {
            Groups.Group group = member(req.requireLong("groupId"), session);
            if (type == SET_OWNER) {
                require(session.uid == group.ownerUid, session, "hand over", group);
                long uid = parseUid(content);
                if (!group.isMember(uid) || uid == session.uid) {
                    throw new ApiException(Codes.NOT_GROUP_MEMBER, "uid " + uid + " is not another member of group " + group.gid);
                }
                group.ownerUid = uid;
                group.admins.remove(uid);
                group.exceptions.remove(uid);
                notice(after, session.uid, NOTICE_MY_GROUP_ROLE, group, session.uid);
                notice(after, uid, NOTICE_MY_GROUP_ROLE, group, uid);
            } else {
                require(group.hasAdminRight(session.uid, Groups.CHANGE_GROUP_INFO), session, "change the info of", group);
                if (type == SET_NAME) {
                    if (content.isEmpty() || content.length() > NAME_MAX) {
                        throw new ApiException(Codes.PARAM_ERROR, "a group name has 1 to " + NAME_MAX + " characters");
                    }
                    group.name = content;
                } else if (type == SET_ANNOUNCEMENT) {
                    if (content.isEmpty()) {
                        throw new ApiException(Codes.PARAM_ERROR, "empty notice");
                    }
                    group.announcement = content;
                } else if (type == SET_DESCRIPTION) {
                    group.description = content;
                } else {
                    throw new ApiException(Codes.PARAM_ERROR, "unknown setting type " + type);
                }
            }
            if (type != SET_DESCRIPTION) {
                event(after, group, session.uid, 25, content(type, session.uid, new LinkedHashSet<Long>(), 0));
            }
        }
        run(after);
        return new JsonObject();
    }

    // the member's own settings *******************************

    /** tokenId → {info:[{gid, groupName, avatar}]}: the caller's saved groups. */
    private Object savedGroups(Request req) {
        Session session = server.requireSession(req);
        synchronized (groups) {
            return groupList("info", groups.saved(session.uid));
        }
    }

    /** tokenId, uid → {groups:[...]}: the caller's saved groups that uid is in too. */
    private Object sharedSavedGroups(Request req) {
        Session session = server.requireSession(req);
        long uid = req.requireLong("uid");
        synchronized (groups) {
            List<Groups.Group> shared = new ArrayList<>();
            for (Groups.Group group : groups.saved(session.uid)) {
                if (group.isMember(uid)) {
                    shared.add(group);
                }
            }
            return groupList("groups", shared);
        }
    }

    /** tokenId, groupId: saves a group the caller is in to their group list. */
    private Object saveGroup(Request req) {
        Session session = server.requireSession(req);
        synchronized (groups) {
            groups.save(session.uid, member(req.requireLong("groupId"), session).gid, true);
        }
        return new JsonObject();
    }

    /** tokenId, groupId: takes the group off the caller's group list. */
    private Object unsaveGroup(Request req) {
        Session session = server.requireSession(req);
        groups.save(session.uid, req.requireLong("groupId"), false);
        return new JsonObject();
    }

    /** gid (path), tokenId, pushable (1 pushes on, 0 muted) for the caller in that group. */
    private Object updatePushable(Request req) {
        Session session = server.requireSession(req);
        int pushable = req.requireInt("pushable");
        if (pushable != 0 && pushable != 1) {
            throw new ApiException(Codes.PARAM_ERROR, "pushable must be 0 or 1");
        }
        synchronized (groups) {
            member(pathGid(req), session).pushable.put(session.uid, pushable);
        }
        return new JsonObject();
    }

    /** gid (path), tokenId, remark: the caller's alias in the group. */
    private Object memberRemark(Request req) {
        Session session = server.requireSession(req);
        String remark = req.require("remark").trim();
        synchronized (groups) {
            member(pathGid(req), session).remarks.put(session.uid, remark);
        }
        return new JsonObject();
    }

    // joining by QR code **************************************

    /**
     * tokenId, groupId, fromType 1, fromUid (the member whose QR code was scanned): joins the
     * group, or with review on asks its owner and admins.
     */
    private Object apply(Request req) {
        Session session = server.requireSession(req);
        long fromUid = req.requireLong("fromUid");
        List<Runnable> after = new ArrayList<>();
        synchronized (groups) {
            Groups.Group group = groups.get(req.requireLong("groupId"));
            if (group == null || !group.isMember(fromUid)) {
                throw new ApiException(Codes.NOT_GROUP_MEMBER, "no group " + req.param("groupId") + " with member " + fromUid);
            }
            if (group.isMember(session.uid)) {
                throw new ApiException(Codes.ALREADY_GROUP_MEMBER, "uid " + session.uid + " is in group " + group.gid);
            }
            if (group.blacklist.contains(session.uid)) {
                throw new ApiException(Codes.GROUP_BLACKLISTED, "uid " + session.uid + " is on the blacklist of group " + group.gid);
            }
            if ((group.rights & Groups.REVIEW_APPLY) != 0) {
                group.applies.put(session.uid, fromUid);
                for (long uid : group.members()) {
                    if (group.hasAdminRight(uid, Groups.INVITE_USER_ADMIN)) {
                        notice(after, uid, NOTICE_GROUP_APPLY, group, session.uid);
                    }
                }
            } else {
                join(after, group, session.uid, fromUid);
            }
        }
        run(after);
        return new JsonObject();
    }

    /**
     * tokenId, uid, status (2 accept, 4 refuse), groupId: the owner or an admin who may invite
     * answers uid's request to join (FriendApi hands on the requests that carry a groupId).
     */
    Object handleApply(Request req) {
        Session session = server.requireSession(req);
        long uid = req.requireLong("uid");
        int status = req.requireInt("status");
        List<Runnable> after = new ArrayList<>();
        synchronized (groups) {
            Groups.Group group = member(req.requireLong("groupId"), session);
            require(group.hasAdminRight(session.uid, Groups.INVITE_USER_ADMIN), session, "let members into", group);
            Long fromUid = group.applies.remove(uid);
            if (fromUid == null) {
                throw new ApiException(Codes.PARAM_ERROR, "uid " + uid + " has not asked to join group " + group.gid);
            }
            if (status == 2 && !group.isMember(uid)) {
                join(after, group, uid, group.isMember(fromUid) ? fromUid : session.uid);
            }
        }
        run(after);
        return new JsonObject();
    }

    // avatar **************************************************

    /** Multipart: file, tokenId, groupId → {avatar}: the owner or an admin with the right sets it. */
    private Object editAvatar(Request req) {
        Session session = server.requireSession(req);
        Multipart.Part file = req.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new ApiException(Codes.PARAM_ERROR, "missing file");
        }
        synchronized (groups) {
            Groups.Group group = member(req.requireLong("groupId"), session);
            require(group.hasAdminRight(session.uid, Groups.CHANGE_GROUP_INFO), session, "change the avatar of", group);
            group.avatarBytes = file.bytes;
            group.avatarType = file.contentType == null ? "application/octet-stream" : file.contentType;
            group.avatarVersion++;
            group.avatar = server.getBaseUrl() + "group/" + group.gid + "/avatar/" + group.avatarVersion;
            JsonObject o = new JsonObject();
            o.addProperty("avatar", group.avatar);
            return o;
        }
    }

    /** The group's avatar picture, at the address editAvatar gave. */
    private Object avatar(Request req) {
        synchronized (groups) {
            Groups.Group group = groups.get(pathGid(req));
            if (group == null || group.avatarBytes == null
                    || !String.valueOf(group.avatarVersion).equals(req.pathVars.get("version"))) {
                throw new ApiException(Codes.PARAM_ERROR, "no such avatar");
            }
            return new HttpApi.Raw(group.avatarType, group.avatarBytes);
        }
    }

    // rights **************************************************

    /** gid, tokenId → the caller's role: {uid, gid, roleLevel, roleRights, ...}. */
    private Object myInfo(Request req) {
        Session session = server.requireSession(req);
        synchronized (groups) {
            return memberJson(member(pathGid(req), session), session.uid);
        }
    }

    /** gid, tokenId → {gid, rights}. */
    private Object rights(Request req) {
        Session session = server.requireSession(req);
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            JsonObject o = new JsonObject();
            o.addProperty("gid", String.valueOf(group.gid));
            o.addProperty("rights", group.rights);
            return o;
        }
    }

    /** gid, tokenId, JSON {rights}: the owner or an admin who may mute members sets them. */
    private Object setRights(Request req) {
        Session session = server.requireSession(req);
        int rights = intField(req, "rights");
        List<Runnable> after = new ArrayList<>();
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            require(group.hasAdminRight(session.uid, Groups.LOCK_MEMBER), session, "set the rights of", group);
            group.rights = rights;
            for (long uid : group.members()) {
                if (uid != session.uid) {
                    notice(after, uid, NOTICE_GROUP_RIGHTS, group, session.uid);
                }
            }
        }
        run(after);
        return new JsonObject();
    }

    /** gid, tokenId → {members:[{uid, rights, ...}]}: the members with rights of their own. */
    private Object exceptions(Request req) {
        Session session = server.requireSession(req);
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            JsonArray list = new JsonArray();
            for (long uid : group.exceptions.keySet()) {
                JsonObject o = memberJson(group, uid);
                o.addProperty("uid", String.valueOf(uid));
                o.addProperty("rights", String.valueOf(group.exceptions.get(uid)));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("members", list);
            return o;
        }
    }

    /** gid, tokenId, JSON {uid, rights}: a plain member gets rights of their own. */
    private Object addException(Request req) {
        return setException(req, jsonUid(req), false);
    }

    /** gid, uid (path), tokenId, JSON {rights}: changes a member's own rights. */
    private Object editException(Request req) {
        return setException(req, parseUid(req.pathVars.get("uid")), true);
    }

    private Object setException(Request req, long uid, boolean existing) {
        Session session = server.requireSession(req);
        int rights = intField(req, "rights");
        List<Runnable> after = new ArrayList<>();
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            require(mayManage(group, session.uid, uid, Groups.LOCK_MEMBER), session, "set member rights in", group);
            requirePlainMember(group, uid);
            if (existing != group.exceptions.containsKey(uid)) {
                throw new ApiException(Codes.PARAM_ERROR, "uid " + uid + (existing ? " has no" : " has") + " rights of their own");
            }
            group.exceptions.put(uid, rights);
            notice(after, uid, NOTICE_MY_GROUP_ROLE, group, uid);
        }
        run(after);
        return new JsonObject();
    }

    /** gid, uid (path), tokenId: the member goes back to the group's rights. */
    private Object deleteException(Request req) {
        Session session = server.requireSession(req);
        long uid = parseUid(req.pathVars.get("uid"));
        List<Runnable> after = new ArrayList<>();
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            require(mayManage(group, session.uid, uid, Groups.LOCK_MEMBER), session, "set member rights in", group);
            if (group.exceptions.remove(uid) == null) {
                throw new ApiException(Codes.PARAM_ERROR, "uid " + uid + " has no rights of their own");
            }
            notice(after, uid, NOTICE_MY_GROUP_ROLE, group, uid);
        }
        run(after);
        return new JsonObject();
    }

    // admins **************************************************

    /** gid, tokenId → {members:[...]}: the owner first, then the admins with their rights. */
    private Object admins(Request req) {
        Session session = server.requireSession(req);
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            List<Long> uids = new ArrayList<>();
            uids.add(group.ownerUid);
            uids.addAll(group.admins.keySet());
            return membersJson(group, uids);
        }
    }

    /** gid, tokenId, JSON {uid, rights}: a plain member becomes an admin with those rights. */
    private Object addAdmin(Request req) {
        Session session = server.requireSession(req);
        long uid = jsonUid(req);
        int rights = intField(req, "rights");
        List<Runnable> after = new ArrayList<>();
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            require(group.hasAdminRight(session.uid, Groups.ADD_ADMIN), session, "add admins to", group);
            requirePlainMember(group, uid);
            group.exceptions.remove(uid);
            group.admins.put(uid, rights & Groups.ALL_ADMIN_RIGHTS);
            adminNotices(after, group, uid, NOTICE_ADMIN_ADDED);
        }
        run(after);
        return new JsonObject();
    }

    /** gid, tokenId, JSON {uid, rights}: an admin's rights change. */
    private Object editAdmin(Request req) {
        Session session = server.requireSession(req);
        long uid = jsonUid(req);
        int rights = intField(req, "rights");
        List<Runnable> after = new ArrayList<>();
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            require(mayManage(group, session.uid, uid, Groups.UPDATE_ADMIN), session, "change admins of", group);
            if (!group.admins.containsKey(uid)) {
                throw new ApiException(Codes.PARAM_ERROR, "uid " + uid + " is not an admin of group " + group.gid);
            }
            group.admins.put(uid, rights & Groups.ALL_ADMIN_RIGHTS);
            notice(after, uid, NOTICE_MY_GROUP_ROLE, group, uid);
        }
        run(after);
        return new JsonObject();
    }

    /** gid, uid (path), tokenId: the admin becomes a plain member. */
    private Object deleteAdmin(Request req) {
        Session session = server.requireSession(req);
        long uid = parseUid(req.pathVars.get("uid"));
        List<Runnable> after = new ArrayList<>();
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            require(mayManage(group, session.uid, uid, Groups.DELETE_ADMIN), session, "remove admins of", group);
            if (group.admins.remove(uid) == null) {
                throw new ApiException(Codes.PARAM_ERROR, "uid " + uid + " is not an admin of group " + group.gid);
            }
            adminNotices(after, group, uid, NOTICE_ADMIN_REMOVED);
        }
        run(after);
        return new JsonObject();
    }

    // blacklist ***********************************************

    /** gid, tokenId → {members:[...]}: the users kept out of the group. */
    private Object blacklist(Request req) {
        Session session = server.requireSession(req);
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            return membersJson(group, group.blacklist);
        }
    }

    /** gid, uid (path), tokenId: the user is kept out of the group, and removed when a member. */
    private Object block(Request req) {
        Session session = server.requireSession(req);
        long uid = parseUid(req.pathVars.get("uid"));
        if (state.user(uid) == null) {
            throw new ApiException(Codes.USER_NOT_EXIST, "no user " + uid);
        }
        List<Runnable> after = new ArrayList<>();
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            require(mayManage(group, session.uid, uid, Groups.LOCK_MEMBER), session, "keep users out of", group);
            group.blacklist.add(uid);
            group.applies.remove(uid);
            if (group.isMember(uid)) {
                removeMember(after, group, session.uid, uid);
            }
        }
        run(after);
        return new JsonObject();
    }

    /** gid, uid (path), tokenId: the user may join again. */
    private Object unblock(Request req) {
        Session session = server.requireSession(req);
        long uid = parseUid(req.pathVars.get("uid"));
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            require(group.hasAdminRight(session.uid, Groups.LOCK_MEMBER), session, "let users back into", group);
            if (!group.blacklist.remove(uid)) {
                throw new ApiException(Codes.PARAM_ERROR, "uid " + uid + " is not on the blacklist of group " + group.gid);
            }
        }
        return new JsonObject();
    }

    // stuck message *******************************************

    /** gid, tokenId, msgId: the owner or an admin with the right sticks a message of the group. */
    private Object stick(Request req) {
        Session session = server.requireSession(req);
        long msgId = req.requireLong("msgId");
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            require(group.hasAdminRight(session.uid, Groups.STICK_MESSAGE), session, "stick messages in", group);
            group.stickMsgId = msgId;
        }
        return new JsonObject();
    }

    /** gid, tokenId: the stuck message is unstuck. */
    private Object unstick(Request req) {
        Session session = server.requireSession(req);
        synchronized (groups) {
            Groups.Group group = member(pathGid(req), session);
            require(group.hasAdminRight(session.uid, Groups.STICK_MESSAGE), session, "stick messages in", group);
            group.stickMsgId = 0;
        }
        return new JsonObject();
    }

    // helpers (callers hold the groups' lock) ******************

    /** uid joins by fromUid's QR code: every member, uid too, gets the event. */
    private void join(List<Runnable> after, Groups.Group group, long uid, long fromUid) {
        group.addMember(uid);
        Set<Long> targets = new LinkedHashSet<>();
        targets.add(uid);
        event(after, group, fromUid, 11, content(1, fromUid, targets, 1));
    }

    /**
     * byUid removes uid: every member, uid too, gets the event. When uid leaves by themselves the
     * members who stay get it.
     */
    private void removeMember(List<Runnable> after, Groups.Group group, long byUid, long uid) {
        Set<Long> targets = new LinkedHashSet<>();
        targets.add(uid);
        if (byUid == uid) {
            group.removeMember(uid);
        }
        event(after, group, byUid, 11, content(2, byUid, targets, 0));
        group.removeMember(uid);
    }

    /** The owner may act on any other member; an admin with the right only on plain members. */
    private static boolean mayManage(Groups.Group group, long uid, long targetUid, int right) {
        if (uid == group.ownerUid) {
            return targetUid != uid;
        }
        return group.hasAdminRight(uid, right) && group.roleLevel(targetUid) == Groups.ROLE_MEMBER;
    }

    private static void require(boolean allowed, Session session, String what, Groups.Group group) {
        if (!allowed) {
            throw new ApiException(Codes.NO_GROUP_RIGHT, "uid " + session.uid + " may not " + what + " group " + group.gid);
        }
    }

    /** uid must be in the group as a plain member (neither its owner nor an admin). */
    private static void requirePlainMember(Groups.Group group, long uid) {
        if (!group.isMember(uid) || group.roleLevel(uid) != Groups.ROLE_MEMBER) {
            throw new ApiException(Codes.NOT_GROUP_MEMBER, "uid " + uid + " is not a plain member of group " + group.gid);
        }
    }

    /** The group gid names, which the caller must be a member of. */
    private Groups.Group member(long gid, Session session) {
        Groups.Group group = groups.memberGroup(gid, session.uid);
        if (group == null) {
            throw new ApiException(Codes.NOT_GROUP_MEMBER, "uid " + session.uid + " is not in group " + gid);
        }
        return group;
    }

    /** The event, sent once the lock is let go, to every member as they are now. */
    private void event(List<Runnable> after, Groups.Group group, final long fromUid, final int msgType, final JsonObject content) {
        final long gid = group.gid;
        final List<Long> receivers = group.members();
        after.add(() -> server.link().router().groupEvent(gid, fromUid, msgType, content, receivers));
    }

    private void notice(List<Runnable> after, final long toUid, final int noticeType, Groups.Group group, final long aboutUid) {
        final long gid = group.gid;
        after.add(() -> server.link().router().groupNotice(toUid, noticeType, gid, aboutUid));
    }

    /** Every member hears that uid's admin role changed; uid also that their own role did. */
    private void adminNotices(List<Runnable> after, Groups.Group group, long uid, int noticeType) {
        for (long member : group.members()) {
            notice(after, member, noticeType, group, uid);
        }
        notice(after, uid, NOTICE_MY_GROUP_ROLE, group, uid);
    }

    private static void run(List<Runnable> after) {
        for (Runnable r : after) {
            r.run();
        }
    }

    /** A group event's content: {type, fromUid, targets, fromType}. */
    private static JsonObject content(int type, long fromUid, Set<Long> targets, int fromType) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("fromUid", fromUid);
        o.addProperty("fromType", fromType);
        JsonArray list = new JsonArray();
        for (long uid : targets) {
            list.add(uid);
        }
        o.add("targets", list);
        return o;
    }

    /** {members:[...]}: these users, each as memberJson gives them. */
    private JsonObject membersJson(Groups.Group group, Iterable<Long> uids) {
        JsonArray list = new JsonArray();
        for (long uid : uids) {
            list.add(memberJson(group, uid));
        }
        JsonObject o = new JsonObject();
        o.add("members", list);
        return o;
    }

    /** A member (or blacklisted user) with their alias as remark and their role in the group. */
    private JsonObject memberJson(Groups.Group group, long uid) {
        User user = state.user(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("gid", String.valueOf(group.gid));
        o.addProperty("username", user == null ? "" : user.username);
        o.addProperty("firstName", user == null ? "" : user.firstName);
        o.addProperty("lastName", user == null ? "" : user.lastName);
        o.addProperty("avatar", user == null ? "" : user.avatar);
        String alias = group.remarks.get(uid);
        o.addProperty("remark", alias == null ? "" : alias);
        o.addProperty("roleLevel", group.isMember(uid) ? group.roleLevel(uid) : Groups.ROLE_MEMBER);
        o.addProperty("roleRights", group.isMember(uid) ? group.roleRights(uid) : 0);
        return o;
    }

    private static JsonObject groupList(String key, List<Groups.Group> list) {
        JsonArray items = new JsonArray();
        for (Groups.Group group : list) {
            JsonObject o = new JsonObject();
            o.addProperty("gid", group.gid);
            o.addProperty("groupName", group.name);
            o.addProperty("avatar", group.avatar);
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add(key, items);
        return o;
    }

    /** "7,12,30" → the users, each of whom must exist. */
    private Set<Long> users(String list) {
        Set<Long> uids = new LinkedHashSet<>();
        for (String part : list.split(",")) {
            if (!part.trim().isEmpty()) {
                long uid = parseUid(part);
                if (state.user(uid) == null) {
                    throw new ApiException(Codes.USER_NOT_EXIST, "no user " + uid);
                }
                uids.add(uid);
            }
        }
        return uids;
    }

    private static long parseUid(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            throw new ApiException(Codes.PARAM_ERROR, "not a user id: " + text);
        }
    }

    private static long pathGid(Request req) {
        try {
            return Long.parseLong(req.pathVars.get("gid").trim());
        } catch (NumberFormatException e) {
            throw new ApiException(Codes.PARAM_ERROR, "group id is not a number: " + req.pathVars.get("gid"));
        }
    }

    /** The JSON body's uid (RightsModel sends it as text). */
    private static long jsonUid(Request req) {
        return parseUid(field(req, "uid"));
    }

    /** The JSON body's int field (sent as a number or as its text). */
    private static int intField(Request req, String name) {
        try {
            return Integer.parseInt(field(req, name).trim());
        } catch (NumberFormatException e) {
            throw new ApiException(Codes.PARAM_ERROR, name + " is not a number");
        }
    }

    private static String field(Request req, String name) {
        JsonElement value = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject().get(name) : null;
        if (value == null || value.isJsonNull()) {
            throw new ApiException(Codes.PARAM_ERROR, "missing field " + name);
        }
        return value.getAsString();
    }
}
