// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat extras: a group's stuck (pinned) message and a private chat's burn-after-reading time.
 * <pre>
 * POST   group/{gid}/stickMessage  tokenId, msgId  a member pins a message of the group (one a group)
 * DELETE group/{gid}/stickMessage  tokenId         a member takes the pin off
 * GET    group/{gid}/stickMessage  tokenId         → {gid, msgId}, msgId 0 when nothing is pinned
 * GET    friend/destroyTime        tokenId, uid    → {destroyTime}: seconds, 0 off, as the last
 *                                                  setting message (msgType 17) of the pair set it
 * </pre>
 */
final class ExtrasApi {

    /** The group does not exist or the caller is not one of its members. */
    private static final int NOT_GROUP_MEMBER = 80010;

    private final StubServer server;
    /** gid → msgId of its stuck message */
    private final Map<Long, Long> stuck = new HashMap<>();

    ExtrasApi(StubServer server) {
        this.server = server;
    }

    void register(HttpApi http) {
        http.route("POST", "group/{gid}/stickMessage", this::stick);
        http.route("DELETE", "group/{gid}/stickMessage", this::unstick);
        http.route("GET", "group/{gid}/stickMessage", this::stuckMessage);
        http.route("GET", "friend/destroyTime", this::destroyTime);
    }

    private Object stick(Request req) {
        long gid = member(req);
        long msgId = req.requireLong("msgId");
        synchronized (stuck) {
            stuck.put(gid, msgId);
        }
        return new JsonObject();
    }

    private Object unstick(Request req) {
        long gid = member(req);
        synchronized (stuck) {
            stuck.remove(gid);
        }
        return new JsonObject();
    }

    private Object stuckMessage(Request req) {
        long gid = member(req);
        Long msgId;
        synchronized (stuck) {
            msgId = stuck.get(gid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("gid", String.valueOf(gid));
        o.addProperty("msgId", msgId == null ? 0 : msgId);
        return o;
    }

    private Object destroyTime(Request req) {
        Session session = server.requireSession(req);
        long uid = req.requireLong("uid");
        if (server.state().user(uid) == null) {
            throw new ApiException(Codes.USER_NOT_EXIST, "no user " + uid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("destroyTime", server.state().destroyTime(session.uid, uid));
        return o;
    }

    /** The gid of the path, when the caller is one of its members. */
    private long member(Request req) {
        Session session = server.requireSession(req);
        long gid;
        try {
            gid = Long.parseLong(req.pathVars.get("gid"));
        } catch (NumberFormatException e) {
            throw new ApiException(Codes.PARAM_ERROR, "bad gid");
        }
        if (!server.link().router().isMember(gid, session.uid)) {
            throw new ApiException(NOT_GROUP_MEMBER, "not a member of group " + gid);
        }
        return gid;
    }
}
