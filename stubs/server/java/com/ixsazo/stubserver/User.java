// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

/**
 * One account as the stand-in server keeps it. Texts are never null ("" when unset).
 */
final class User {

    final long uid;
    /** Phone code without "+", e.g. "86". */
    String areaCode;
    /** The phone number: the account the user signs in with. */
    String mobile;
    /** md5 of the password as the app sends it (lowercase hex), or null before one is set. */
    String passwordMd5;
    /** Nickname. */
    String username;
    String firstName = "";
    String lastName = "";
    String avatar = "";
    /** 0 unset, 1 male, 2 female. */
    int sex;
    /** Country code, e.g. "CN". */
    String area = "";
    /** The unique "@" name. */
    String accountName = "";
    String signature = "";
    /** "yyyy-MM-dd" or "". */
    String birthDay = "";
    String walletId = "";
    /** Last sign-in, seconds since the epoch. */
    long lastLogin;
    /** Last time the link was seen, seconds since the epoch. */
    long lastOnline;

    User(long uid, String areaCode, String mobile) {
        this.uid = uid;
        this.areaCode = areaCode;
        this.mobile = mobile;
        // A new account is shown by its phone number until the user picks a nickname.
        this.username = mobile;
    }
}
