// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * A member's own settings of a group: muting its pushes, and the groups saved to their group
 * list.
 */
final class GroupApi {

    private final StubServer server;
    private final ServerState state;

    GroupApi(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    void register(HttpApi http) {
        http.route("POST", "group/{gid}/updatePushable", this::updatePushable);
        http.route("POST", "group/fetchGroupCollectInfo", this::savedGroups);
        http.route("POST", "group/saveGroupCollect", this::saveGroup);
        http.route("POST", "group/delGroupCollect", this::unsaveGroup);
    }

    /** gid (path), tokenId, pushable (1 pushes on, 0 muted) for the caller in that group. */
    private Object updatePushable(Request req) {
        Session session = server.requireSession(req);
        int pushable = req.requireInt("pushable");
        if (pushable != 0 && pushable != 1) {
            throw new ApiException(Codes.PARAM_ERROR, "pushable must be 0 or 1");
        }
        state.setPushable(memberGroup(req.pathVars.get("gid"), session), session.uid, pushable);
        return new JsonObject();
    }

    /** tokenId → {info:[{gid, groupName, avatar}]}: the caller's saved groups. */
    private Object savedGroups(Request req) {
        Session session = server.requireSession(req);
        JsonArray list = new JsonArray();
        for (ServerState.Group group : state.savedGroups(session.uid)) {
            JsonObject o = new JsonObject();
            o.addProperty("gid", group.gid);
            o.addProperty("groupName", group.name);
            o.addProperty("avatar", "");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("info", list);
        return o;
    }

    /** tokenId, groupId: saves a group the caller is in to their group list. */
    private Object saveGroup(Request req) {
        Session session = server.requireSession(req);
        state.saveGroup(session.uid, memberGroup(req.require("groupId"), session).gid, true);
        return new JsonObject();
    }

    /** tokenId, groupId: takes the group off the caller's group list. */
    private Object unsaveGroup(Request req) {
        Session session = server.requireSession(req);
        state.saveGroup(session.uid, req.requireLong("groupId"), false);
        return new JsonObject();
    }

    /** The group gid names, which the caller must be a member of (80010 otherwise). */
    private ServerState.Group memberGroup(String gid, Session session) {
        ServerState.Group group;
        try {
            group = state.memberGroup(Long.parseLong(gid.trim()), session.uid);
        } catch (NumberFormatException e) {
            throw new ApiException(Codes.PARAM_ERROR, "group id is not a number: " + gid);
        }
        if (group == null) {
            throw new ApiException(Codes.NOT_GROUP_MEMBER, "uid " + session.uid + " is not in group " + gid);
        }
        return group;
    }
}
