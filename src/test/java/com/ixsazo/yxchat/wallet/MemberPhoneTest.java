package com.ixsazo.yxchat.wallet;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.AltGroupMemberActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.redPackage.RedPackageDetailsActivity;
import com.ixsazo.yxchat.master.activity.redPackage.SendGroupRedpackageActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 19: on the phone of a member who did not make the group, its chat knows the members. */
@RunWith(RobolectricTestRunner.class)
public class MemberPhoneTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        PaidWallet.uninstall();
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void membersAreKnownOnceTheGroupChatIsOpen() throws Exception {
        LoginInfoModel carl = Chats.user("13800000033");
        LoginInfoModel ann = Chats.user("13800000031");
        LoginInfoModel bob = Chats.user("13800000032");
        PaidWallet.open(bob.getTokenId());
        PaidWallet.open(carl.getTokenId());
        PaidWallet.open(ann.getTokenId());
        PaidWallet.pay("webox/recharge/create", bob.getTokenId(), 50000);
        // Ann's group, made before Bob signed in on this phone (its events went to another phone).
        long gid = TestServer.server.createGroup(Chats.uid(ann), Chats.uid(bob), Chats.uid(carl));
        try (Chats.Peer annLink = new Chats.Peer(ann)) {
            annLink.sendChat(2, gid, 0, "{\"textMsg\":\"hello trip\"}");
        }
        FlyMainActivity main = Chats.signInAs(bob);
        ListView conversations = main.findViewById(R.id.lvConversation);
        assertTrue(waitFor(() -> Chats.row(conversations, "hello trip") != null));
        Chats.row(conversations, "hello trip").performClick();
        FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);
        TestServer.quiet();

        Chats.type(chat.findViewById(R.id.et_send_msg), "@");
        AltGroupMemberActivity picker = Chats.follow(chat, AltGroupMemberActivity.class);
        String listed = Chats.texts(picker.findViewById(R.id.lv_member));
        assertTrue(listed, listed.contains("13800000031") && listed.contains("13800000033"));
        picker.finish();

        SendGroupRedpackageActivity send = RedPacketTest.tool(chat, 2, SendGroupRedpackageActivity.class);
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
        String tradeId = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MsgItemModel item = (MsgItemModel) list.getAdapter().getItem(i);
            tradeId = item.getTradeId() != null ? item.getTradeId() : tradeId;
        }
        TestServer.post("webox/redPacket/grab", "tokenId", ann.getTokenId(), "tradeId", tradeId);
        TestServer.post("webox/redPacket/grab", "tokenId", carl.getTokenId(), "tradeId", tradeId);
        Chats.row(list, "for the road").findViewById(R.id.ll_chatcontent).performClick();
        assertTrue(waitFor(() -> org.robolectric.Shadows.shadowOf(chat).peekNextStartedActivity() != null));
        RedPackageDetailsActivity details = Chats.follow(chat, RedPackageDetailsActivity.class);
        assertEquals(details.getString(R.string.redpack_who, "13800000032"),
                ((TextView) details.findViewById(R.id.tvName)).getText().toString());
        ListView receivers = details.findViewById(R.id.lvDetail);
        String names = Chats.texts(receivers.getAdapter().getView(receivers.getHeaderViewsCount(), null, receivers))
                + Chats.texts(receivers.getAdapter().getView(receivers.getHeaderViewsCount() + 1, null, receivers));
        assertTrue(names, names.contains("13800000031") && names.contains("13800000033"));
    }
}
