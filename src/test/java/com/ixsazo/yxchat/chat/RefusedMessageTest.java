package com.ixsazo.yxchat.chat;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A message the server refuses fails with the app's reason and can be sent again. */
@RunWith(RobolectricTestRunner.class)
public class RefusedMessageTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void blockedMessageFailsThenResends() throws Exception {
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel ann = Chats.user("13800000001");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        ListView contacts = main.findViewById(R.id.lvContact);
        assertTrue(waitFor(() -> Chats.row(contacts, "13800000002") != null));
        Chats.row(contacts, "13800000002").performClick();
        FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);
        ListView list = chat.findViewById(R.id.lv_chat);

        TestServer.server.block(Chats.uid(bob), Chats.uid(ann));
        Chats.send(chat, "are you there");
        assertTrue(waitFor(() -> ((MsgItemModel) list.getAdapter().getItem(0)).getStatus() == 5));
        assertEquals(main.getString(R.string.yx_black_friend_call_fail), ShadowToast.getTextOfLatestToast());
        View resend = Chats.row(list, "are you there").findViewById(R.id.msg_status);
        assertEquals(View.VISIBLE, resend.getVisibility());

        TestServer.server.unblock(Chats.uid(bob), Chats.uid(ann));
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            resend.performClick();
            Dialog options = ShadowDialog.getLatestDialog();
            options.findViewById(R.id.rl_resend).performClick();
            assertTrue(waitFor(() -> ((MsgItemModel) list.getAdapter().getItem(0)).getStatus() == 4));
            assertEquals(View.GONE, Chats.row(list, "are you there").findViewById(R.id.msg_status).getVisibility());
            assertTrue(bobLink.receive().getContent().contains("are you there"));
        }
    }

    @Test
    public void serverRefusesStrangersOutsidersAndOthersRecalls() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel carl = Chats.user("13800000003");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        long gid = TestServer.server.createGroup(Chats.uid(ann), Chats.uid(bob));
        try (Chats.Peer annLink = new Chats.Peer(ann); Chats.Peer bobLink = new Chats.Peer(bob);
             Chats.Peer carlLink = new Chats.Peer(carl)) {
            assertEquals(3, reason(carlLink.sendChat(1, Chats.uid(ann), 0, "{\"textMsg\":\"hi\"}")));
            assertEquals(5, reason(carlLink.sendChat(2, gid, 0, "{\"textMsg\":\"hi\"}")));
            long bobsMsg = bobLink.sendText(Chats.uid(ann), "mine");
            // Only the sender may recall a message.
            assertEquals(5, reason(annLink.sendChat(1, Chats.uid(bob), 5, "{\"msgId\":" + bobsMsg + "}")));
            // Bob lets nobody message him: his friend Ann is refused with the privacy reason.
            TestServer.postJson("privacySettings/updateSettings?tokenId=" + bob.getTokenId() + "&uid=" + Chats.uid(bob),
                    "{\"sendMessage\":\"NONE\"}");
            assertEquals(2, reason(annLink.sendChat(1, Chats.uid(bob), 0, "{\"textMsg\":\"hi\"}")));
        }
    }

    private static int reason(ItalkMindMessage answer) {
        assertEquals(ProtocolBodyParseHelper.SEND_MSG_FAIL.getCode(), answer.getHeader().getCmdType());
        return ((SystemMessage.NoticeMessage) answer.getBody()).getNoticeType();
    }
}
