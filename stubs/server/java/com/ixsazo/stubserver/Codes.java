// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

/**
 * The answer codes of the stand-in server. 0 is success; the others are codes the app's
 * HttpErrorManager knows, so each failure shows its own text.
 */
final class Codes {

    static final int OK = 0;
    /** A required parameter is missing or malformed; also an unknown endpoint. */
    static final int PARAM_ERROR = 1500;
    /** Unknown or ended token: the app goes back to the login screen. */
    static final int LOGIN_EXPIRED = 60000;
    /** The SMS verification code is wrong, used or expired. */
    static final int CODE_WRONG = 60001;
    /** Password login: no such account or wrong password. */
    static final int PASSWORD_WRONG = 60002;
    /** The image code (captcha) is wrong, used or expired. */
    static final int CAPTCHA_WRONG = 60003;
    /** The account (phone number) has signed up already. */
    static final int ACCOUNT_EXISTS = 60004;
    /** The "@" account name belongs to someone else. */
    static final int ACCOUNT_NAME_TAKEN = 60005;
    /** The user asked about does not exist; also a phone number that has not signed up. */
    static final int USER_NOT_EXIST = 80006;
    /** The group does not exist or the caller is not (or no longer) one of its members. */
    static final int NOT_GROUP_MEMBER = 80010;
    /** The caller's role in the group lacks the right this needs. */
    static final int NO_GROUP_RIGHT = 80011;
    /** The user is on the group's blacklist. */
    static final int GROUP_BLACKLISTED = 80012;
    /** The owner cannot quit the group (ownership must be transferred first). */
    static final int OWNER_CANNOT_QUIT = 80013;
    /** The user is in the group already. */
    static final int ALREADY_GROUP_MEMBER = 80014;

    private Codes() {
    }
}
