// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The time stamp of a user's personal QR code: 0 until one is made; making a new one makes the
 * codes handed out before no longer valid.
 */
final class QrCodeApi {

    /** The QR code scanned is older than the user's current one. */
    static final int QR_CODE_EXPIRED = 80009;

    private final StubServer server;
    private final ServerState state;
    /** uid → time stamp (ms) of the user's current QR code; lock: state */
    private final Map<Long, Long> times = new HashMap<>();

    QrCodeApi(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    void register(HttpApi http) {
        http.route("GET", "user/qrCodeTime", this::currentTime);
        http.route("POST", "user/qrCodeTime", this::newTime);
        http.route("POST", "user/checkQrCodeTime", this::checkTime);
    }

    /** tokenId → {timestamp} of the caller's code, 0 when none was made. */
    private Object currentTime(Request req) {
        Session session = server.requireSession(req);
        synchronized (state) {
            return answer(times.containsKey(session.uid) ? times.get(session.uid) : 0);
        }
    }

    /** tokenId → {timestamp} of a new code for the caller. */
    private Object newTime(Request req) {
        Session session = server.requireSession(req);
        synchronized (state) {
            Long old = times.get(session.uid);
            long now = Math.max(System.currentTimeMillis(), old == null ? 0 : old + 1);
            times.put(session.uid, now);
            return answer(now);
        }
    }

    /** tokenId, timestamp, uid (whose code was scanned) → {timestamp}; 80009 when it is not the current one. */
    private Object checkTime(Request req) {
        server.requireSession(req);
        long uid = req.requireLong("uid");
        long timestamp = req.requireLong("timestamp");
        if (state.user(uid) == null) {
            throw new ApiException(Codes.USER_NOT_EXIST, "no user " + uid);
        }
        synchronized (state) {
            Long current = times.get(uid);
            if (current == null || current != timestamp) {
                throw new ApiException(QR_CODE_EXPIRED, "the QR code of " + uid + " is no longer valid");
            }
            return answer(current);
        }
    }

    private static JsonObject answer(long timestamp) {
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", timestamp);
        return o;
    }
}
