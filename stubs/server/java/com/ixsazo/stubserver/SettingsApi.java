// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Settings of the signed-in user: privacy rules, deleting the account after months offline, and
 * the profile picture (uploaded, then served at the URL the profile names).
 */
final class SettingsApi {

    private static final String AVATAR_PATH = "user/avatar";

    private final StubServer server;
    private final ServerState state;
    /** "uid/name" → the uploaded picture */
    private final Map<String, Multipart.Part> avatars = new HashMap<>();

    SettingsApi(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    void register(HttpApi http) {
        http.route("GET", "privacySettings/getSettings", this::getPrivacy);
        http.route("POST", "privacySettings/updateSettings", this::updatePrivacy);
        http.route("GET", "safety/getOfflineMonths", this::getOfflineMonths);
        http.route("POST", "safety/updateOfflineMonths", this::updateOfflineMonths);
        http.route("POST", "user/editAvatar", this::editAvatar);
        http.route("GET", AVATAR_PATH + "/{uid}/{name}", this::avatar);
    }

    /** tokenId, uid → the user's PrivacySettingsModel. */
    private Object getPrivacy(Request req) {
        Session session = own(req);
        synchronized (state) {
            return state.settings(session.uid).privacyJson();
        }
    }

    /** Query tokenId, uid; JSON body PrivacySettingsModel (its uid as "id"): replaces the rules. */
    private Object updatePrivacy(Request req) {
        Session session = own(req);
        if (req.json == null || !req.json.isJsonObject()) {
            throw new ApiException(Codes.PARAM_ERROR, "missing privacy settings body");
        }
        JsonObject body = req.json.getAsJsonObject();
        if (body.has("id") && body.get("id").getAsLong() != session.uid) {
            throw new ApiException(Codes.PARAM_ERROR, "settings of another user");
        }
        synchronized (state) {
            state.settings(session.uid).setPrivacy(body);
        }
        return new JsonObject();
    }

    /** tokenId, uid → {offlineMonths}. */
    private Object getOfflineMonths(Request req) {
        Session session = own(req);
        JsonObject o = new JsonObject();
        synchronized (state) {
            o.addProperty("offlineMonths", state.settings(session.uid).offlineMonths);
        }
        return o;
    }

    /** Query tokenId, uid, offlineMonths (1, 3, 6 or 12). */
    private Object updateOfflineMonths(Request req) {
        Session session = own(req);
        int months = req.requireInt("offlineMonths");
        if (!UserSettings.OFFLINE_MONTHS.contains(months)) {
            throw new ApiException(Codes.PARAM_ERROR, "offlineMonths must be one of " + UserSettings.OFFLINE_MONTHS);
        }
        synchronized (state) {
            state.settings(session.uid).offlineMonths = months;
        }
        return new JsonObject();
    }

    /**
     * Multipart: tokenId and one picture file part → {avatar: its URL}; the profile shows the
     * new URL from now on.
     */
    private Object editAvatar(Request req) {
        Session session = server.requireSession(req);
        User user = server.requireUser(session);
        if (req.files.isEmpty()) {
            throw new ApiException(Codes.PARAM_ERROR, "missing picture");
        }
        Multipart.Part picture = req.files.values().iterator().next();
        if (picture.bytes.length == 0 || !picture.contentType.toLowerCase(Locale.ROOT).startsWith("image/")) {
            throw new ApiException(Codes.PARAM_ERROR, "not a picture: " + picture.contentType);
        }
        String key;
        String url;
        synchronized (state) {
            // A new name each time, so the app's image cache never shows the old picture.
            key = user.uid + "/" + System.currentTimeMillis() + "_" + avatars.size() + extension(picture.contentType);
            url = server.getBaseUrl() + AVATAR_PATH + "/" + key;
            avatars.put(key, picture);
            user.avatar = url;
        }
        JsonObject o = new JsonObject();
        o.addProperty("avatar", url);
        return o;
    }

    /** The picture behind an avatar URL. */
    private Object avatar(Request req) {
        String key = req.pathVars.get("uid") + "/" + req.pathVars.get("name");
        Multipart.Part picture;
        synchronized (state) {
            picture = avatars.get(key);
        }
        if (picture == null) {
            throw new ApiException(Codes.PARAM_ERROR, "no picture " + key);
        }
        return new HttpApi.Raw(picture.contentType, picture.bytes);
    }

    /** The sign-in of the request; a uid that is not the signed-in user's is refused. */
    private Session own(Request req) {
        Session session = server.requireSession(req);
        server.requireUser(session);
        String uid = req.param("uid");
        if (uid != null && !uid.trim().equals(String.valueOf(session.uid))) {
            throw new ApiException(Codes.PARAM_ERROR, "uid is not the signed-in user");
        }
        return session;
    }

    private static String extension(String contentType) {
        return contentType.toLowerCase(Locale.ROOT).startsWith("image/png") ? ".png" : ".jpg";
    }
}
