// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

/**
 * One sign-in: the token for HTTP calls, the auth id for the link, the file secret, and the
 * device it was made from.
 */
final class Session {

    final String tokenId;
    /** What the link's auth request carries as tokenId. */
    final String authId;
    final String fileAuthId;
    final long uid;
    String deviceType = "";
    String deviceSubType = "";
    String deviceId = "";
    /** Push registration id from /user/registerDevice. */
    String deviceToken = "";

    Session(String tokenId, String authId, String fileAuthId, long uid) {
        this.tokenId = tokenId;
        this.authId = authId;
        this.fileAuthId = fileAuthId;
        this.uid = uid;
    }
}
