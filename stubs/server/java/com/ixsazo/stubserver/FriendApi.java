// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.network.protocol.link.body.SystemMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Friends as the contact list reads them: the list, who of them is online, and one user's
 * online status; friend requests (told to the other user on the link), remark, star, deleting;
 * the personal blacklist; and the groups one has in common with a user.
 */
final class FriendApi {

    /** The user named is not a friend of the caller. */
    static final int NOT_FRIEND = 80007;
    /** There is no friend request from the user named waiting for the caller. */
    static final int NO_REQUEST = 80008;

    /** noticeType of the NOTICEs telling a user of a friend request (uid = who asks) and of its acceptance (uid = who accepted). */
    static final int NOTICE_FRIEND_REQUEST = 21;
    static final int NOTICE_FRIEND_ACCEPTED = 22;

    /** handleApply status values. */
    private static final int APPLY_ACCEPT = 2;
    private static final int APPLY_REFUSE = 4;

    private final StubServer server;
    private final ServerState state;
    /** uid → (uid of who asks → the note of the request), requests waiting for that user; lock: state */
    private final Map<Long, Map<Long, String>> requests = new HashMap<>();

    FriendApi(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    void register(HttpApi http) {
        http.route("POST", "friend/friendList", this::friendList);
        http.route("GET", "friend/fetchOnlineFriends", this::onlineFriends);
        http.route("GET", "friend/fetchUserStatus", this::userStatus);
        http.route("POST", "friend/addFriend", this::addFriend);
        http.route("POST", "friend/handleApply", this::handleApply);
        http.route("POST", "friend/delFriend", this::delFriend);
        http.route("POST", "friend/setStar", this::setStar);
        http.route("POST", "friend/setRemark", this::setRemark);
        http.route("POST", "blacklist/blackList", this::blackList);
        http.route("POST", "blacklist/addToBlackList", this::addToBlackList);
        http.route("POST", "blacklist/delBlackList", this::delBlackList);
    }

    /** tokenId → {friends:[user...]}, without those the caller has blocked. */
    private Object friendList(Request req) {
        Session session = server.requireSession(req);
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, ServerState.Friendship> e : state.friendsOf(session.uid).entrySet()) {
            User friend = state.user(e.getKey());
            if (friend != null && !state.isBlocked(session.uid, friend.uid)) {
                list.add(state.userJson(friend, session.uid));
            }
        }
        JsonObject o = new JsonObject();
        o.add("friends", list);
        return o;
    }

    /** tokenId, uid → {friendList:[uid of each friend connected on the link]}. */
    private Object onlineFriends(Request req) {
        Session session = server.requireSession(req);
        JsonArray list = new JsonArray();
        for (Long uid : state.friendsOf(session.uid).keySet()) {
            if (state.isOnline(uid)) {
                list.add(uid);
            }
        }
        JsonObject o = new JsonObject();
        o.add("friendList", list);
        return o;
    }

    /** tokenId, uid → {lineStatus: "ONLINE" | "OFFLINE"}. */
    private Object userStatus(Request req) {
        server.requireSession(req);
        long uid = req.requireLong("uid");
        if (state.user(uid) == null) {
            throw new ApiException(Codes.USER_NOT_EXIST, "no user " + uid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("lineStatus", state.isOnline(uid) ? "ONLINE" : "OFFLINE");
        return o;
    }

    /**
     * tokenId, uid (whom to ask), info (the note) → {}; the user is told on the link at once or
     * when next online. Asking a friend again changes nothing; a user who blocked the caller is
     * not told.
     */
    private Object addFriend(Request req) {
        Session session = server.requireSession(req);
        long uid = requireOther(session, req.requireLong("uid"));
        synchronized (state) {
            if (state.friendship(session.uid, uid) != null) {
                return new JsonObject();
            }
            if (state.isBlocked(uid, session.uid)) {
                StubServer.log("friend request " + session.uid + " → " + uid + " dropped: blocked");
                return new JsonObject();
            }
            Map<Long, String> waiting = requests.get(uid);
            if (waiting == null) {
                waiting = new HashMap<>();
                requests.put(uid, waiting);
            }
            waiting.put(session.uid, req.param("info", ""));
        }
        tell(uid, session.uid, NOTICE_FRIEND_REQUEST);
        return new JsonObject();
    }

    /**
     * tokenId, uid (who asked), status 2 accept / 4 refuse → {}; accepting makes both friends and
     * tells the one who asked. Group join requests (groupId) are the group API's.
     */
    private Object handleApply(Request req) {
        Session session = server.requireSession(req);
        long uid = req.requireLong("uid");
        int status = req.requireInt("status");
        if (status != APPLY_ACCEPT && status != APPLY_REFUSE) {
            throw new ApiException(Codes.PARAM_ERROR, "status must be 2 or 4");
        }
        if (req.param("groupId") != null) {
            return server.groupApi().handleApply(req);
        }
        synchronized (state) {
            Map<Long, String> waiting = requests.get(session.uid);
            if (waiting == null || waiting.remove(uid) == null) {
                throw new ApiException(NO_REQUEST, "no friend request from " + uid);
            }
            if (status == APPLY_ACCEPT) {
                if (state.user(uid) == null) {
                    throw new ApiException(Codes.USER_NOT_EXIST, "no user " + uid);
                }
                state.addFriends(session.uid, uid);
            }
        }
        if (status == APPLY_ACCEPT) {
            tell(uid, session.uid, NOTICE_FRIEND_ACCEPTED);
        }
        return new JsonObject();
    }

    /** fuid, tokenId, delOther ("true": the friend loses the caller too) → {}. */
    private Object delFriend(Request req) {
        Session session = server.requireSession(req);
        long fuid = req.requireLong("fuid");
        synchronized (state) {
            requireFriend(session, fuid);
            state.removeFriend(session.uid, fuid);
            if ("true".equals(req.param("delOther"))) {
                state.removeFriend(fuid, session.uid);
            }
        }
        return new JsonObject();
    }

    /** tokenId, star (0/1), fuid → {}. */
    private Object setStar(Request req) {
        Session session = server.requireSession(req);
        int star = req.requireInt("star");
        if (star != 0 && star != 1) {
            throw new ApiException(Codes.PARAM_ERROR, "star must be 0 or 1");
        }
        synchronized (state) {
            requireFriend(session, req.requireLong("fuid")).star = star;
        }
        return new JsonObject();
    }

    /** tokenId, fuid, remark (empty clears it), label, phone, description → {}. */
    private Object setRemark(Request req) {
        Session session = server.requireSession(req);
        String remark = req.param("remark", "").trim();
        synchronized (state) {
            requireFriend(session, req.requireLong("fuid")).remark = remark;
        }
        return new JsonObject();
    }

    /** tokenId → {blackUsers:[{uid, avatar, username, firstName, lastName, remark}]}. */
    private Object blackList(Request req) {
        Session session = server.requireSession(req);
        JsonArray list = new JsonArray();
        for (long uid : state.blacklist(session.uid)) {
            User user = state.user(uid);
            if (user != null) {
                JsonObject u = state.userJson(user, session.uid);
                JsonObject b = new JsonObject();
                for (String key : new String[]{"uid", "avatar", "username", "firstName", "lastName", "remark"}) {
                    b.add(key, u.get(key));
                }
                list.add(b);
            }
        }
        JsonObject o = new JsonObject();
        o.add("blackUsers", list);
        return o;
    }

    /** tokenId, fuid → {}; the blocked user's messages are refused from now on. */
    private Object addToBlackList(Request req) {
        Session session = server.requireSession(req);
        state.block(session.uid, requireOther(session, req.requireLong("fuid")));
        return new JsonObject();
    }

    /** tokenId, fuid → {}. */
    private Object delBlackList(Request req) {
        Session session = server.requireSession(req);
        state.unblock(session.uid, req.requireLong("fuid"));
        return new JsonObject();
    }

    /** An existing user other than the caller. */
    private long requireOther(Session session, long uid) {
        if (uid == session.uid) {
            throw new ApiException(Codes.PARAM_ERROR, "that is the caller");
        }
        if (state.user(uid) == null) {
            throw new ApiException(Codes.USER_NOT_EXIST, "no user " + uid);
        }
        return uid;
    }

    private ServerState.Friendship requireFriend(Session session, long fuid) {
        ServerState.Friendship f = state.friendship(session.uid, fuid);
        if (f == null) {
            throw new ApiException(NOT_FRIEND, fuid + " is not a friend of " + session.uid);
        }
        return f;
    }

    private void tell(long uid, long fromUid, int noticeType) {
        server.link().router().notifyUser(uid, SystemMessage.NoticeMessage.newBuilder()
                .setUid(fromUid)
                .setRecType(1)
                .setRecId(uid)
                .setNoticeType(noticeType)
                .build());
    }
}
