package com.ixsazo.yxchat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.protobuf.ByteString;
import com.ixsazo.yxchat.LauncherActivity;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.fragment.RecentCallFragment;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.jd.wly.intercom.AudioActivity;
import com.jd.wly.intercom.util.AudioDataUtil;
import com.network.handler.ItalkMindMessageDecoder;
import com.network.handler.ItalkMindMessageEncoder;
import com.network.link.LinkClient;
import com.network.link.LinkService;
import com.network.link.SSLContextFactory;
import com.network.link.queue.LinkQueue;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.body.VoiceMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.protocol.voice.body.ContentMessage;
import com.network.protocol.voice.parse.VoiceProtocolBodyParseHelper;
import com.network.utils.ClientTools;
import com.network.voice.VoiceClient;
import com.network.voice.VoiceService;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Two users against one stand-in server: the app's user through its screens (its link through
 * LinkService, its voice connection through VoiceService, both run here as the system would run
 * them for the screens that bind them), the other user as a raw link client and a raw relay
 * client built from the app's own codec and protobuf bodies.
 */
final class Calls {

    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private static ServiceController<LinkService> link;
    private static ServiceController<VoiceService> voice;

    private Calls() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's user becomes this one: screens and link closed, login stored; the launcher opens
     * the main screen, whose link connects. The device lets the app record and draw its call window.
     */
    static FlyMainActivity signInAs(LoginInfoModel login) throws Exception {
        closeApp();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The ringtone plays from the app's raw resource; the shadow player needs to be told it exists.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        UCManager.getInstance().saveLoginInfo(login);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("feature_version", 1).commit();
        SharedPreferencesUtils.setParam(app(), "yxchat_service_show", 1);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        FlyMainActivity main = follow(launcher, FlyMainActivity.class);
        link = Robolectric.buildService(LinkService.class).create();
        link.get().onBind(new Intent(app(), LinkService.class));
        assertTrue("link authenticated", TestServer.waitFor(() -> LinkClient.getInstance().getConnectStatus()));
        return main;
    }

    /** Ends the call service, the link and every screen opened here. */
    static void closeApp() throws Exception {
        endVoice();
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> c = screens.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        screens.clear();
        if (link != null) {
            TestServer.waitFor(() -> LinkQueue.INSTANCE.getSize() == 0);
            link.destroy();
            link = null;
            TestServer.waitFor(() -> !LinkClient.getInstance().getConnectStatus());
        }
        LinkQueue.INSTANCE.clear();
    }

    /** Builds the screen that from has just started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Context from, Class<T> expected) {
        Intent next = shadowOf((ContextWrapper) from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        if (expected == AudioActivity.class) {
            // The call page binds VoiceService once the call is answered: a fresh service, as
            // the system starts one for the first client.
            voice = Robolectric.buildService(VoiceService.class).create();
            Intent service = new Intent(app(), VoiceService.class);
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(service,
                    new ComponentName(app(), VoiceService.class), voice.get().onBind(service));
        }
        ActivityController<T> c = Robolectric.buildActivity(expected, next).setup();
        screens.add(c);
        return c.get();
    }

    /** The controller of a screen opened here. */
    static ActivityController<?> controller(Activity screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                return c;
            }
        }
        throw new AssertionError("not opened here: " + screen);
    }

    /** Calls the friend from the chat's tool panel, the chat opened from the contacts tab. */
    static AudioActivity callFromChat(FlyMainActivity main, String phone) throws Exception {
        main.findViewById(R.id.rt_contact).performClick();
        ListView friends = main.findViewById(R.id.lvContact);
        assertTrue(TestServer.waitFor(() -> Chats.row(friends, phone) != null));
        Chats.row(friends, phone).performClick();
        FlyChatActivity chat = follow(main, FlyChatActivity.class);
        chat.findViewById(R.id.iv_chat_more).performClick();
        GridView tools = chat.findViewById(R.id.gvChatTool);
        tools.getAdapter().getView(5, null, tools).performClick();
        return follow(chat, AudioActivity.class);
    }

    /** The call page the link opened for a call coming in. */
    static AudioActivity incoming() throws Exception {
        assertTrue("incoming call page", TestServer.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        return follow(app(), AudioActivity.class);
    }

    /**
     * Runs the three 20-second ticks of the page's no-answer timer (its task, from
     * waitingAccept) at once, as 60 s without an answer would.
     */
    static void ringOut(AudioActivity page) throws Exception {
        for (int i = 1; ; i++) {
            Class<?> c = Class.forName(AudioActivity.class.getName() + "$" + i);
            if (TimerTask.class.isAssignableFrom(c) && c.getEnclosingMethod().getName().equals("waitingAccept")) {
                Constructor<?> constructor = c.getDeclaredConstructor(AudioActivity.class);
                constructor.setAccessible(true);
                TimerTask tick = (TimerTask) constructor.newInstance(page);
                for (int t = 0; t < 3; t++) {
                    tick.run();
                }
                return;
            }
        }
    }

    /**
     * Lets the page's delayed steps run (its toasts hold the close for up to 2 s), then ends a
     * page that finished as the system would: destroyed, and its call service with it.
     */
    static void settle(AudioActivity page) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue("call page closed", page.isFinishing());
        if (!page.isDestroyed()) {
            controller(page).pause().stop().destroy();
        }
        endVoice();
    }

    private static void endVoice() throws Exception {
        if (voice != null) {
            voice.destroy();
            voice = null;
            assertTrue(TestServer.waitFor(() -> !VoiceClient.getInstance().getConnectStatus()));
        }
    }

    /** The list of all calls on the main screen's calls tab. */
    static ListView recentCalls(FlyMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecentCallFragment) {
                return ((RecentCallFragment) f).allCallsFragment.getView().findViewById(R.id.lv_file);
            }
        }
        throw new AssertionError("no calls tab");
    }

    /** The status text of the call page. */
    static String status(AudioActivity page) {
        return ((TextView) page.findViewById(R.id.message_text)).getText().toString();
    }

    /** A call record as records() lists it: its type and its text in the app's language. */
    static String record(int type, int text) {
        return type + " " + app().getString(text);
    }

    /** The user's call records, newest last, each as "type text". */
    static List<String> records() {
        List<String> list = new ArrayList<>();
        for (MsgItemModel m : DataBaseManager.getInstance().getMsgItemsByMsgType(UCManager.getInstance().getUserId(), 100)) {
            list.add(m.getType() + " " + m.getText());
        }
        return list;
    }

    /** The other user: a link of their own (TLS, the app's codec and bodies). */
    static final class Peer implements AutoCloseable {

        final long uid;
        final List<ItalkMindMessage> inbox = new CopyOnWriteArrayList<>();
        private final EventLoopGroup group = new NioEventLoopGroup(1);
        private final Channel channel;

        Peer(LoginInfoModel login) throws Exception {
            uid = Chats.uid(login);
            SSLContextFactory.getOpenSslClientContext("cChat.p12", "sChat.crt", "KEYSTORE_PASSWORD");
            channel = connect(group, inbox, login.getLinkInfo().getMajorLinkIp(), login.getLinkInfo().getMajorLinkPort(), true);
            ItalkMindMessage auth = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.CONNECT_AUTH_REQ.getCode());
            auth.setBody(SystemMessage.ConnectAuthReq.newBuilder().setUserId(uid).setTokenId(login.getLinkInfo().getAuthId()).build());
            channel.writeAndFlush(auth);
            assertEquals(1, ((SystemMessage.ConnectAuthAck) take(inbox, ProtocolBodyParseHelper.CONNECT_AUTH_ACK.getCode()).getBody()).getAuthType());
        }

        /** Calls the user; answers the new call's sessionId. */
        String call(long toUid) {
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.SEND_VOICE_REQ.getCode());
            frame.setBody(VoiceMessage.VoiceReq.newBuilder().setUid(toUid).setSessionId(sessionId).build());
            channel.writeAndFlush(frame);
            return sessionId;
        }

        /** The call ringing here (RECEIVE_VOICE_REQ). */
        VoiceMessage.VoiceReq ringing() throws Exception {
            return (VoiceMessage.VoiceReq) take(inbox, ProtocolBodyParseHelper.RECEIVE_VOICE_REQ.getCode()).getBody();
        }

        /** Answers a call (3 accept, 2 reject or cancel, 4 busy) as the app's responseVioce does. */
        void answer(long otherUid, String sessionId, int ret) {
            ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.RECEIVE_VOICE_ACK.getCode());
            frame.setBody(VoiceMessage.VoiceAck.newBuilder().setRet(ret).setUid(otherUid).setSessionId(sessionId).build());
            channel.writeAndFlush(frame);
        }

        /** The other party's answer or the server's (SEND_VOICE_ACK): its ret. */
        int answered() throws Exception {
            return ((VoiceMessage.VoiceAck) take(inbox, ProtocolBodyParseHelper.SEND_VOICE_ACK.getCode()).getBody()).getRet();
        }

        /** The relay to join, as the link gives it to this user once the call is answered. */
        VoiceMessage.VoiceConnectInfo connectInfo() throws Exception {
            return (VoiceMessage.VoiceConnectInfo) take(inbox, ProtocolBodyParseHelper.VOICE_CONNECT_INFO.getCode()).getBody();
        }

        /** Joins the relay with the connect info the link gives this user. */
        Voice join(long friendUid) throws Exception {
            Voice voice = new Voice(connectInfo(), uid, friendUid);
            assertEquals(1, voice.authType);
            return voice;
        }

        /** The next refused message's reason (SEND_MSG_FAIL). */
        int refused() throws Exception {
            return ((SystemMessage.NoticeMessage) take(inbox, ProtocolBodyParseHelper.SEND_MSG_FAIL.getCode()).getBody()).getNoticeType();
        }

        @Override
        public void close() {
            channel.close().awaitUninterruptibly();
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
        }
    }

    /** The other user's connection to the voice relay (plain TCP, the codec in voice mode). */
    static final class Voice implements AutoCloseable {

        final List<ItalkMindMessage> inbox = new CopyOnWriteArrayList<>();
        /** The relay's answer to the auth: 1 joined, 2 refused. */
        final int authType;
        private final EventLoopGroup group = new NioEventLoopGroup(1);
        private final Channel channel;

        Voice(VoiceMessage.VoiceConnectInfo info, long uid, long friendUid) throws Exception {
            channel = connect(group, inbox, info.getHost(), info.getPort(), false);
            ItalkMindMessage auth = ClientTools.fetchRawMessage(ClientTools.getId(), VoiceProtocolBodyParseHelper.VOICE_CONNECT_AUTH_REQ.getCode());
            auth.setBody(ContentMessage.ConnectAuthReq.newBuilder().setAuthId(info.getAuthId()).setSessionId(info.getSessionId())
                    .setSessionUid(uid).setFriendUid(friendUid).build());
            channel.writeAndFlush(auth);
            authType = ((ContentMessage.ConnectAuthAck) take(inbox, VoiceProtocolBodyParseHelper.VOICE_CONNECT_AUTH_ACK.getCode()).getBody()).getAuthType();
            group.scheduleAtFixedRate(() -> channel.writeAndFlush(ClientTools.fetchRawMessage(ClientTools.getId(),
                    VoiceProtocolBodyParseHelper.CODE_HEART_BEAT_REQ.getCode())), 2, 2, TimeUnit.SECONDS);
        }

        /** Sends 20 ms of sound as one Opus frame. */
        void speak() {
            short[] pcm = new short[AudioDataUtil.FRAME_SIZE];
            for (int i = 0; i < pcm.length; i++) {
                pcm[i] = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / AudioDataUtil.SAMPLE_RATE));
            }
            ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(), VoiceProtocolBodyParseHelper.VOICE_CONTENT.getCode());
            frame.setBody(ContentMessage.VoiceContent.newBuilder().setContent(ByteString.copyFrom(AudioDataUtil.raw2opus(pcm))).build());
            channel.writeAndFlush(frame);
        }

        /** Audio frames received so far. */
        long heard() {
            return inbox.stream().filter(m -> m.getHeader().getCmdType() == VoiceProtocolBodyParseHelper.VOICE_CONTENT.getCode()).count();
        }

        /** Hangs up (VOICE_FINISHED). */
        void hangUp() {
            channel.writeAndFlush(ClientTools.fetchRawMessage(ClientTools.getId(), VoiceProtocolBodyParseHelper.VOICE_FINISHED.getCode()));
        }

        /** The relay's status for this side (1 the other hung up, 4 ended). */
        int status() throws Exception {
            return ((ContentMessage.ConnectStatus) take(inbox, VoiceProtocolBodyParseHelper.VOICE_CONNECT_STATUS.getCode()).getBody()).getStatusType();
        }

        @Override
        public void close() {
            channel.close().awaitUninterruptibly();
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS).awaitUninterruptibly();
        }
    }

    private static Channel connect(EventLoopGroup group, List<ItalkMindMessage> inbox, String host, int port, boolean link)
            throws Exception {
        return new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ItalkMindMessageEncoder encoder = new ItalkMindMessageEncoder();
                        ItalkMindMessageDecoder decoder = new ItalkMindMessageDecoder();
                        encoder.setVoice(!link);
                        decoder.setVoice(!link);
                        if (link) {
                            ch.pipeline().addLast(new SslHandler(SSLContextFactory.getOpenSslClientEngine(
                                    "cChat.p12", "sChat.crt", "KEYSTORE_PASSWORD", ch.alloc())));
                        }
                        ch.pipeline().addLast(encoder, decoder, collector(inbox));
                    }
                })
                .connect(host, port).sync().channel();
    }

    private static ChannelHandler collector(List<ItalkMindMessage> inbox) {
        return new SimpleChannelInboundHandler<ItalkMindMessage>() {
            @Override
            protected void channelRead0(ChannelHandlerContext ctx, ItalkMindMessage msg) {
                inbox.add(msg);
            }
        };
    }

    /** The first received frame of this command (removed), waiting a few seconds for it. */
    private static ItalkMindMessage take(List<ItalkMindMessage> inbox, int cmd) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (ItalkMindMessage m : inbox) {
                if (m.getHeader().getCmdType() == cmd) {
                    inbox.remove(m);
                    return m;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no frame " + cmd);
    }
}
