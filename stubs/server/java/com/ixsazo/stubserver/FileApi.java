// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonObject;
import com.network.utils.ClientTools;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Chat files (pictures, videos, voice notes, files): uploaded by the sender, kept on disk in a
 * temporary folder while the server runs, and served back by the address the upload answers.
 * <pre>
 * POST chitchat/uploadFile   multipart: file, recType (1 user, 2 group), recId, type (2 image,
 *                            3 video, 4 voice, 6 file); signed with the headers IM-Uid,
 *                            IM-timestamp (s) and IM-Auth = md5(uid&amp;timestamp&amp;/chitchat/uploadFile&amp;fileAuthId)
 *                            → {rawPath: "http://host:port/chitchat/file/id/name"}
 * GET  chitchat/file/{id}/{name}  the file's bytes (HTTP 404 when the server does not have it)
 * </pre>
 * The random id in the address is what keeps a file to those it was sent to, so downloads need no
 * signature (the app streams voice notes without one).
 */
final class FileApi {

    /** The path signed into IM-Auth for uploads. */
    private static final String UPLOAD_AUTH_PATH = "/chitchat/uploadFile";
    /** How far the signature's time may be from the server's (seconds). */
    private static final long SIGNATURE_WINDOW_S = 10 * 60;
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** One kept file. */
    private static final class Stored {
        final String name;
        final String contentType;
        final File file;

        Stored(String name, String contentType, File file) {
            this.name = name;
            this.contentType = contentType;
            this.file = file;
        }
    }

    private final StubServer server;
    private final ServerState state;
    private final SecureRandom random = new SecureRandom();
    /** id → file */
    private final Map<String, Stored> files = new HashMap<>();
    private File folder;

    FileApi(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    void register(HttpApi http) {
        http.route("POST", "chitchat/uploadFile", this::upload);
        http.route("GET", "chitchat/file/{id}/{name}", this::download);
    }

    private Object upload(Request req) throws IOException {
        long uid = signedUid(req);
        Multipart.Part part = req.files.get("file");
        if (part == null || part.bytes.length == 0) {
            throw new ApiException(Codes.PARAM_ERROR, "no file");
        }
        int recType = req.requireInt("recType");
        long recId = req.requireLong("recId");
        int type = req.requireInt("type");
        if (type != 2 && type != 3 && type != 4 && type != 6) {
            throw new ApiException(Codes.PARAM_ERROR, "unknown file type " + type);
        }
        if (recType == 1) {
            if (state.user(recId) == null) {
                throw new ApiException(Codes.USER_NOT_EXIST, "no user " + recId);
            }
        } else if (recType != 2) {
            throw new ApiException(Codes.PARAM_ERROR, "unknown recType " + recType);
        }
        String name = new File(part.fileName.replace('\\', '/')).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = "file";
        }
        String id;
        File file;
        synchronized (this) {
            if (folder == null) {
                folder = Files.createTempDirectory("yxchat-stub-files").toFile();
            }
            do {
                id = randomHex(16);
            } while (files.containsKey(id));
            file = new File(folder, id);
            Files.write(file.toPath(), part.bytes);
            files.put(id, new Stored(name, part.contentType, file));
        }
        StubServer.log("file " + id + " (" + name + ", " + part.bytes.length + " bytes, type " + type + ") from " + uid
                + " for " + recType + ":" + recId);
        JsonObject o = new JsonObject();
        o.addProperty("rawPath", server.getBaseUrl() + "chitchat/file/" + id + "/" + encode(name));
        return o;
    }

    private Object download(Request req) throws IOException {
        Stored stored;
        synchronized (this) {
            stored = files.get(req.pathVars.get("id"));
        }
        if (stored == null || !stored.name.equals(req.pathVars.get("name")) || !stored.file.isFile()) {
            return new HttpApi.Raw(404, "text/plain; charset=utf-8", "no such file".getBytes("UTF-8"));
        }
        return new HttpApi.Raw(stored.contentType, Files.readAllBytes(stored.file.toPath()));
    }

    /**
     * The uploader's uid when the IM-* headers are signed with the file secret of one of that
     * user's sign-ins, at about the server's time; anything else is "login expired".
     */
    private long signedUid(Request req) {
        String uidText = req.header("IM-Uid");
        String timestamp = req.header("IM-timestamp");
        String auth = req.header("IM-Auth");
        if (uidText == null || timestamp == null || auth == null) {
            throw new ApiException(Codes.LOGIN_EXPIRED, "upload not signed");
        }
        long uid;
        long time;
        try {
            uid = Long.parseLong(uidText.trim());
            time = Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(Codes.LOGIN_EXPIRED, "bad upload signature");
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - time) > SIGNATURE_WINDOW_S) {
            throw new ApiException(Codes.LOGIN_EXPIRED, "upload signature out of time");
        }
        for (Session session : state.sessionsOf(uid)) {
            String expected = ClientTools.hashMd5(uid + "&" + timestamp.trim() + "&" + UPLOAD_AUTH_PATH + "&" + session.fileAuthId);
            if (expected.equalsIgnoreCase(auth.trim())) {
                return uid;
            }
        }
        throw new ApiException(Codes.LOGIN_EXPIRED, "bad upload signature");
    }

    /** Removes the kept files and their folder. */
    synchronized void deleteAll() {
        for (Stored stored : files.values()) {
            stored.file.delete();
        }
        files.clear();
        if (folder != null) {
            folder.delete();
            folder = null;
        }
    }

    private static String encode(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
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
