// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the stand-in server knows, in memory: accounts, sign-ins, SMS codes sent,
 * friendships, groups (Groups, locked by itself) and who is connected on the link. All methods lock
 * the state, so HTTP threads and link threads may call them at will.
 */
final class ServerState {

    /** How long an SMS code stays valid. */
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** A friend as one user keeps them: the remark given and the star. */
    static final class Friendship {
        String remark = "";
        int star;
    }

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUid = 100001;

    private final Map<Long, User> users = new LinkedHashMap<>();
    /** areaCode + " " + mobile → uid */
    private final Map<String, Long> accounts = new HashMap<>();
    private final Map<String, Session> sessionsByToken = new HashMap<>();
    private final Map<String, Session> sessionsByAuth = new HashMap<>();
    /** areaCode + " " + account + " " + type → code */
    private final Map<String, SmsCode> codes = new HashMap<>();
    /** account → the last code sent to it, whatever its type */
    private final Map<String, String> lastCodes = new HashMap<>();
    /** device id (the app's uniqueId / deviceId) → the image code last shown to it */
    private final Map<String, SmsCode> captchas = new HashMap<>();
    /** uid → (friend uid → friendship) */
    private final Map<Long, Map<Long, Friendship>> friends = new HashMap<>();
    /** uid → number of authenticated link connections */
    private final Map<Long, Integer> links = new HashMap<>();
    /** "smaller uid-larger uid" → burn-after-reading seconds of their private chat */
    private final Map<String, Long> destroyTimes = new HashMap<>();
    /** uid → the uids that user has put on their blacklist */
    private final Map<Long, Set<Long>> blacklists = new HashMap<>();
    /** uid → privacy and account settings */
    private final Map<Long, UserSettings> settings = new HashMap<>();
    /** The newest app release published: version number (0 = none), update type, download URL, file. */
    private long versionNum;
    private int updateType;
    private String downloadUrl = "";
    private byte[] apk;
    private final Groups groups = new Groups();

    // SMS codes ***********************************************

    /** Makes, keeps and returns a new random 6-digit code for this account and purpose. */
    synchronized String newCode(String areaCode, String account, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(codeKey(areaCode, account, type), new SmsCode(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        lastCodes.put(account, code);
        return code;
    }

    /**
     * True when code is the one last sent for this account and purpose and is still valid; it is
     * used up then.
     */
    synchronized boolean useCode(String areaCode, String account, int type, String code) {
        String key = codeKey(areaCode, account, type);
        SmsCode sent = codes.get(key);
        if (sent == null || code == null) {
            return false;
        }
        if (sent.expiresAt < System.currentTimeMillis()) {
            codes.remove(key);
            return false;
        }
        if (!sent.code.equals(code.trim())) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    synchronized String lastCode(String account) {
        return lastCodes.get(account);
    }

    /** Makes and keeps a new random 4-digit image code for this device; it replaces the last one. */
    synchronized String newCaptcha(String deviceId) {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(deviceId, new SmsCode(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        return code;
    }

    /** True when text is the valid image code last shown to this device; any try uses it up. */
    synchronized boolean useCaptcha(String deviceId, String text) {
        SmsCode shown = deviceId == null ? null : captchas.remove(deviceId);
        return shown != null && text != null && shown.expiresAt >= System.currentTimeMillis()
                && shown.code.equals(text.trim());
    }

    /** The image code waiting for this device, or null. */
    synchronized String captcha(String deviceId) {
        SmsCode shown = captchas.get(deviceId);
        return shown == null ? null : shown.code;
    }

    private static String codeKey(String areaCode, String account, int type) {
        return areaCode + " " + account + " " + type;
    }

    // accounts ************************************************

    synchronized User findAccount(String areaCode, String mobile) {
        Long uid = accounts.get(areaCode + " " + mobile);
        return uid == null ? null : users.get(uid);
    }

    synchronized User createAccount(String areaCode, String mobile) {
        User user = new User(nextUid++, areaCode, mobile);
        users.put(user.uid, user);
        accounts.put(areaCode + " " + mobile, user.uid);
        return user;
    }

    synchronized User user(long uid) {
        return users.get(uid);
    }

    /** Moves the user to another phone number; false when that number belongs to someone else. */
    synchronized boolean changeAccount(User user, String areaCode, String mobile) {
        Long owner = accounts.get(areaCode + " " + mobile);
        if (owner != null && owner != user.uid) {
            return false;
        }
        accounts.remove(user.areaCode + " " + user.mobile);
        user.areaCode = areaCode;
        user.mobile = mobile;
        accounts.put(areaCode + " " + mobile, user.uid);
        return true;
    }

    /** Sets the "@" name; false when another user has it already (letter case ignored). */
    synchronized boolean setAccountName(User user, String accountName) {
        for (User other : users.values()) {
            if (other.uid != user.uid && other.accountName.equalsIgnoreCase(accountName)) {
                return false;
            }
        }
        user.accountName = accountName;
        return true;
    }

    /** The user whose "@" name is accountName (letter case ignored), or null. */
    synchronized User findByAccountName(String accountName) {
        for (User user : users.values()) {
            if (!user.accountName.isEmpty() && user.accountName.equalsIgnoreCase(accountName)) {
                return user;
            }
        }
        return null;
    }

    /** The user with this phone number under any phone code, or null. */
    synchronized User findByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** Removes the account, its sign-ins and its friendships; returns the auth ids it had. */
    synchronized List<String> deleteAccount(long uid) {
        User user = users.remove(uid);
        if (user != null) {
            accounts.remove(user.areaCode + " " + user.mobile);
        }
        friends.remove(uid);
        settings.remove(uid);
        for (Map<Long, Friendship> list : friends.values()) {
            list.remove(uid);
        }
        List<String> authIds = new ArrayList<>();
        for (Iterator<Session> it = sessionsByToken.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (s.uid == uid) {
                it.remove();
                sessionsByAuth.remove(s.authId);
                authIds.add(s.authId);
            }
        }
        return authIds;
    }

    // sign-ins ************************************************

    synchronized Session newSession(User user) {
        Session session = new Session(randomHex(16), randomHex(16), randomHex(16), user.uid);
        sessionsByToken.put(session.tokenId, session);
        sessionsByAuth.put(session.authId, session);
        user.lastLogin = System.currentTimeMillis() / 1000;
        return session;
    }

    /** The sign-in of this token, or null when the token is unknown or ended. */
    synchronized Session session(String tokenId) {
        return tokenId == null ? null : sessionsByToken.get(tokenId);
    }

    synchronized Session sessionByAuth(String authId) {
        return authId == null ? null : sessionsByAuth.get(authId);
    }

    /** The user's sign-ins that are still valid. */
    synchronized List<Session> sessionsOf(long uid) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessionsByToken.values()) {
            if (s.uid == uid) {
                list.add(s);
            }
        }
        return list;
    }

    synchronized void endSession(Session session) {
        sessionsByToken.remove(session.tokenId);
        sessionsByAuth.remove(session.authId);
    }

    // friends *************************************************

    /** uid's friends in the order they were made. */
    synchronized Map<Long, Friendship> friendsOf(long uid) {
        Map<Long, Friendship> list = friends.get(uid);
        return list == null ? new LinkedHashMap<Long, Friendship>() : new LinkedHashMap<>(list);
    }

    synchronized Friendship friendship(long uid, long friendUid) {
        Map<Long, Friendship> list = friends.get(uid);
        return list == null ? null : list.get(friendUid);
    }

    /** Makes the two users friends of each other; a friendship they have is kept as it is. */
    synchronized void addFriends(long uid, long otherUid) {
        addFriend(uid, otherUid);
        addFriend(otherUid, uid);
    }

    private void addFriend(long uid, long friendUid) {
        Map<Long, Friendship> list = friends.get(uid);
        if (list == null) {
            list = new LinkedHashMap<>();
            friends.put(uid, list);
        }
        if (!list.containsKey(friendUid)) {
            list.put(friendUid, new Friendship());
        }
    }

    /** uid no longer has friendUid as a friend (the other side keeps theirs). */
    synchronized void removeFriend(long uid, long friendUid) {
        Map<Long, Friendship> list = friends.get(uid);
        if (list != null) {
            list.remove(friendUid);
        }
    }

    /** The uids uid has put on their blacklist. */
    synchronized List<Long> blacklist(long uid) {
        Set<Long> list = blacklists.get(uid);
        return list == null ? new ArrayList<Long>() : new ArrayList<>(list);
    }

    /** uid puts blockedUid on their blacklist. */
    synchronized void block(long uid, long blockedUid) {
        Set<Long> list = blacklists.get(uid);
        if (list == null) {
            list = new HashSet<>();
            blacklists.put(uid, list);
        }
        list.add(blockedUid);
    }

    /** uid takes blockedUid off their blacklist. */
    synchronized void unblock(long uid, long blockedUid) {
        Set<Long> list = blacklists.get(uid);
        if (list != null) {
            list.remove(blockedUid);
        }
    }

    /** True when uid has blockedUid on their blacklist. */
    synchronized boolean isBlocked(long uid, long blockedUid) {
        Set<Long> list = blacklists.get(uid);
        return list != null && list.contains(blockedUid);
    }

    /** The groups; they lock themselves. */
    Groups groups() {
        return groups;
    }

    // settings ************************************************

    /** uid's settings, the defaults until they change any. */
    synchronized UserSettings settings(long uid) {
        UserSettings s = settings.get(uid);
        if (s == null) {
            s = new UserSettings(uid);
            settings.put(uid, s);
        }
        return s;
    }

    /**
     * May otherUid do what ownerUid's privacy rule (UserSettings.SHOW_MOBILE, SEND_MESSAGE,
     * SEND_CALL, LAST_LOGIN) guards? "Friends" are the owner's friends.
     */
    synchronized boolean allows(long ownerUid, long otherUid, String rule) {
        return settings(ownerUid).allows(rule, otherUid, friendship(ownerUid, otherUid) != null);
    }

    /** May from send to a message? When not, the sender is answered Codes 90015. */
    synchronized boolean mayMessage(long fromUid, long toUid) {
        return allows(toUid, fromUid, UserSettings.SEND_MESSAGE);
    }

    /** May from call to? When not, the caller is answered 90015 (the app's code_90015_audio). */
    synchronized boolean mayCall(long fromUid, long toUid) {
        return allows(toUid, fromUid, UserSettings.SEND_CALL);
    }

    synchronized void publishVersion(long versionNum, int updateType, String downloadUrl, byte[] apk) {
        this.versionNum = versionNum;
        this.updateType = updateType;
        this.downloadUrl = downloadUrl;
        this.apk = apk;
    }

    /** The published release's file when name is its file name (the end of its URL), else null. */
    synchronized byte[] releaseFile(String name) {
        return apk != null && downloadUrl.endsWith("/" + name) ? apk : null;
    }

    /** The newest release as VersionEntity reads it; versionNum "0" when none is published. */
    synchronized JsonObject latestVersion() {
        JsonObject o = new JsonObject();
        o.addProperty("versionNum", String.valueOf(versionNum));
        o.addProperty("updateType", updateType);
        o.addProperty("downloadUrl", downloadUrl);
        return o;
    }

    // link ****************************************************

    synchronized void linkUp(long uid) {
        Integer n = links.get(uid);
        links.put(uid, n == null ? 1 : n + 1);
        User user = users.get(uid);
        if (user != null) {
            user.lastOnline = System.currentTimeMillis() / 1000;
        }
    }

    synchronized void linkDown(long uid) {
        Integer n = links.get(uid);
        if (n == null || n <= 1) {
            links.remove(uid);
        } else {
            links.put(uid, n - 1);
        }
        User user = users.get(uid);
        if (user != null) {
            user.lastOnline = System.currentTimeMillis() / 1000;
        }
    }

    synchronized boolean isOnline(long uid) {
        return links.containsKey(uid);
    }

    // answers *************************************************

    /**
     * The user as the app reads it, both as UserInfoModel and as ContactModel, seen by viewerUid:
     * remark and star are the viewer's, stranger is 1 unless they are friends (or the same user);
     * the phone number and last-seen times only as the user's privacy rules let the viewer see them.
     */
    synchronized JsonObject userJson(User user, long viewerUid) {
        Friendship f = friendship(viewerUid, user.uid);
        boolean online = isOnline(user.uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", user.uid);
        o.addProperty("username", user.username);
        o.addProperty("firstName", user.firstName);
        o.addProperty("lastName", user.lastName);
        o.addProperty("remark", f == null ? "" : f.remark);
        o.addProperty("remarks", f == null ? "" : f.remark);
        o.addProperty("avatar", user.avatar);
        o.addProperty("sex", user.sex);
        o.addProperty("mobile", allows(user.uid, viewerUid, UserSettings.SHOW_MOBILE) ? user.mobile : "");
        o.addProperty("areaCode", user.areaCode);
        o.addProperty("area", user.area);
        o.addProperty("accountName", user.accountName);
        o.addProperty("signature", user.signature);
        o.addProperty("birthDay", user.birthDay);
        o.addProperty("walletId", user.walletId);
        o.addProperty("star", f == null ? 0 : f.star);
        o.addProperty("status", online ? "ONLINE" : "OFFLINE");
        o.addProperty("online", online ? 1 : 0);
        o.addProperty("stranger", f != null || viewerUid == user.uid ? 0 : 1);
        // Times the user's "last seen" rule hides from this viewer are sent as 0 (not known).
        boolean lastSeen = allows(user.uid, viewerUid, UserSettings.LAST_LOGIN);
        o.addProperty("lastLogin", lastSeen ? user.lastLogin : 0);
        o.addProperty("lastOnline", !lastSeen ? 0 : online ? System.currentTimeMillis() / 1000 : user.lastOnline);
        return o;
    }

    /** The burn-after-reading time (seconds, 0 off) of the private chat of two users. */
    synchronized long destroyTime(long uid, long otherUid) {
        Long seconds = destroyTimes.get(Math.min(uid, otherUid) + "-" + Math.max(uid, otherUid));
        return seconds == null ? 0 : seconds;
    }

    synchronized void setDestroyTime(long uid, long otherUid, long seconds) {
        destroyTimes.put(Math.min(uid, otherUid) + "-" + Math.max(uid, otherUid), seconds);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        char[] out = new char[bytes * 2];
        for (int i = 0; i < bytes; i++) {
            out[i * 2] = HEX[(b[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[b[i] & 0xf];
        }
        return new String(out);
    }
}
