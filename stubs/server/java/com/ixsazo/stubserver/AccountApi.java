// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

/**
 * Sign-up, sign-in and the session: SMS codes, password and code login, account check and
 * registration, token check, push device, logout, password and phone number change, account
 * cancelling.
 */
final class AccountApi {

    /** SMS code purposes (the app's "type" of /profile/sendCode). */
    static final int CODE_REGISTER = 1;
    static final int CODE_RESET_PASSWORD = 2;
    static final int CODE_CHANGE_ACCOUNT = 3;
    static final int CODE_LOGIN = 4;

    /** Login types of /profile/login; 0 (not sent) is the register screen's password login. */
    private static final int LOGIN_PASSWORD = 1;
    private static final int LOGIN_CODE = 2;

    private final StubServer server;
    private final ServerState state;
    private final Random random = new Random();

    AccountApi(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    void register(HttpApi http) {
        http.route("GET", "profile/captcha", this::captcha);
        http.route("POST", "profile/sendCode", this::sendCode);
        http.route("POST", "profile/login", this::login);
        http.route("POST", "profile/checkAccount", this::checkAccount);
        http.route("POST", "profile/setAccount", this::setAccount);
        http.route("POST", "user/token", this::token);
        http.route("POST", "user/registerDevice", this::registerDevice);
        http.route("POST", "user/logout", this::logout);
        http.route("POST", "user/editPassword", this::editPassword);
        http.route("POST", "user/changeAccount", this::changeAccount);
        http.route("POST", "user/cancelAccount", this::cancelAccount);
    }

    /** Header uniqueId (the device id): a new image code for that device, as a PNG. */
    private Object captcha(Request req) throws Exception {
        String deviceId = req.header("uniqueId");
        if (deviceId == null || deviceId.trim().isEmpty()) {
            throw new ApiException(Codes.PARAM_ERROR, "missing header uniqueId");
        }
        String code = state.newCaptcha(deviceId.trim());
        StubServer.log("image code for device " + deviceId.trim() + ": " + code);
        return new HttpApi.Raw("image/png", Captcha.png(code, random));
    }

    /**
     * account, type, areaCode, deviceId (deviceType is not checked). The register screen's codes
     * (sign-up, password reset) also need captcha, the image code shown to deviceId. A sign-up code
     * needs a new number, a password-reset code a known one, a change-number code a number nobody
     * uses.
     */
    private Object sendCode(Request req) {
        String account = req.require("account").trim();
        String areaCode = areaCode(req);
        int type = req.requireInt("type");
        if ((type == CODE_REGISTER || type == CODE_RESET_PASSWORD)
                && !state.useCaptcha(req.param("deviceId", "").trim(), req.param("captcha"))) {
            throw new ApiException(Codes.CAPTCHA_WRONG, "wrong or expired image code");
        }
        User user = state.findAccount(areaCode, account);
        switch (type) {
            case CODE_REGISTER:
            case CODE_CHANGE_ACCOUNT:
                if (user != null) {
                    throw new ApiException(Codes.ACCOUNT_EXISTS, "account +" + areaCode + " " + account + " exists");
                }
                break;
            case CODE_RESET_PASSWORD:
                if (user == null) {
                    throw new ApiException(Codes.USER_NOT_EXIST, "no account +" + areaCode + " " + account);
                }
                break;
            case CODE_LOGIN:
                break;
            default:
                throw new ApiException(Codes.PARAM_ERROR, "unknown code type " + type);
        }
        String code = state.newCode(areaCode, account, type);
        StubServer.log("SMS code for +" + areaCode + " " + account + " (type " + type + "): " + code);
        return new JsonObject();
    }

    /**
     * type 2: account, areaCode, checkCode (a type 4 code); an unknown number signs up here.
     * type 1 (and 0): account, areaCode, password (md5). Answers the LoginInfoModel.
     */
    private Object login(Request req) {
        String account = req.require("account").trim();
        String areaCode = areaCode(req);
        int type = req.intParam("type", 0);
        User user;
        if (type == LOGIN_CODE) {
            String checkCode = req.require("checkCode");
            if (!state.useCode(areaCode, account, CODE_LOGIN, checkCode)) {
                throw new ApiException(Codes.CODE_WRONG, "wrong or expired verification code");
            }
            user = state.findAccount(areaCode, account);
            if (user == null) {
                user = state.createAccount(areaCode, account);
                StubServer.log("new account " + user.uid + " for +" + areaCode + " " + account);
            }
        } else if (type == LOGIN_PASSWORD || type == 0) {
            String password = req.require("password").trim();
            user = state.findAccount(areaCode, account);
            if (user == null || user.passwordMd5 == null || !user.passwordMd5.equalsIgnoreCase(password)) {
                throw new ApiException(Codes.PASSWORD_WRONG, "wrong account or password");
            }
        } else {
            throw new ApiException(Codes.PARAM_ERROR, "unknown login type " + type);
        }
        Session session = state.newSession(user);
        session.deviceType = req.param("deviceType", "");
        session.deviceSubType = req.param("deviceSubType", "");
        return loginInfo(session, user);
    }

    /** account, areaCode → {exist}. */
    private Object checkAccount(Request req) {
        String account = req.require("account").trim();
        String areaCode = areaCode(req);
        JsonObject o = new JsonObject();
        o.addProperty("exist", state.findAccount(areaCode, account) != null);
        return o;
    }

    /**
     * account, areaCode, checkCode, password (md5), type: 1 signs up a new number, 2 sets a new
     * password for a known one. The code is the one sent for the same type.
     */
    private Object setAccount(Request req) {
        String account = req.require("account").trim();
        String areaCode = areaCode(req);
        String checkCode = req.require("checkCode");
        String password = req.require("password").trim();
        int type = req.requireInt("type");
        User user = state.findAccount(areaCode, account);
        if (type == CODE_REGISTER) {
            if (user != null) {
                throw new ApiException(Codes.ACCOUNT_EXISTS, "account +" + areaCode + " " + account + " exists");
            }
        } else if (type == CODE_RESET_PASSWORD) {
            if (user == null) {
                throw new ApiException(Codes.USER_NOT_EXIST, "no account +" + areaCode + " " + account);
            }
        } else {
            throw new ApiException(Codes.PARAM_ERROR, "unknown type " + type);
        }
        if (!state.useCode(areaCode, account, type, checkCode)) {
            throw new ApiException(Codes.CODE_WRONG, "wrong or expired verification code");
        }
        if (user == null) {
            user = state.createAccount(areaCode, account);
            StubServer.log("new account " + user.uid + " for +" + areaCode + " " + account);
        }
        synchronized (state) {
            user.passwordMd5 = password.toLowerCase();
        }
        return new JsonObject();
    }

    /** tokenId, deviceId, deviceType, deviceSubType → the link info of this sign-in. */
    private Object token(Request req) {
        Session session = server.requireSession(req);
        synchronized (state) {
            session.deviceId = req.param("deviceId", session.deviceId);
            session.deviceType = req.param("deviceType", session.deviceType);
            session.deviceSubType = req.param("deviceSubType", session.deviceSubType);
        }
        return linkInfo(session);
    }

    /** tokenId, uid, deviceToken, deviceType, tokenType, deviceSubType. */
    private Object registerDevice(Request req) {
        Session session = server.requireSession(req);
        synchronized (state) {
            session.deviceToken = req.param("deviceToken", "");
        }
        return new JsonObject();
    }

    /** tokenId (deviceToken, deviceType, deviceSubType): ends the sign-in and its link. */
    private Object logout(Request req) {
        Session session = server.requireSession(req);
        state.endSession(session);
        server.link().close(session.authId);
        return new JsonObject();
    }

    /** tokenId, newPwd (md5). */
    private Object editPassword(Request req) {
        Session session = server.requireSession(req);
        String newPwd = req.require("newPwd").trim();
        User user = server.requireUser(session);
        synchronized (state) {
            user.passwordMd5 = newPwd.toLowerCase();
        }
        return new JsonObject();
    }

    /** tokenId, account, areaCode (the new number), checkCode (a type 3 code to that number). */
    private Object changeAccount(Request req) {
        Session session = server.requireSession(req);
        User user = server.requireUser(session);
        String account = req.require("account").trim();
        String areaCode = areaCode(req);
        String checkCode = req.require("checkCode");
        if (!state.useCode(areaCode, account, CODE_CHANGE_ACCOUNT, checkCode)) {
            throw new ApiException(Codes.CODE_WRONG, "wrong or expired verification code");
        }
        if (!state.changeAccount(user, areaCode, account)) {
            throw new ApiException(Codes.ACCOUNT_EXISTS, "account +" + areaCode + " " + account + " exists");
        }
        return loginInfo(session, user);
    }

    /** tokenId, uid: removes the account, ends all its sign-ins and links. */
    private Object cancelAccount(Request req) {
        Session session = server.requireSession(req);
        String uid = req.param("uid");
        if (uid != null && !uid.trim().equals(String.valueOf(session.uid))) {
            throw new ApiException(Codes.PARAM_ERROR, "uid is not the signed-in user");
        }
        List<String> authIds = state.deleteAccount(session.uid);
        for (String authId : authIds) {
            server.link().close(authId);
        }
        StubServer.log("account " + session.uid + " cancelled");
        return new JsonObject();
    }

    private JsonObject loginInfo(Session session, User user) {
        JsonObject o = new JsonObject();
        o.addProperty("tokenId", session.tokenId);
        o.addProperty("fileAuthId", session.fileAuthId);
        o.add("userInfo", state.userJson(user, user.uid));
        o.add("linkInfo", linkInfo(session));
        return o;
    }

    /** Where the link is and what its auth sends; both addresses are this server's link. */
    private JsonObject linkInfo(Session session) {
        JsonObject o = new JsonObject();
        o.addProperty("authId", session.authId);
        o.addProperty("majorLinkIp", server.getHost());
        o.addProperty("majorLinkPort", server.getLinkPort());
        o.addProperty("secondaryLinkIp", server.getHost());
        o.addProperty("secondaryLinkPort", server.getLinkPort());
        return o;
    }

    /** The phone code without "+" or blanks ("+86" → "86"). */
    private static String areaCode(Request req) {
        return req.require("areaCode").replace("+", "").trim();
    }
}
