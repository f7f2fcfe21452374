// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonObject;

/**
 * Chat extras: reading a group's stuck (pinned) message (GroupApi sticks and unsticks it), a
 * private chat's burn-after-reading time, and clearing a chat on both sides.
 * <pre>
 * GET    group/{gid}/stickMessage  tokenId         → {gid, msgId}, msgId 0 when nothing is pinned
 * GET    friend/destroyTime        tokenId, uid    → {destroyTime}: seconds, 0 off, as the last
 *                                                  setting message (msgType 17) of the pair set it
 * POST   message/delOtherUserMsg   tokenId, JSON {recId, recType 1, isPrivate, delType 3}
 *                                                  → {}: the chat with recId is cleared on both
 *                                                  sides (recId is told on the link, notice 23)
 * </pre>
 */
final class ExtrasApi {

    private final StubServer server;

    ExtrasApi(StubServer server) {
        this.server = server;
    }

    void register(HttpApi http) {
        http.route("GET", "group/{gid}/stickMessage", this::stuckMessage);
        http.route("GET", "friend/destroyTime", this::destroyTime);
        http.route("POST", "message/delOtherUserMsg", this::clearBothSides);
    }

    /** The stuck message of the group of the path, which the caller must be a member of (80010). */
    private Object stuckMessage(Request req) {
        Session session = server.requireSession(req);
        long gid;
        try {
            gid = Long.parseLong(req.pathVars.get("gid"));
        } catch (NumberFormatException e) {
            throw new ApiException(Codes.PARAM_ERROR, "bad gid");
        }
        Groups groups = server.state().groups();
        long msgId;
        synchronized (groups) {
            Groups.Group group = groups.memberGroup(gid, session.uid);
            if (group == null) {
                throw new ApiException(Codes.NOT_GROUP_MEMBER, "not a member of group " + gid);
            }
            msgId = group.stickMsgId;
        }
        JsonObject o = new JsonObject();
        o.addProperty("gid", String.valueOf(gid));
        o.addProperty("msgId", msgId);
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

    private Object clearBothSides(Request req) {
        Session session = server.requireSession(req);
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        if (!body.has("recId") || !body.has("recType") || !body.has("delType")) {
            throw new ApiException(Codes.PARAM_ERROR, "recId, recType and delType are needed");
        }
        if (body.get("recType").getAsInt() != 1 || body.get("delType").getAsInt() != 3) {
            throw new ApiException(Codes.PARAM_ERROR, "only a one-to-one chat is cleared (recType 1, delType 3)");
        }
        long peer = body.get("recId").getAsLong();
        if (server.state().user(peer) == null) {
            throw new ApiException(Codes.USER_NOT_EXIST, "no user " + peer);
        }
        int isPrivate = body.has("isPrivate") ? body.get("isPrivate").getAsInt() : 0;
        server.link().router().chatCleared(session.uid, peer, isPrivate);
        return new JsonObject();
    }
}
