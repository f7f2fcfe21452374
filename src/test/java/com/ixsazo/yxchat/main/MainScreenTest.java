/*
 * Exercises FlyMainActivity, opened through LauncherActivity, for a user signed in on an
 * in-process TestServer. It covers the tabs, contacts with letter index and online marks, the
 * conversation list's order and swipe actions, search, recent calls, saved groups, muting,
 * friend-request marks, unknown senders, an ended sign-in, and the link's heartbeat and reconnect.
 * Data reaches the screen either through the server's endpoints or through store, which writes
 * conversations and messages straight into the app's database before openMain runs. phoneOnLink
 * puts a separate netty client for the signed-in user on the link, and bindLink brings the app's
 * own LinkService up instead. tearDown releases the activity, the service and the client's event
 * loop, each only if the test created it, and then stops the server.
 */
package com.ixsazo.yxchat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixsazo.yxchat.LauncherActivity;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.MyGroupActivity;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.master.adapter.ContactAdapter;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.fragment.RecentCallFragment;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.SendLocalMessageManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AddFriendItemModel;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.view.SideBar;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.network.ConnectCallback;
import com.network.link.LinkClient;
import com.network.link.LinkClientInitializer;
import com.network.link.LinkService;
import com.network.protocol.ItalkMindMessage;
import com.network.utils.ClientTools;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.logging.LoggingHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen after a sign-in, reached from the launcher, against the in-process server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The link's frame dump (the app logs every frame at INFO) kept out of the test output. */
    private static final Logger FRAME_LOG = Logger.getLogger(LoggingHandler.class.getName());

    /**
     * Set by openMain. tearDown pauses, stops and destroys the activity only when a test opened
     * it.
     */
    private ActivityController<FlyMainActivity> controller;
    /**
     * Set only by bindLink, so it stays null in tests that never bring the service up.
     */
    private ServiceController<LinkService> link;
    /**
     * The one-thread event loop of phoneOnLink's client, shut down gracefully after the test.
     */
    private EventLoopGroup phone;

    @Before
    public void setUp() throws Exception {
        // The logger is held in a static field, so the WARNING level set here stays in force
        // instead of being lost when an unreferenced logger is collected.
        FRAME_LOG.setLevel(Level.WARNING);
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (link != null) {
            link.destroy();
        }
        if (phone != null) {
            phone.shutdownGracefully();
        }
        TestServer.stop();
    }

    /** Runs the launcher for the signed-in user and opens the main screen it routes to. */
    private FlyMainActivity openMain() throws Exception {
        // The launcher routes by the stored sign-in, so every test signs in through TestServer
        // first. The next started activity must be FlyMainActivity.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FlyMainActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(FlyMainActivity.class, next).setup();
        FlyMainActivity main = controller.get();
        // Without the overlay permission the app asks for it; the user declines.
        Dialog ask = ShadowDialog.getLatestDialog();
        // The prompt must already be showing once setup returns. Declining it through the negative
        // button leaves the main screen in front.
        assertTrue(ask.isShowing());
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the decline and by the screen's first setup before the
        // test inspects anything.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** What the system does for the screen's bindService: creates LinkService and binds it. */
    private void bindLink() {
        // Exactly one bound connection shows that the screen asked to bind. Robolectric does not
        // create the service itself, so the service is built, created and bound here.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        link = Robolectric.buildService(LinkService.class).create().bind();
    }

    /** uid's link status as the server tells another user. */
    private static String lineStatus(LoginInfoModel asker, long uid) throws Exception {
        // Reads lineStatus from fetchUserStatus as the asker sees it. The tests below expect
        // ONLINE or OFFLINE.
        return TestServer.get("friend/fetchUserStatus", "tokenId", asker.getTokenId(), "uid", String.valueOf(uid))
                .get("lineStatus").getAsString();
    }

    /** Signs a user in and gives them a nickname, both through the server's own endpoints. */
    private static LoginInfoModel named(String phone, String name) throws Exception {
        LoginInfoModel login = TestServer.signIn(phone);
        // infoKey 1 with the name as infoValue is the edit that sets the nickname the contact rows
        // show.
        TestServer.post("user/editInfo", "tokenId", login.getTokenId(), "infoKey", "1", "infoValue", name);
        return login;
    }

    /**
     * The signed-in user's phone on the link: the app's own TLS pipeline and auth. Answers whether
     * the server accepted the auth.
     */
    private boolean phoneOnLink() throws Exception {
        // The latch lets the test wait for either auth callback. The one-element array carries the
        // result out of the anonymous callback.
        CountDownLatch answered = new CountDownLatch(1);
        boolean[] accepted = new boolean[1];
        // A client with its own one-thread loop, built on the app's LinkClientInitializer, so the
        // server sees this user online without the app's LinkService.
        phone = new NioEventLoopGroup(1);
        new Bootstrap().group(phone).channel(NioSocketChannel.class)
                .handler(new LinkClientInitializer(new ConnectCallback() {
                    @Override public void authSuccess() { accepted[0] = true; answered.countDown(); }
                    @Override public void authFailure() { answered.countDown(); }
                    @Override public void disConnected() { }
                    @Override public void connected() { }
                    @Override public void receiveData(ItalkMindMessage message) { }
                }))
                .connect(TestServer.server.getHost(), TestServer.server.getLinkPort()).sync();
        // Fails if neither auth callback arrives within five seconds. A disconnect alone does not
        // count the latch down.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        return accepted[0];
    }

    /** The texts of all the list's rows as its adapter draws them, by the id of a view in a row. */
    private static List<String> rendered(ListView list, int id) {
        // The list carries a header, so its adapter is a HeaderViewListAdapter. Drawing every item
        // from the wrapped adapter covers rows off screen too. A hidden view counts as "", so
        // positions stay aligned.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            TextView view = rows.getView(i, null, list).findViewById(id);
            texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "");
        }
        return texts;
    }

    /** The texts of the rows on screen, by the id of a view in a row. */
    private static List<String> visible(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read. Children without the id, such as the header, are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "");
            }
        }
        return texts;
    }

    /** A conversation with one received text, stored as the message engine stores them. */
    private static void store(long peer, String name, boolean group, long secondsAgo, boolean pinned, boolean unread) {
        // Both records use the peer as localId and the signed-in uid as jid, so store must run
        // after the sign-in has set UCManager's user.
        long me = UCManager.getInstance().getUserId();
        // Times are in seconds. For example, secondsAgo 3600 places the conversation an hour
        // before now, which decides where it sorts.
        long time = System.currentTimeMillis() / 1000 - secondsAgo;
        ConversationModel conversation = new ConversationModel();
        conversation.setLocalId(String.valueOf(peer));
        conversation.setUserId(String.valueOf(peer));
        conversation.setJid(String.valueOf(me));
        conversation.setUsername(name);
        conversation.setGroup(group);
        conversation.setTimestamp(String.valueOf(time));
        conversation.setMsgsettop(pinned);
        // The pin time equals the message time, so pinned rows order among themselves by the same
        // clock.
        conversation.setSetTopTimestamp(String.valueOf(time));
        conversation.save();
        MsgItemModel msg = new MsgItemModel();
        msg.setJid(me);
        msg.setLocalId(peer);
        msg.setGroup(group);
        msg.setSendUid(peer);
        msg.setDirectType(1);
        msg.setText("hello from " + name);
        msg.setTimestamp(time);
        // A fresh client id keeps each stored message distinct.
        msg.setClientMsgId(ClientTools.getId());
        // An unread message counts toward the unread badge, which the conversations test expects
        // to read 1.
        msg.setUnread(unread);
        DataBaseManager.getInstance().saveMsgItem(msg);
    }

    /** The conversation row on screen whose name is name. */
    private static View row(ListView list, String name) {
        // Only laid-out rows are searched. The failure message lists the names on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.txt_name);
            if (view != null && name.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + visible(list, R.id.txt_name));
    }

    private static void tab(FlyMainActivity main, int id) {
        // Idling runs the tab switch posted to the main looper before the caller checks the title.
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensOnConversationsAndSwitchesTabs() throws Exception {
        TestServer.signIn("13900000001");
        // With Show_Call_Panel true, the recent-call tab can be opened, which this test and the
        // calls test both rely on.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "Show_Call_Panel", true);
        FlyMainActivity main = openMain();
        TextView title = main.findViewById(R.id.txt_title);
        assertEquals(main.getString(R.string.msg), title.getText().toString());
        // llNone shows because this user has no stored conversations.
        assertTrue(TestServer.waitFor(() -> main.findViewById(R.id.llNone).isShown()));

        tab(main, R.id.rt_contact);
        assertEquals(main.getString(R.string.contacts), title.getText().toString());
        assertTrue(main.findViewById(R.id.lvContact).isShown());
        assertFalse(main.findViewById(R.id.lvConversation).isShown());

        tab(main, R.id.rt_setting);
        assertEquals(main.getString(R.string.settings), title.getText().toString());
        assertTrue(main.findViewById(R.id.lv_setting).isShown());
        assertEquals("13900000001", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());

        tab(main, R.id.rt_recent_call);
        assertEquals(main.getString(R.string.recent_call_all), title.getText().toString());
        assertTrue(main.findViewById(R.id.ll_call_tab).isShown());
        assertTrue(main.findViewById(R.id.phone_viewpage).isShown());

        tab(main, R.id.rt_message);
        assertTrue(main.findViewById(R.id.lvConversation).isShown());
        // Returning to messages hides the call panel's tab bar.
        assertEquals(View.GONE, main.findViewById(R.id.ll_call_tab).getVisibility());
    }

    @Test
    public void contactsListFriendsByLetterWithOnlineMarks() throws Exception {
        long zhang = named("13900000002", "张三").getUserInfo().getUid();
        long anna = named("13900000003", "Anna").getUserInfo().getUid();
        long bob = named("13900000004", "Bob").getUserInfo().getUid();
        long li = named("13900000005", "李四").getUserInfo().getUid();
        // phoneOnLink connects as whoever signed in last, here 李四, before me signs in. That makes
        // him the one friend marked online.
        assertTrue(phoneOnLink());
        long me = TestServer.signIn("13900000001").getUserInfo().getUid();
        TestServer.server.makeFriends(me, zhang);
        TestServer.server.makeFriends(me, anna);
        TestServer.server.makeFriends(me, li);
        FlyMainActivity main = openMain();
        tab(main, R.id.rt_contact);
        ListView list = main.findViewById(R.id.lvContact);
        ContactAdapter rows = (ContactAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits for both the three friends and the online status of row 1, which can arrive after
        // the list itself.
        assertTrue(TestServer.waitFor(() -> rows.getCount() == 3 && "ONLINE".equals(((ContactModel) rows.getItem(1)).getStatus())));
        // Rows sort by catalog letter, and the Chinese names are filed by the pinyin initial of
        // their first character, so 李四 goes under L and 张三 under Z.
        assertEquals(Arrays.asList("Anna", "李四", "张三"), rendered(list, R.id.contactitem_nick));
        assertEquals(Arrays.asList("A", "L", "Z"), rendered(list, R.id.contactitem_catalog));
        String online = main.getString(R.string.setting_online);
        // Each row's status text is compared with setting_online, so only 李四's row maps to true.
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(
                rendered(list, R.id.contactitem_status).stream().map(online::equals).toArray()));
        assertEquals(main.getString(R.string.contact_count, "3"), ((TextView) main.findViewById(R.id.tv_footer)).getText().toString());

        // The side index brings a letter's first friend into view.
        assertFalse(visible(list, R.id.contactitem_nick).contains("张三"));
        SideBar index = main.findViewById(R.id.sideBar);
        // A touch near the bar's bottom edge, at 26.5/27 of its height (265 px on a 270 px bar),
        // brings the Z section into view.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 26.5f / 27, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(visible(list, R.id.contactitem_nick).contains("张三"));

        // A friend made on the server shows once the app reloads its contacts.
        TestServer.server.makeFriends(me, bob);
        // The event posted on EventBus makes the app reload contacts, so bob appears without
        // reopening the screen.
        EventBus.getDefault().post(new FlyMessageEvent("event_update_contact"));
        assertTrue(TestServer.waitFor(() -> rows.getCount() == 4));
        assertEquals(Arrays.asList("A", "B", "L", "Z"), rendered(list, R.id.contactitem_catalog));
        assertEquals(main.getString(R.string.contact_count, "4"), ((TextView) main.findViewById(R.id.tv_footer)).getText().toString());
    }

    @Test
    public void conversationsPinnedFirstWithTheirSwipeActions() throws Exception {
        long anna = named("13900000002", "Anna").getUserInfo().getUid();
        long me = TestServer.signIn("13900000001").getUserInfo().getUid();
        // Team is made on the server with me and anna, but its conversation exists only through
        // store.
        long team = TestServer.server.makeGroup("Team", me, anna);
        store(anna, "Anna", false, 3600, false, false);
        store(team, "Team", true, 60, false, false);
        // Peer 999 is not a server user. Old is a day old but pinned, and its one message is
        // unread.
        store(999, "Old", false, 86400, true, true);
        // The team's last message gets status 4, so its row shows the delivered label.
        MsgItemModel delivered = DataBaseManager.getInstance().getLastMsgItem(String.valueOf(team), 0);
        delivered.setStatus(4);
        DataBaseManager.getInstance().updateMsg(delivered);
        FlyMainActivity main = openMain();
        ListView list = main.findViewById(R.id.lvConversation);
        // The pinned Old leads despite being oldest, and the rest run newest first.
        assertTrue(TestServer.waitFor(() -> visible(list, R.id.txt_name).equals(Arrays.asList("Old", "Team", "Anna"))));
        // A row drawn for the delivered message and then again for Anna's drops the label.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // getView with null builds a fresh view. Passing it back as convertView for row 2 is how
        // the list recycles rows.
        View reused = rows.getView(1, null, list);
        assertEquals("送达", ((TextView) reused.findViewById(R.id.txt_state)).getText().toString());
        assertEquals("", ((TextView) rows.getView(2, reused, list).findViewById(R.id.txt_state)).getText().toString());
        TextView unread = main.findViewById(R.id.unread_msg_number);
        assertTrue(unread.isShown());
        // Only Old's message is unread, so the badge reads 1.
        assertEquals("1", unread.getText().toString());
        assertTrue(TestServer.waitFor(() -> "hello from Anna".equals(
                ((TextView) row(list, "Anna").findViewById(R.id.txt_content)).getText().toString())));

        // ll_top pins Anna ahead of Old, and a second tap unpins her back to the end.
        row(list, "Anna").findViewById(R.id.ll_top).performClick();
        assertTrue(TestServer.waitFor(() -> visible(list, R.id.txt_name).equals(Arrays.asList("Anna", "Old", "Team"))));
        assertTrue(row(list, "Anna").findViewById(R.id.iv_top).isShown());
        row(list, "Anna").findViewById(R.id.ll_top).performClick();
        assertTrue(TestServer.waitFor(() -> visible(list, R.id.txt_name).equals(Arrays.asList("Old", "Team", "Anna"))));

        // A group is muted through the server; the row shows it and offers to unmute.
        row(list, "Team").findViewById(R.id.ll_close).performClick();
        assertTrue(TestServer.waitFor(() -> row(list, "Team").findViewById(R.id.iv_close_notify).isShown()));
        // Muting also sets the disturb flag on the stored conversation.
        assertTrue(DataBaseManager.getInstance().getConversationByLocalId(String.valueOf(team)).isDisturb());
        assertEquals(main.getString(R.string.conversation_cancel_notify),
                ((TextView) row(list, "Team").findViewById(R.id.txt_close)).getText().toString());
        row(list, "Team").findViewById(R.id.ll_close).performClick();
        assertTrue(TestServer.waitFor(() -> !row(list, "Team").findViewById(R.id.iv_close_notify).isShown()));

        // Clear Anna's messages on this phone only, then delete the old conversation (once the list's
        // refreshes from the mute have landed: each reads the database on a thread of its own).
        TestServer.quiet();
        row(list, "Anna").findViewById(R.id.ll_del).performClick();
        // In the delete dialog, dialog_title leads to a confirm dialog whose tv_sure clears Anna's
        // messages while her row stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) row(list, "Anna").findViewById(R.id.txt_content)).getText().toString());
        assertEquals(null, DataBaseManager.getInstance().getLastMsgItem(String.valueOf(anna), 0));
        row(list, "Old").findViewById(R.id.ll_del).performClick();
        // empty_chat removes Old's whole conversation, taking the only unread message with it, so
        // the badge hides.
        ShadowDialog.getLatestDialog().findViewById(R.id.empty_chat).performClick();
        assertTrue(TestServer.waitFor(() -> visible(list, R.id.txt_name).equals(Arrays.asList("Team", "Anna"))));
        assertEquals(null, DataBaseManager.getInstance().getConversationByLocalId("999"));
        assertFalse(unread.isShown());

        row(list, "Anna").performClick();
        // The row tap starts FlyChatActivity with Anna's uid as localId.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(FlyChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(anna), chat.getStringExtra("localId"));
    }

    @Test
    public void searchFindsAConversationAndOpensIt() throws Exception {
        TestServer.signIn("13900000001");
        store(999, "Anna", false, 60, false, false);
        store(998, "Bert", false, 120, false, false);
        FlyMainActivity main = openMain();
        ListView list = main.findViewById(R.id.lvConversation);
        assertTrue(TestServer.waitFor(() -> visible(list, R.id.txt_name).size() == 2));
        // The list's header opens the search panel.
        list.getChildAt(0).performClick();
        ((EditText) main.findViewById(R.id.sv_search)).setText("Ann");
        ListView found = main.findViewById(R.id.lv_search);
        assertTrue(TestServer.waitFor(() -> visible(found, R.id.txt_name).equals(Arrays.asList("Anna"))));
        row(found, "Anna").performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(FlyChatActivity.class.getName(), chat.getComponent().getClassName());
        // The search row opens the stored conversation's localId, 999.
        assertEquals("999", chat.getStringExtra("localId"));
    }

    // A friend found by remark, whose chat is stored under another name, opens that chat without storing a second copy.
    @Test
    public void searchByRemarkOpensTheStoredChat() throws Exception {
        long anna = named("13900000002", "Anna").getUserInfo().getUid();
        LoginInfoModel me = TestServer.signIn("13900000001");
        TestServer.server.makeFriends(me.getUserInfo().getUid(), anna);
        // Annie is only Anna's remark on the server, while the stored chat keeps the name Anna.
        TestServer.post("friend/setRemark", "tokenId", me.getTokenId(), "fuid", "" + anna, "remark", "Annie");
        store(anna, "Anna", false, 60, false, false);
        FlyMainActivity main = openMain();
        // Waits for the contacts to load, since the search finds Anna through her remark.
        assertTrue(TestServer.waitFor(() -> DataBaseManager.getInstance().getUserContacts().size() == 1));
        ((ListView) main.findViewById(R.id.lvConversation)).getChildAt(0).performClick();
        ((EditText) main.findViewById(R.id.sv_search)).setText("Annie");
        ListView found = main.findViewById(R.id.lv_search);
        assertTrue(TestServer.waitFor(() -> visible(found, R.id.txt_name).contains("Annie")));
        row(found, "Annie").performClick();
        assertEquals(String.valueOf(anna), shadowOf(main).getNextStartedActivity().getStringExtra("localId"));
        // Exactly one conversation carries Anna's localId after the open, so the stored chat was
        // reused.
        assertEquals(1, DataBaseManager.getInstance().getConversations().stream()
                .filter(c -> c.getLocalId().equals(String.valueOf(anna))).count());
    }

    @Test
    public void recentCallsShowAllAndMissedCalls() throws Exception {
        long anna = named("13900000002", "Anna").getUserInfo().getUid();
        long bob = named("13900000003", "Bob").getUserInfo().getUid();
        long me = TestServer.signIn("13900000001").getUserInfo().getUid();
        TestServer.server.makeFriends(me, anna);
        TestServer.server.makeFriends(me, bob);
        // Calls as the call screen records them: one to Anna that ended, two from Bob unanswered.
        Context app = RuntimeEnvironment.getApplication();
        // Three local call records. The two unanswered calls from bob share one row, shown as
        // Bob(2).
        SendLocalMessageManager.sendLocalCallMessage(app, anna, true, SendLocalMessageManager.TYPE_CONNECT_END_CALL, 65, 0);
        SendLocalMessageManager.sendLocalCallMessage(app, bob, false, SendLocalMessageManager.TYPE_CONNECT_NO_ANSWER, 0, 0);
        SendLocalMessageManager.sendLocalCallMessage(app, bob, false, SendLocalMessageManager.TYPE_CONNECT_NO_ANSWER, 0, 0);
        SharedPreferencesUtils.setParam(app, "Show_Call_Panel", true);
        FlyMainActivity main = openMain();
        // Waits for both friends to be stored, since the call rows take their names from the
        // contacts.
        assertTrue(TestServer.waitFor(() -> DataBaseManager.getInstance().getContacts().size() == 2));
        tab(main, R.id.rt_recent_call);
        // Advances the main looper by 200 ms so the fragment's posted loading runs.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        RecentCallFragment calls = null;
        // The last RecentCallFragment found is used. If there is none, calls stays null and the
        // next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecentCallFragment) {
                calls = (RecentCallFragment) f;
            }
        }
        ListView all = calls.allCallsFragment.getView().findViewById(R.id.lv_file);
        // Compared as sets, because the test does not fix the order of the rows.
        assertEquals(new HashSet<>(Arrays.asList("Anna", "Bob(2)")), new HashSet<>(visible(all, R.id.contactitem_nick)));
        // item_notAnswer switches to the missed list, which holds only bob's unanswered calls.
        main.findViewById(R.id.item_notAnswer).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ListView missed = calls.noAnswerCallsFragment.getView().findViewById(R.id.lv_file);
        assertEquals(Arrays.asList("Bob(2)"), visible(missed, R.id.contactitem_nick));
    }

    @Test
    public void savedGroupsOpenFromTheContactsTab() throws Exception {
        long anna = named("13900000002", "Anna").getUserInfo().getUid();
        LoginInfoModel me = TestServer.signIn("13900000001");
        long team = TestServer.server.makeGroup("Team", me.getUserInfo().getUid(), anna);
        // A second group that is not saved shows that the list holds saved groups only.
        TestServer.server.makeGroup("Not saved", me.getUserInfo().getUid(), anna);
        TestServer.post("group/saveGroupCollect", "tokenId", me.getTokenId(), "groupId", String.valueOf(team));
        FlyMainActivity main = openMain();
        tab(main, R.id.rt_contact);
        main.findViewById(R.id.layout_group).performClick();
        // MyGroupActivity is built from the intent the tap started.
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = groups.findViewById(R.id.listview);
        assertTrue(TestServer.waitFor(() -> visible(list, R.id.txt_name).equals(Arrays.asList("Team"))));
    }

    @Test
    public void muteIsLocalForChatsAndRefusedForAGroupNotJoined() throws Exception {
        long anna = named("13900000002", "Anna").getUserInfo().getUid();
        long me = TestServer.signIn("13900000001").getUserInfo().getUid();
        // Others is made with anna alone, so me is not a member. Muting it is refused with the
        // code_80010 toast, and nothing changes locally.
        long others = TestServer.server.makeGroup("Others", anna);
        store(anna, "Anna", false, 60, false, false);
        store(others, "Others", true, 3600, false, false);
        FlyMainActivity main = openMain();
        ListView list = main.findViewById(R.id.lvConversation);
        assertTrue(TestServer.waitFor(() -> visible(list, R.id.txt_name).size() == 2));

        row(list, "Others").findViewById(R.id.ll_close).performClick();
        assertTrue(TestServer.waitFor(() -> main.getString(R.string.code_80010).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(DataBaseManager.getInstance().getConversationByLocalId(String.valueOf(others)).isDisturb());
        assertFalse(row(list, "Others").findViewById(R.id.iv_close_notify).isShown());

        // A one-to-one chat mutes without any server refusal, and the flag is saved on its stored
        // conversation.
        row(list, "Anna").findViewById(R.id.ll_close).performClick();
        assertTrue(TestServer.waitFor(() -> row(list, "Anna").findViewById(R.id.iv_close_notify).isShown()));
        assertTrue(DataBaseManager.getInstance().getConversationByLocalId(String.valueOf(anna)).isDisturb());
    }

    @Test
    public void aWaitingFriendRequestMarksTheContactsTab() throws Exception {
        long me = TestServer.signIn("13900000001").getUserInfo().getUid();
        // A request as the link stores it when it arrives (status 3: waiting for this user).
        AddFriendItemModel request = new AddFriendItemModel();
        // jid is the signed-in uid, so the request belongs to this user. Uid 999 is not a server
        // user.
        request.setJid(me);
        request.setUid(999);
        request.setStatus(3);
        DataBaseManager.getInstance().saveAddFriendItem(request);
        FlyMainActivity main = openMain();
        // The badge shows as soon as the screen opens, and iv_has_new shows inside the tab after
        // the switch.
        assertTrue(main.findViewById(R.id.unread_contact_number).isShown());
        tab(main, R.id.rt_contact);
        assertTrue(main.findViewById(R.id.iv_has_new).isShown());
    }

    @Test
    public void anUnknownSendersConversationTakesTheirNameFromTheServer() throws Exception {
        long zed = named("13900000002", "Zed").getUserInfo().getUid();
        TestServer.signIn("13900000001");
        // An empty name makes the row show the fallback 好友 until a name is fetched.
        store(zed, "", false, 60, false, false);
        FlyMainActivity main = openMain();
        ListView list = main.findViewById(R.id.lvConversation);
        assertTrue(TestServer.waitFor(() -> visible(list, R.id.txt_name).equals(Arrays.asList("好友"))));
        // What the link posts when a message comes from someone the app does not know.
        CommentEvent ask = new CommentEvent(CommentEvent.REQUEST_FRIEND_INFO);
        ask.setParamLong(zed);
        ask.setParam("stranger");
        EventBus.getDefault().post(ask);
        assertTrue(TestServer.waitFor(() -> visible(list, R.id.txt_name).equals(Arrays.asList("Zed"))));
        // After the fetch, the stored contact for zed has getStranger equal to 1.
        assertEquals(1, DataBaseManager.getInstance().getContactById(String.valueOf(zed)).getStranger());
    }

    @Test
    public void anEndedSignInIsRefusedOnTheLinkAndSentToLogin() throws Exception {
        LoginInfoModel friend = TestServer.signIn("13900000002");
        LoginInfoModel me = TestServer.signIn("13900000001");
        // Logging out on the server ends the token the app still holds. The link then refuses
        // auth, and the user stays OFFLINE for friends.
        TestServer.post("user/logout", "tokenId", me.getTokenId());
        assertFalse(phoneOnLink());
        assertEquals("OFFLINE", lineStatus(friend, me.getUserInfo().getUid()));

        FlyMainActivity main = openMain();
        // The app routes to LoginRegisterActivity and clears UCManager's user info. peek leaves
        // the intent queued while polling.
        assertTrue(TestServer.waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && LoginRegisterActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        assertEquals(null, UCManager.getInstance().getUserInfo());
    }

    @Test
    public void linkAuthenticatesBeatsAndComesBackAfterTheServerDoes() throws Exception {
        LoginInfoModel friend = TestServer.signIn("13900000002");
        LoginInfoModel me = TestServer.signIn("13900000001");
        long uid = me.getUserInfo().getUid();
        FlyMainActivity main = openMain();
        // Before bindLink the app is not on the link, so the server reports OFFLINE.
        assertEquals("OFFLINE", lineStatus(friend, uid));
        bindLink();
        assertTrue(TestServer.waitFor(() -> LinkClient.getInstance().getConnectStatus()));
        assertEquals("ONLINE", lineStatus(friend, uid));
        // Past the app's 12 s limit: only the server's heartbeat answers keep the link up.
        Thread.sleep(13000);
        assertTrue(LinkClient.getInstance().getConnectStatus());

        View banner = main.findViewById(R.id.rl_error_item);
        assertFalse(banner.isShown());
        // Stopping the server drops the link: the rl_error_item banner shows and the status turns
        // false. Restarting brings both back and makes the user ONLINE again.
        TestServer.server.stop();
        assertTrue(TestServer.waitFor(banner::isShown));
        assertFalse(LinkClient.getInstance().getConnectStatus());
        TestServer.server.restart();
        assertTrue(TestServer.waitFor(() -> !banner.isShown()));
        assertTrue(LinkClient.getInstance().getConnectStatus());
        assertEquals("ONLINE", lineStatus(friend, uid));
    }
}
