// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Profiles: a user's info, editing one's own profile and "@" name, exact user search, and the
 * app's update check with the release's download.
 */
final class UserApi {

    /** infoKey values of /user/editInfo. */
    private static final int INFO_USERNAME = 1;
    private static final int INFO_AREA = 2;
    private static final int INFO_SIGNATURE = 3;
    private static final int INFO_SEX = 4;
    private static final int INFO_BIRTHDAY = 5;

    /** type values of /user/exactSearchUser. */
    private static final int SEARCH_MOBILE = 1;
    private static final int SEARCH_ACCOUNT_NAME = 2;

    private final StubServer server;
    private final ServerState state;

    UserApi(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    void register(HttpApi http) {
        http.route("POST", "user/userInfo", this::userInfo);
        http.route("POST", "user/editInfo", this::editInfo);
        http.route("POST", "user/changeName", this::changeName);
        http.route("POST", "user/setAccountName", this::setAccountName);
        http.route("GET", "user/exactSearchUser", this::exactSearchUser);
        http.route("GET", "versions/latestVersion", this::latestVersion);
        http.route("GET", "download/{file}", this::releaseFile);
    }

    /** tokenId, uid → the user as the caller sees it; 80006 when there is no such user. */
    private Object userInfo(Request req) {
        Session session = server.requireSession(req);
        long uid = req.requireLong("uid");
        User user = state.user(uid);
        if (user == null) {
            throw new ApiException(Codes.USER_NOT_EXIST, "no user " + uid);
        }
        return state.userJson(user, session.uid);
    }

    /** tokenId, infoKey (1 nickname, 2 country code, 3 signature, 4 sex 1/2, 5 birthday), infoValue. */
    private Object editInfo(Request req) {
        Session session = server.requireSession(req);
        User user = server.requireUser(session);
        int key = req.requireInt("infoKey");
        String value = req.param("infoValue");
        if (value == null) {
            throw new ApiException(Codes.PARAM_ERROR, "missing parameter infoValue");
        }
        value = value.trim();
        synchronized (state) {
            switch (key) {
                case INFO_USERNAME:
                    if (value.isEmpty()) {
                        throw new ApiException(Codes.PARAM_ERROR, "empty nickname");
                    }
                    user.username = value;
                    break;
                case INFO_AREA:
                    user.area = value;
                    break;
                case INFO_SIGNATURE:
                    user.signature = value;
                    break;
                case INFO_SEX:
                    if (!value.equals("1") && !value.equals("2")) {
                        throw new ApiException(Codes.PARAM_ERROR, "sex must be 1 or 2");
                    }
                    user.sex = Integer.parseInt(value);
                    break;
                case INFO_BIRTHDAY:
                    user.birthDay = checkDate(value);
                    break;
                default:
                    throw new ApiException(Codes.PARAM_ERROR, "unknown infoKey " + key);
            }
        }
        return new JsonObject();
    }

    /** tokenId, firstName (may be empty to clear it). */
    private Object changeName(Request req) {
        Session session = server.requireSession(req);
        User user = server.requireUser(session);
        String firstName = req.param("firstName");
        if (firstName == null) {
            throw new ApiException(Codes.PARAM_ERROR, "missing parameter firstName");
        }
        synchronized (state) {
            user.firstName = firstName.trim();
        }
        return new JsonObject();
    }

    /** tokenId, uid, accountName: the "@" name, unique among users. */
    private Object setAccountName(Request req) {
        Session session = server.requireSession(req);
        User user = server.requireUser(session);
        String accountName = req.require("accountName").trim();
        if (!state.setAccountName(user, accountName)) {
            throw new ApiException(Codes.ACCOUNT_NAME_TAKEN, "account name " + accountName + " is taken");
        }
        return new JsonObject();
    }

    /**
     * tokenId, uid, type (1 phone number, 2 "@" name), keyword → the user found, or data null when
     * there is none.
     */
    private Object exactSearchUser(Request req) {
        Session session = server.requireSession(req);
        int type = req.requireInt("type");
        String keyword = req.require("keyword").trim();
        User found;
        if (type == SEARCH_MOBILE) {
            found = state.findByMobile(keyword);
        } else if (type == SEARCH_ACCOUNT_NAME) {
            found = state.findByAccountName(keyword.startsWith("@") ? keyword.substring(1) : keyword);
        } else {
            throw new ApiException(Codes.PARAM_ERROR, "unknown search type " + type);
        }
        if (found != null && found.uid != session.uid) {
            // Users who turned "find me by" off for this kind of search are not found by others.
            UserSettings settings = state.settings(found.uid);
            if (type == SEARCH_MOBILE ? !settings.searchMobileAllow() : !settings.searchNameAllow()) {
                found = null;
            }
        }
        return found == null ? null : state.userJson(found, session.uid);
    }

    /**
     * appType, tokenId → the newest published app version (StubServer.publishVersion); version
     * number 0 while none is published, so no update is offered.
     */
    private Object latestVersion(Request req) {
        return state.latestVersion();
    }

    /** The published release's file (HTTP 404 for another name). */
    private Object releaseFile(Request req) {
        byte[] apk = state.releaseFile(req.pathVars.get("file"));
        if (apk == null) {
            return new HttpApi.Raw(404, "text/plain", "no such release".getBytes(StandardCharsets.UTF_8));
        }
        return new HttpApi.Raw("application/vnd.android.package-archive", apk);
    }

    private static String checkDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            format.parse(value);
        } catch (ParseException e) {
            throw new ApiException(Codes.PARAM_ERROR, "birthday is not yyyy-MM-dd: " + value);
        }
        return value;
    }
}
