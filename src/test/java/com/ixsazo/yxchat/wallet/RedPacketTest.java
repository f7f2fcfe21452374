/*
 * Drives red packets end to end under Robolectric against TestServer. Users sign in through Chats,
 * fill the send screens opened from the chat tool panel, and check chat rows, toasts, dialogs,
 * details screens and server balances. Before each test Ann and Bob get wallets, and Ann's is
 * charged 50000 through PaidWallet.pay. A test starts unpaid and calls PaidWallet.install just
 * before the send that must go through; tearDown uninstalls it. Server amounts are cents: 1.5
 * costs 150. Other users act by signing in on the same app in turn, through Chats.Peer, or by
 * posting to the server directly.
 */
package com.ixsazo.yxchat.wallet;

import static com.ixsazo.yxchat.TestServer.server;
import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.AltGroupMemberActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.redPackage.RPRecordActivity;
import com.ixsazo.yxchat.master.activity.redPackage.RedPackageDetailsActivity;
import com.ixsazo.yxchat.master.activity.redPackage.SendGroupRedpackageActivity;
import com.ixsazo.yxchat.master.activity.redPackage.SendRedPackageActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Red packets from the chat's tool panel: the rules, the unpaid stop, and with the SDK set to paid, opening and details; a member's phone knows the group's members. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Toast expected when a send is tried before PaidWallet.install; the send screen stays open
     * after it.
     */
    private static final String UNPAID = "wallet payment service unavailable";
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private LoginInfoModel ann;
    private LoginInfoModel bob;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The phone numbers double as visible names. Tests find contacts, chat rows and receivers
        // by them.
        bob = Chats.user("13800000022");
        ann = Chats.user("13800000021");
        PaidWallet.open(ann.getTokenId());
        PaidWallet.open(bob.getTokenId());
        // Only Ann is charged. Bob and Carl have wallets to receive into.
        PaidWallet.pay("webox/recharge/create", ann.getTokenId(), 50000);
    }

    @After
    public void tearDown() throws Exception {
        // Uninstalling first puts the next test back in the unpaid state, whatever this one did.
        PaidWallet.uninstall();
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void privateRedPacketIsPaidThenOpenedByTheFriend() throws Exception {
        server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyChatActivity chat = chatWith(Chats.signInAs(ann), "13800000022");
        SendRedPackageActivity send = tool(chat, 2, SendRedPackageActivity.class);
        EditText amount = send.findViewById(R.id.etAmount);
        // 250 is over the 200 limit. The screen toasts and cuts the text to "25".
        amount.setText("250");
        assertEquals(send.getString(R.string.yx_packet_morethan_200), ShadowToast.getTextOfLatestToast());
        assertEquals("25", amount.getText().toString());
        amount.setText("1.5");
        send.findViewById(R.id.btnSend).performClick();
        assertTrue(waitFor(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(send.isFinishing());

        PaidWallet.install();
        // The same screen and amount are sent again once paid. Finishing shows the send went
        // through, and the hint row then appears in Ann's chat.
        send.findViewById(R.id.btnSend).performClick();
        assertTrue(waitFor(send::isFinishing));
        ListView annList = chat.findViewById(R.id.lv_chat);
        String hint = chat.getString(R.string.redpack_send_hint);
        assertTrue(waitFor(() -> Chats.row(annList, hint) != null));
        // a packet of 0.53 takes 53 cents from the sender's balance at the server, not 52
        SendRedPackageActivity small = tool(chat, 2, SendRedPackageActivity.class);
        ((EditText) small.findViewById(R.id.etAmount)).setText("0.53");
        ((EditText) small.findViewById(R.id.etDesc)).setText("small one");
        small.findViewById(R.id.btnSend).performClick();
        assertTrue(waitFor(small::isFinishing));
        // 0.53 costs 53 cents, so 50000 − 150 − 53 = 49797 is left.
        assertEquals(50000 - 150 - 53, TestServer.get("webox/wallet/info", "tokenId", ann.getTokenId()).get("balance").getAsLong());

        // Signed in as Bob on the same app, his chat shows the first packet as not yet opened
        // (redpack_look) before he taps it.
        FlyChatActivity bobChat = chatWith(Chats.signInAs(bob), "13800000021");
        ListView list = bobChat.findViewById(R.id.lv_chat);
        assertTrue(waitFor(() -> Chats.texts(Chats.row(list, hint)).contains(bobChat.getString(R.string.redpack_look))));
        Chats.row(list, hint).findViewById(R.id.ll_chatcontent).performClick();
        // The tap opens a dialog. The wait holds until it is showing and has its open button.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ivOpen) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.ivOpen).performClick();
        // Idling runs main-thread tasks due within a second before the wait for the details
        // screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> org.robolectric.Shadows.shadowOf(bobChat).peekNextStartedActivity() != null));
        RedPackageDetailsActivity details = Chats.follow(bobChat, RedPackageDetailsActivity.class);
        ListView receivers = details.findViewById(R.id.lvDetail);
        // View 0 shows the packet amount 1.5. The receiver row is the first one after the header
        // views.
        assertEquals("1.5", ((TextView) receivers.getAdapter().getView(0, null, receivers).findViewById(R.id.tvAmount)).getText().toString());
        // the receiver row names the friend who opened the packet, not the sender of the chat
        String receiver = Chats.texts(receivers.getAdapter().getView(receivers.getHeaderViewsCount(), null, receivers));
        assertTrue(receiver, receiver.contains("13800000022") && !receiver.contains("13800000021"));
        // The same chat row now shows redpack_has_looked.
        assertTrue(waitFor(() -> Chats.texts(Chats.row(list, hint)).contains(bobChat.getString(R.string.redpack_has_looked))));

        details.findViewById(R.id.tvRightBar).performClick();
        RPRecordActivity records = Chats.follow(details, RPRecordActivity.class);
        // The first fragment of the record screen holds the received list, which fills with the
        // one 1.5 packet.
        ListView received = records.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lvRec);
        assertTrue(waitFor(() -> received.getAdapter().getCount() == 1));
        assertTrue(Chats.texts(received.getAdapter().getView(0, null, received)).contains("1.5"));

        // Open tapped and then close at once: the small packet stays unopened.
        long balance = TestServer.get("webox/wallet/info", "tokenId", bob.getTokenId()).get("balance").getAsLong();
        // Open and close are tapped with no idling between them. After idling and
        // TestServer.quiet, Bob's balance equals the one read before.
        Chats.row(list, "small one").findViewById(R.id.ll_chatcontent).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ivOpen) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.ivOpen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.quiet();
        assertEquals(balance, TestServer.get("webox/wallet/info", "tokenId", bob.getTokenId()).get("balance").getAsLong());
    }

    @Test
    public void groupRedPacketsKeepTheirRulesAndExpireAfterADay() throws Exception {
        // Carl makes three members, so two shares of each packet can go to members other than Ann.
        LoginInfoModel carl = Chats.user("13800000023");
        PaidWallet.open(carl.getTokenId());
        long gid = server.createGroup(Chats.uid(ann), Chats.uid(bob), Chats.uid(carl));
        FlyMainActivity main = Chats.signInAs(ann);
        // Bob's message over his own link gives Ann a conversation row to open. The try block
        // closes the link before Ann opens it.
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            bobLink.sendChat(2, gid, 0, "{\"textMsg\":\"hi group\"}");
        }
        ListView conversations = main.findViewById(R.id.lvConversation);
        assertTrue(waitFor(() -> Chats.row(conversations, "hi group") != null));
        Chats.row(conversations, "hi group").performClick();
        FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);

        SendGroupRedpackageActivity send = tool(chat, 2, SendGroupRedpackageActivity.class);
        EditText amount = send.findViewById(R.id.etAmount);
        EditText count = send.findViewById(R.id.etCount);
        // 0.02 over 3 shares is under a cent each, so sending gives the minimum amount toast.
        amount.setText("0.02");
        count.setText("3");
        send.findViewById(R.id.btnSend).performClick();
        assertEquals(send.getString(R.string.yx_redpacket_min_amount), ShadowToast.getTextOfLatestToast());
        amount.setText("3");
        count.setText("2");
        ((EditText) send.findViewById(R.id.etDesc)).setText("lucky two");
        PaidWallet.install();
        send.findViewById(R.id.btnSend).performClick();
        assertTrue(waitFor(send::isFinishing));

        send = tool(chat, 2, SendGroupRedpackageActivity.class);
        // tvPacketType switches to the normal mode, where the total is amount times count: 1 × 2
        // shows "2.0".
        send.findViewById(R.id.tvPacketType).performClick();
        // in the normal mode the amount is each share's, so 0.01 for two is no low amount
        ((EditText) send.findViewById(R.id.etAmount)).setText("0.01");
        ((EditText) send.findViewById(R.id.etCount)).setText("2");
        // tvToast staying GONE shows no warning for 0.01 × 2.
        assertEquals(View.GONE, send.findViewById(R.id.tvToast).getVisibility());
        ((EditText) send.findViewById(R.id.etAmount)).setText("1");
        ((EditText) send.findViewById(R.id.etCount)).setText("2");
        assertEquals("2.0", ((TextView) send.findViewById(R.id.tvAmountCount)).getText().toString());
        ((EditText) send.findViewById(R.id.etDesc)).setText("normal two");
        send.findViewById(R.id.btnSend).performClick();
        SendGroupRedpackageActivity normal = send;
        assertTrue(waitFor(normal::isFinishing));

        ListView list = chat.findViewById(R.id.lv_chat);
        assertTrue(waitFor(() -> Chats.row(list, "lucky two") != null && Chats.row(list, "normal two") != null));
        // Bob and Carl grab the lucky packet on the server and Ann opens its details. There are
        // two receiver rows, a total containing "3.0", and exactly one visible tvLucy tag.
        RedPackageDetailsActivity details = grabbedByTwoThenOpened(chat, list, "lucky two", carl);
        ListView receivers = details.findViewById(R.id.lvDetail);
        assertEquals(2, receivers.getAdapter().getCount() - receivers.getHeaderViewsCount());
        assertTrue(((TextView) details.findViewById(R.id.tvCount)).getText().toString().contains("3.0"));
        int luckyTags = 0;
        for (int i = receivers.getHeaderViewsCount(); i < receivers.getAdapter().getCount(); i++) {
            View row = receivers.getAdapter().getView(i, null, receivers);
            luckyTags += row.findViewById(R.id.tvLucy).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, luckyTags);

        // The server's wallet clock moves a day and a second ahead. Tapping the unopened normal
        // packet then gives the over-24-hours toast.
        server.passWalletTime(DAY_MS + 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Chats.row(list, "normal two").findViewById(R.id.ll_chatcontent).performClick();
        String expired = chat.getString(R.string.redpacket_more_24hour);
        assertTrue(waitFor(() -> expired.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** On the phone of a member who did not make the group, its chat knows the members. */
    @Test
    public void aMembersPhoneKnowsTheGroupOnceItsChatIsOpen() throws Exception {
        LoginInfoModel carl = Chats.user("13800000023");
        PaidWallet.open(carl.getTokenId());
        // Bob's group, made before Ann signed in on this phone (its events went to another phone).
        long gid = server.createGroup(Chats.uid(bob), Chats.uid(ann), Chats.uid(carl));
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            bobLink.sendChat(2, gid, 0, "{\"textMsg\":\"hello trip\"}");
        }
        FlyMainActivity main = Chats.signInAs(ann);
        ListView conversations = main.findViewById(R.id.lvConversation);
        assertTrue(waitFor(() -> Chats.row(conversations, "hello trip") != null));
        Chats.row(conversations, "hello trip").performClick();
        FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);
        TestServer.quiet();

        // Typing @ in the message box opens the member picker, which must list Bob and Carl.
        Chats.type(chat.findViewById(R.id.et_send_msg), "@");
        AltGroupMemberActivity picker = Chats.follow(chat, AltGroupMemberActivity.class);
        String listed = Chats.texts(picker.findViewById(R.id.lv_member));
        assertTrue(listed, listed.contains("13800000022") && listed.contains("13800000023"));
        picker.finish();

        SendGroupRedpackageActivity send = tool(chat, 2, SendGroupRedpackageActivity.class);
        // The screen counts 3 members. A count of 4 shares is more than the members and gives a
        // toast; 2 passes.
        assertEquals(send.getString(R.string.redpack_group_mumbers, "3"),
                ((TextView) send.findViewById(R.id.tvMemberCount)).getText().toString());
        ((EditText) send.findViewById(R.id.etAmount)).setText("3");
        ((EditText) send.findViewById(R.id.etCount)).setText("4");
        send.findViewById(R.id.btnSend).performClick();
        assertEquals(send.getString(R.string.toast_red_pack_more_member), ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.etCount)).setText("2");
        ((EditText) send.findViewById(R.id.etDesc)).setText("for the road");
        PaidWallet.install();
        send.findViewById(R.id.btnSend).performClick();
        assertTrue(waitFor(send::isFinishing));

        ListView list = chat.findViewById(R.id.lv_chat);
        assertTrue(waitFor(() -> Chats.row(list, "for the road") != null));
        RedPackageDetailsActivity details = grabbedByTwoThenOpened(chat, list, "for the road", carl);
        // The details title names Ann as sender, and the two rows after the header name Bob and
        // Carl.
        assertEquals(details.getString(R.string.redpack_who, "13800000021"),
                ((TextView) details.findViewById(R.id.tvName)).getText().toString());
        ListView receivers = details.findViewById(R.id.lvDetail);
        String names = Chats.texts(receivers.getAdapter().getView(receivers.getHeaderViewsCount(), null, receivers))
                + Chats.texts(receivers.getAdapter().getView(receivers.getHeaderViewsCount() + 1, null, receivers));
        assertTrue(names, names.contains("13800000022") && names.contains("13800000023"));
    }
    /**
     * Waits for the named row in the main screen's contact list, taps it, and returns the chat
     * screen it started. TransferTest uses it too.
     */
    static FlyChatActivity chatWith(FlyMainActivity main, String name) throws Exception {
        ListView contacts = main.findViewById(R.id.lvContact);
        assertTrue(waitFor(() -> Chats.row(contacts, name) != null));
        Chats.row(contacts, name).performClick();
        return Chats.follow(main, FlyChatActivity.class);
    }

    /** The chat tool at this place of the panel, and the screen it opens. */
    static <T extends android.app.Activity> T tool(FlyChatActivity chat, int position, Class<T> screen) {
        // Opens the more panel, builds the grid's view at position and clicks it. Position 2 opens
        // the red packet screens and 3 the transfer screen. Chats.follow returns the screen of
        // type T that was started.
        chat.findViewById(R.id.iv_chat_more).performClick();
        GridView tools = chat.findViewById(R.id.gvChatTool);
        tools.getAdapter().getView(position, null, tools).performClick();
        return Chats.follow(chat, screen);
    }

    /** Bob and carl grab the group packet shown as text; tapping it then opens its details. */
    private RedPackageDetailsActivity grabbedByTwoThenOpened(FlyChatActivity chat, ListView list, String text,
            LoginInfoModel carl) throws Exception {
        // The trade id comes from the message model behind the row, so Bob and Carl grab on the
        // server with no screen of their own.
        String tradeId = ((MsgItemModel) itemWith(list, text)).getTradeId();
        TestServer.post("webox/redPacket/grab", "tokenId", bob.getTokenId(), "tradeId", tradeId);
        TestServer.post("webox/redPacket/grab", "tokenId", carl.getTokenId(), "tradeId", tradeId);
        Chats.row(list, text).findViewById(R.id.ll_chatcontent).performClick();
        assertTrue(waitFor(() -> org.robolectric.Shadows.shadowOf(chat).peekNextStartedActivity() != null));
        return Chats.follow(chat, RedPackageDetailsActivity.class);
    }

    /**
     * Renders each position and returns the item behind the first one whose texts contain text. If
     * none does, it throws an AssertionError naming the text.
     */
    private static Object itemWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Chats.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return list.getAdapter().getItem(i);
            }
        }
        throw new AssertionError("no message " + text);
    }
}
