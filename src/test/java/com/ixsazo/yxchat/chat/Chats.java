package com.ixsazo.yxchat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsazo.yxchat.LauncherActivity;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.view.dialog.ActionItem;
import com.network.handler.ItalkMindMessageDecoder;
import com.network.handler.ItalkMindMessageEncoder;
import com.network.link.LinkClient;
import com.network.link.LinkService;
import com.network.link.SSLContextFactory;
import com.network.link.queue.LinkQueue;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.HeaderMessage;
import com.network.protocol.link.body.PushMessage;
import com.network.protocol.link.body.SendItalkMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.utils.ClientTools;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.ssl.SslHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two users against one stand-in server in one test: the app's user (its screens and its link
 * through LinkService) and, where a test needs the other side live, a peer on a raw link built
 * from the app's own codec and protobuf bodies. Switching the app's user closes its screens and
 * link, stores the other login and reconnects.
 */
public final class Chats {

    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private static ServiceController<LinkService> link;

    private Chats() {
    }

    /** Signs the phone up on the server; the app's stored login becomes this user's. */
    public static LoginInfoModel user(String phone) throws Exception {
        return TestServer.signIn(phone);
    }

    public static long uid(LoginInfoModel login) {
        return login.getUserInfo().getUid();
    }

    /**
     * The app's user becomes this one: screens and link closed, login stored; then the launcher
     * opens the main screen, whose link connects.
     */
    public static FlyMainActivity signInAs(LoginInfoModel login) throws Exception {
        closeApp();
        UCManager.getInstance().saveLoginInfo(login);
        FlyMainActivity main = launch(FlyMainActivity.class);
        connect();
        return main;
    }

    /** The app's link, as the main screen binds it (Robolectric does not run bound services). */
    public static void connect() throws Exception {
        link = Robolectric.buildService(LinkService.class).create();
        link.get().onBind(new Intent(RuntimeEnvironment.getApplication(), LinkService.class));
        assertTrue("link authenticated", TestServer.waitFor(() -> LinkClient.getInstance().getConnectStatus()));
    }

    /** Sends what is queued, then ends the app's link. */
    public static void disconnect() throws Exception {
        if (link != null) {
            TestServer.waitFor(() -> LinkQueue.INSTANCE.getSize() == 0);
            link.destroy();
            link = null;
            assertTrue(TestServer.waitFor(() -> !LinkClient.getInstance().getConnectStatus()));
        }
    }

    /** The user leaves the app: every open screen is paused and stopped, the link stays. */
    static void background() {
        for (ActivityController<?> c : screens) {
            if (!c.get().isDestroyed()) {
                c.pause().stop();
            }
        }
    }

    /** The user comes back to the app: the screen on top starts again and resumes. */
    static void foreground() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> c = screens.get(i);
            if (!c.get().isDestroyed()) {
                c.restart().resume();
                return;
            }
        }
    }

    /**
     * Ends the app's link and every screen opened through launch and follow, and lets their calls
     * in flight end (their answers are still this user's).
     */
    public static void closeApp() throws Exception {
        disconnect();
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> c = screens.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        screens.clear();
        LinkQueue.INSTANCE.clear();
        TestServer.quiet();
    }

    /** The launcher of a signed-in user: the main screen, built. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Class<T> expected) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("feature_version", 1).commit();
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "yxchat_service_show", 1);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        T next = follow(launcher.get(), expected);
        // The launcher finished itself: it goes, as it would on a device.
        launcher.pause().stop().destroy();
        return next;
    }

    /** Builds the screen that from has just started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    /** Builds the screen as the intent starts it; it is closed with the app. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Types the text at the cursor, as a keyboard does. */
    public static void type(EditText input, String text) {
        input.requestFocus();
        input.getText().insert(Math.max(input.getSelectionStart(), 0), text);
    }

    /** Types the text into the chat's input and taps send. */
    public static void send(FlyChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_send_msg)).setText(text);
        chat.findViewById(R.id.btnSendMsg).performClick();
    }

    /**
     * The row of the list (headers included) whose texts contain text: one the list shows, else
     * one bound for the purpose; null if none.
     */
    public static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The titles of the menu a long press on the message with this text opens. */
    public static List<String> menu(ListView list, String text) {
        row(list, text).findViewById(R.id.ll_chatcontent).performLongClick();
        GridView grid = latestMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((ActionItem) grid.getAdapter().getItem(i)).getmTitle().toString());
        }
        return titles;
    }

    /** Long-presses the message with this text and picks the menu item with this title. */
    public static void pick(ListView list, String text, int title) {
        int index = menu(list, text).indexOf(list.getContext().getString(title));
        assertTrue("menu item " + list.getContext().getString(title), index >= 0);
        GridView grid = latestMenu();
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
        ShadowLooper.idleMainLooper();
    }

    private static GridView latestMenu() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.gvMenu);
    }

    /** Taps the view under root showing text (a dialog's button); answers whether there was one. */
    public static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** All visible texts of a view, one a line; "" for no view. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view == null) {
            return "";
        }
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The other user on a link of their own: the app's codec and bodies over TLS. */
    public static final class Peer implements AutoCloseable {

        public final long uid;
        public final List<ItalkMindMessage> inbox = new CopyOnWriteArrayList<>();
        private final EventLoopGroup group = new NioEventLoopGroup(1);
        private final Channel channel;

        public Peer(LoginInfoModel login) throws Exception {
            uid = uid(login);
            SSLContextFactory.getOpenSslClientContext("cChat.p12", "sChat.crt", "KEYSTORE_PASSWORD");
            channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new SslHandler(SSLContextFactory.getOpenSslClientEngine(
                                    "cChat.p12", "sChat.crt", "KEYSTORE_PASSWORD", ch.alloc())));
                            ch.pipeline().addLast(new ItalkMindMessageEncoder());
                            ch.pipeline().addLast(new ItalkMindMessageDecoder());
                            ch.pipeline().addLast(new SimpleChannelInboundHandler<ItalkMindMessage>() {
                                @Override
                                protected void channelRead0(ChannelHandlerContext ctx, ItalkMindMessage msg) {
                                    inbox.add(msg);
                                }
                            });
                        }
                    })
                    .connect(login.getLinkInfo().getMajorLinkIp(), login.getLinkInfo().getMajorLinkPort()).sync().channel();
            ItalkMindMessage auth = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.CONNECT_AUTH_REQ.getCode());
            auth.setBody(SystemMessage.ConnectAuthReq.newBuilder().setUserId(uid).setTokenId(login.getLinkInfo().getAuthId()).build());
            channel.writeAndFlush(auth);
            assertEquals(1, ((SystemMessage.ConnectAuthAck) take(ProtocolBodyParseHelper.CONNECT_AUTH_ACK).getBody()).getAuthType());
        }

        /** The first received frame of this command (removed), waiting a few seconds for it. */
        public ItalkMindMessage take(ProtocolBodyParseHelper cmd) throws Exception {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                for (Iterator<ItalkMindMessage> it = inbox.iterator(); it.hasNext(); ) {
                    ItalkMindMessage m = it.next();
                    if (m.getHeader().getCmdType() == cmd.getCode()) {
                        inbox.remove(m);
                        return m;
                    }
                }
                Thread.sleep(20);
            }
            throw new AssertionError("no frame " + cmd);
        }

        /** A pushed message, confirmed to the server as the app does. */
        public SendItalkMessage.ItalkMessage receive() throws Exception {
            SendItalkMessage.ItalkMessage body = (SendItalkMessage.ItalkMessage) take(ProtocolBodyParseHelper.MSG_PUSH).getBody();
            ItalkMindMessage ack = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.MSG_PUSH_ACK.getCode());
            ack.setBody(PushMessage.MsgAckMessage.newBuilder().setRecType(body.getRecType()).setRecId(body.getRecId())
                    .setOrderId(body.getOrderId()).setMsgId(body.getMsgId()).build());
            channel.writeAndFlush(ack);
            return body;
        }

        /** Sends a text to a user and answers the server's msgId for it. */
        public long sendText(long toUid, String text) throws Exception {
            ItalkMindMessage answer = sendChat(1, toUid, 0, "{\"textMsg\":\"" + text + "\"}");
            assertEquals(ProtocolBodyParseHelper.SEND_MSG_ACK.getCode(), answer.getHeader().getCmdType());
            return ((PushMessage.MsgAckMessage) answer.getBody()).getMsgId();
        }

        /** Sends a chat message as the app builds it and answers the server's ack or refusal. */
        public ItalkMindMessage sendChat(int recType, long recId, int msgType, String content) throws Exception {
            long clientMsgId = ClientTools.getId();
            SendItalkMessage.ItalkMessage body = SendItalkMessage.ItalkMessage.newBuilder()
                    .setClientMsgId(clientMsgId).setSendUid(uid).setRecType(recType).setRecId(recId).setMsgType(msgType)
                    .setTimestamp(System.currentTimeMillis() / 1000).setContent(content).build();
            HeaderMessage.ItalkMindHeader header = HeaderMessage.ItalkMindHeader.newBuilder()
                    .setMessageId(clientMsgId).setCmdType(ProtocolBodyParseHelper.SEND_MSG.getCode()).build();
            channel.writeAndFlush(new ItalkMindMessage(header, body));
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                for (ItalkMindMessage m : inbox) {
                    if (m.getHeader().getMessageId() == clientMsgId) {
                        inbox.remove(m);
                        return m;
                    }
                }
                Thread.sleep(20);
            }
            throw new AssertionError("no answer to message " + clientMsgId);
        }

        /** A burn-after-reading message to a user, as the app frames one. */
        public ItalkMindMessage privateMessage(long toUid, String content) {
            long clientMsgId = ClientTools.getId();
            SendItalkMessage.ItalkMessage body = SendItalkMessage.ItalkMessage.newBuilder()
                    .setClientMsgId(clientMsgId).setSendUid(uid).setRecType(1).setRecId(toUid).setIsPrivate(1)
                    .setTimestamp(System.currentTimeMillis() / 1000).setContent(content).build();
            HeaderMessage.ItalkMindHeader header = HeaderMessage.ItalkMindHeader.newBuilder()
                    .setMessageId(clientMsgId).setCmdType(ProtocolBodyParseHelper.SEND_MSG.getCode()).setIsPrivate(1).build();
            return new ItalkMindMessage(header, body);
        }

        /** Sends a frame as it is. */
        public void send(ItalkMindMessage frame) {
            channel.writeAndFlush(frame);
        }

        @Override
        public void close() {
            channel.close().awaitUninterruptibly();
            group.shutdownGracefully().awaitUninterruptibly();
        }
    }
}
