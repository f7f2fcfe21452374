// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The stand-in chat server: the HTTP API (JDK HttpServer, Gson), the TLS link (Netty, the
 * app's own frame codec and protobuf bodies) and the voice relay for calls (plain TCP, any free
 * port, handed out on the link when a call is answered), with all state in memory. It binds the
 * loopback address only, and hands out that address and its link port in every login answer.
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
    private WalletApi wallet;
    /** The ports taken at start, kept for restart. */
    private int httpPort;
    private int linkPort;
    private final VoiceRelay relay = new VoiceRelay();
    private FileApi files;
    private GroupApi groupApi;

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
            server.relay.start(server.address, 0);
            server.link.setCalls(new CallRouter(server.state, server.link, server.relay, server.getHost()));
            new AccountApi(server).register(server.http);
            new UserApi(server).register(server.http);
            new FriendApi(server).register(server.http);
            server.wallet = new WalletApi(server).register(server.http);
            new QrCodeApi(server).register(server.http);
            server.groupApi = new GroupApi(server);
            server.groupApi.register(server.http);
            new SettingsApi(server).register(server.http);
            server.files = new FileApi(server);
            server.files.register(server.http);
            new ExtrasApi(server).register(server.http);
            server.http.start(server.address, httpPort);
        } catch (Exception e) {
            server.relay.stop();
            server.link.stop();
            throw e;
        }
        server.httpPort = server.getHttpPort();
        server.linkPort = server.getLinkPort();
        log("started: HTTP " + server.getBaseUrl() + "  link " + server.getHost() + ":" + server.getLinkPort()
                + "  voice " + server.getHost() + ":" + server.relay.port());
        return server;
    }

    /** Starts a stopped server again on the ports it had, knowing all it knew before: a restart. */
    public void restart() throws Exception {
        link.start(address, linkPort);
        relay.start(address, 0);
        http.start(address, httpPort);
        log("restarted");
    }

    public void stop() {
        http.stop();
        link.stop();
        relay.stop();
        files.deleteAll();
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

    /** The customer service desk (a person on a real server) answers uid with a text. */
    public void customerServiceAnswer(long uid, String text) {
        link.router().serviceAnswer(uid, text);
    }

    /** How many HTTP requests have come in since the start. */
    public int requestCount() {
        return http.requests.get();
    }

    /** The last SMS code sent to this phone number (any purpose), or null if none was sent. */
    public String lastCode(String account) {
        return state.lastCode(account);
    }

    /** The image code last shown to this device id (the app's uniqueId) and not yet tried, or null. */
    public String captcha(String deviceId) {
        return state.captcha(deviceId);
    }

    /**
     * The payment service's notice that the order requestId, whose payment token is token, is
     * paid: the order is settled. No HTTP path does this; the SDK stand-in never pays, so only a
     * test that sets the SDK to paid calls it. False when there is no such unpaid order.
     */
    public boolean paymentNotice(String requestId, String token) {
        return wallet.paymentNotice(requestId, token);
    }

    /** Lets wallet time pass (red packets and transfers go back after a day), for tests. */
    public void passWalletTime(long ms) {
        wallet.passTime(ms);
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

    /**
     * For tests: a new group of these members, the first its owner, as creating a group does;
     * answers its id.
     */
    public long makeGroup(String name, long... memberUids) {
        List<Long> members = new ArrayList<>();
        for (int i = 1; i < memberUids.length; i++) {
            members.add(memberUids[i]);
        }
        return state.groups().create(memberUids[0], name, members).gid;
    }

    /**
     * Publishes an app release: the update check answers it from now on (versionNum above the
     * app's version code offers the update; updateType 0 is offered only when the user asks), and
     * its file is served at download/yxchat-{versionNum}.apk.
     */
    public void publishVersion(long versionNum, int updateType, byte[] apk) {
        state.publishVersion(versionNum, updateType, getBaseUrl() + "download/yxchat-" + versionNum + ".apk", apk);
    }

    ServerState state() {
        return state;
    }

    GroupApi groupApi() {
        return groupApi;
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
        System.out.println("voice port " + server.relay.port());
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
