// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

/**
 * The stand-in chat server: the HTTP API (JDK HttpServer, Gson) and the TLS link (Netty, the
 * app's own frame codec and protobuf bodies), with all state in memory. It binds the loopback
 * address only, and hands out that address and its link port in every login answer.
 *
 * Tests: {@code StubServer server = StubServer.start(0, 0);} then point the app at
 * {@link #getBaseUrl()}, read SMS codes with {@link #lastCode(String)}, and {@link #stop()} at
 * the end. From a shell: {@code java com.ixsazo.stubserver.StubServer [httpPort [linkPort]]}.
 */
public final class StubServer {

    /** The port the app's default base URL names (GloableParams.DEFAULT_BASE_URL). */
    public static final int DEFAULT_HTTP_PORT = 8080;

    private final ServerState state = new ServerState();
    private final InetAddress address = InetAddress.getLoopbackAddress();
    private final HttpApi http = new HttpApi();
    private LinkServer link;

    private StubServer() {
    }

    /**
     * Starts both sides on the loopback address; a port of 0 takes any free port (see getHttpPort and
     * getLinkPort).
     */
    public static StubServer start(int httpPort, int linkPort) throws Exception {
        StubServer server = new StubServer();
        server.link = new LinkServer(server.state, TlsKeys.serverContext());
        server.link.start(server.address, linkPort);
        try {
            new AccountApi(server).register(server.http);
            new UserApi(server).register(server.http);
            new FriendApi(server).register(server.http);
            new GroupApi(server).register(server.http);
            server.http.start(server.address, httpPort);
        } catch (Exception e) {
            server.link.stop();
            throw e;
        }
        log("started: HTTP " + server.getBaseUrl() + "  link " + server.getHost() + ":" + server.getLinkPort());
        return server;
    }

    public void stop() {
        http.stop();
        link.stop();
        log("stopped");
    }

    public int getHttpPort() {
        return http.port();
    }

    public int getLinkPort() {
        return link.port();
    }

    /** The address both sides listen on, as text (the loopback address). */
    public String getHost() {
        return address.getHostAddress();
    }

    /** The base URL for the app: "http://" + getHost() + ":" + getHttpPort() + "/". */
    public String getBaseUrl() {
        return "http://" + getHost() + ":" + getHttpPort() + "/";
    }

    /** The last SMS code sent to this phone number (any purpose), or null if none was sent. */
    public String lastCode(String account) {
        return state.lastCode(account);
    }

    /** The image code last shown to this device id (the app's uniqueId) and not yet tried, or null. */
    public String captcha(String deviceId) {
        return state.captcha(deviceId);
    }

    /** Tests: makes the two users friends, as an accepted friend request would. */
    public void makeFriends(long uid, long otherUid) {
        state.addFriends(uid, otherUid);
    }

    /** Tests: uid puts blockedUid on their blacklist. */
    public void block(long uid, long blockedUid) {
        state.block(uid, blockedUid);
    }

    /** Tests: uid takes blockedUid off their blacklist. */
    public void unblock(long uid, long blockedUid) {
        state.unblock(uid, blockedUid);
    }

    /** Tests: a group of the owner and members that the server holds; answers its gid. */
    public long createGroup(long ownerUid, long... memberUids) {
        return link.router().createGroup(ownerUid, memberUids);
    }

    ServerState state() {
        return state;
    }

    LinkServer link() {
        return link;
    }

    /** The sign-in of the request's tokenId; an unknown or ended token is "login expired". */
    Session requireSession(Request req) {
        Session session = state.session(req.param("tokenId"));
        if (session == null) {
            throw new ApiException(Codes.LOGIN_EXPIRED, "login expired");
        }
        return session;
    }

    /** The account of a sign-in; gone (cancelled) counts as "login expired". */
    User requireUser(Session session) {
        User user = state.user(session.uid);
        if (user == null) {
            throw new ApiException(Codes.LOGIN_EXPIRED, "login expired");
        }
        return user;
    }

    /** The server's log: one line on standard output. */
    static void log(String line) {
        String time = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
        System.out.println(time + " [stub-server] " + line);
    }

    /** Arguments: [httpPort [linkPort]], default 8080 and any free port. Runs until killed. */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_HTTP_PORT;
        int linkPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        final StubServer server = start(httpPort, linkPort);
        System.out.println("HTTP port " + server.getHttpPort());
        System.out.println("link port " + server.getLinkPort());
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
                stopped.countDown();
            }
        }));
        stopped.await();
    }
}
