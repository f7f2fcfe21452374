// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One user's settings as the server keeps them: the privacy rules (the app's
 * PrivacySettingsModel) and after how many months offline the account is deleted. Guarded by
 * the ServerState lock.
 */
final class UserSettings {

    static final String ALL = "ALL";
    static final String FRIEND = "FRIEND";
    static final String NONE = "NONE";

    /** The four rules with a value and two lists of exceptions, by their field name prefix. */
    static final String SHOW_MOBILE = "showMobile";
    static final String SEND_MESSAGE = "sendMessage";
    static final String SEND_CALL = "sendCall";
    static final String LAST_LOGIN = "lastLogin";
    private static final String[] RULES = {SHOW_MOBILE, SEND_MESSAGE, SEND_CALL, LAST_LOGIN};

    /** The months the app offers for deleting an idle account. */
    static final Set<Integer> OFFLINE_MONTHS = new LinkedHashSet<>(Arrays.asList(1, 3, 6, 12));

    private final long uid;
    /** rule → ALL | FRIEND | NONE */
    private final String[] values = {FRIEND, ALL, ALL, ALL};
    /** rule → uids always allowed, comma list as the app sends it */
    private final String[] allow = {"", "", "", ""};
    /** rule → uids never allowed */
    private final String[] notAllow = {"", "", "", ""};
    private boolean searchNameAllow = true;
    private boolean searchMobileAllow = true;
    int offlineMonths = 12;

    UserSettings(long uid) {
        this.uid = uid;
    }

    /** May other see or do what rule guards, given whether the owner counts other as a friend? */
    boolean allows(String rule, long other, boolean friend) {
        if (other == uid) {
            return true;
        }
        int i = index(rule);
        String id = String.valueOf(other);
        if (contains(notAllow[i], id)) {
            return false;
        }
        if (contains(allow[i], id)) {
            return true;
        }
        return ALL.equals(values[i]) || FRIEND.equals(values[i]) && friend;
    }

    boolean searchNameAllow() {
        return searchNameAllow;
    }

    boolean searchMobileAllow() {
        return searchMobileAllow;
    }

    /** The settings as PrivacySettingsModel reads them: every field present, none null. */
    JsonObject privacyJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id", uid);
        for (int i = 0; i < RULES.length; i++) {
            o.addProperty(RULES[i], values[i]);
            o.addProperty(RULES[i] + "AlwaysAllowUsers", allow[i]);
            o.addProperty(RULES[i] + "AlwaysNotAllowUsers", notAllow[i]);
        }
        o.addProperty("searchNameAllow", searchNameAllow ? "YES" : "NO");
        o.addProperty("searchMobileAllow", searchMobileAllow ? "YES" : "NO");
        return o;
    }

    /**
     * Takes a whole PrivacySettingsModel as the app posts it. Every value is checked before any
     * is kept; a missing field keeps its value. Throws ApiException on a bad value.
     */
    void setPrivacy(JsonObject o) {
        String[] newValues = values.clone();
        String[] newAllow = allow.clone();
        String[] newNotAllow = notAllow.clone();
        for (int i = 0; i < RULES.length; i++) {
            String value = text(o, RULES[i]);
            if (value != null) {
                if (!value.equals(ALL) && !value.equals(FRIEND) && !value.equals(NONE)) {
                    throw new ApiException(Codes.PARAM_ERROR, RULES[i] + " must be ALL, FRIEND or NONE: " + value);
                }
                newValues[i] = value;
            }
            newAllow[i] = uidList(o, RULES[i] + "AlwaysAllowUsers", newAllow[i]);
            newNotAllow[i] = uidList(o, RULES[i] + "AlwaysNotAllowUsers", newNotAllow[i]);
        }
        Boolean name = yesNo(o, "searchNameAllow");
        Boolean mobile = yesNo(o, "searchMobileAllow");
        System.arraycopy(newValues, 0, values, 0, values.length);
        System.arraycopy(newAllow, 0, allow, 0, allow.length);
        System.arraycopy(newNotAllow, 0, notAllow, 0, notAllow.length);
        if (name != null) {
            searchNameAllow = name;
        }
        if (mobile != null) {
            searchMobileAllow = mobile;
        }
    }

    private static int index(String rule) {
        for (int i = 0; i < RULES.length; i++) {
            if (RULES[i].equals(rule)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no privacy rule " + rule);
    }

    private static boolean contains(String list, String id) {
        for (String s : list.split(",")) {
            if (s.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString().trim();
    }

    /** A comma list of uids, normalised to "1,2"; def when the field is absent. */
    private static String uidList(JsonObject o, String key, String def) {
        String value = text(o, key);
        if (value == null) {
            return def;
        }
        StringBuilder out = new StringBuilder();
        for (String s : value.split(",")) {
            String id = s.trim();
            if (id.isEmpty()) {
                continue;
            }
            if (!id.matches("\\d+")) {
                throw new ApiException(Codes.PARAM_ERROR, key + " is not a list of user ids: " + value);
            }
            out.append(out.length() == 0 ? "" : ",").append(id);
        }
        return out.toString();
    }

    private static Boolean yesNo(JsonObject o, String key) {
        String value = text(o, key);
        if (value == null) {
            return null;
        }
        if (!value.equals("YES") && !value.equals("NO")) {
            throw new ApiException(Codes.PARAM_ERROR, key + " must be YES or NO: " + value);
        }
        return value.equals("YES");
    }
}
