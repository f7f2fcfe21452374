// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Friends as the contact list reads them: the list, who of them is online, and one user's
 * online status.
 */
final class FriendApi {

    private final StubServer server;
    private final ServerState state;

    FriendApi(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    void register(HttpApi http) {
        http.route("POST", "friend/friendList", this::friendList);
        http.route("GET", "friend/fetchOnlineFriends", this::onlineFriends);
        http.route("GET", "friend/fetchUserStatus", this::userStatus);
    }

    /** tokenId → {friends:[user...]}. */
    private Object friendList(Request req) {
        Session session = server.requireSession(req);
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, ServerState.Friendship> e : state.friendsOf(session.uid).entrySet()) {
            User friend = state.user(e.getKey());
            if (friend != null) {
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
}
