package com.ixsazo.yxchat.chat;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.PushMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.utils.ClientTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Typing shows on the other side; read receipts go both ways and mark sent messages read. */
@RunWith(RobolectricTestRunner.class)
public class TypingAndReadTest {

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
    public void typingAndReadReceipts() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        ListView conversations = main.findViewById(R.id.lvConversation);
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            long bobsMsg = bobLink.sendText(Chats.uid(ann), "hi Ann");
            assertTrue(waitFor(() -> Chats.row(conversations, "13800000002") != null));
            bobLink.send(notice(Chats.uid(ann), 2));
            assertTrue(waitFor(() -> Chats.texts(Chats.row(conversations, "13800000002"))
                    .contains(main.getString(R.string.input_message_text))));

            Chats.row(conversations, "13800000002").performClick();
            FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);
            PushMessage.MsgAckMessage read = (PushMessage.MsgAckMessage) bobLink.take(ProtocolBodyParseHelper.MSG_READ).getBody();
            assertEquals(Chats.uid(ann), read.getRecId());
            assertEquals(bobsMsg, read.getMsgId());

            ((EditText) chat.findViewById(R.id.et_send_msg)).setText("hel");
            assertEquals(2, typing(bobLink));
            Chats.send(chat, "hello Bob");
            assertEquals(4, typing(bobLink));
            long annsMsg = bobLink.receive().getMsgId();
            ListView list = chat.findViewById(R.id.lv_chat);
            assertTrue(waitFor(() -> ((MsgItemModel) list.getAdapter().getItem(1)).getStatus() == 4));
            assertEquals(View.INVISIBLE, Chats.row(list, "hello Bob").findViewById(R.id.tv_ack).getVisibility());

            ItalkMindMessage receipt = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.MSG_READ.getCode());
            receipt.setBody(PushMessage.MsgAckMessage.newBuilder().setRecType(1).setRecId(Chats.uid(ann)).setMsgId(annsMsg).build());
            bobLink.send(receipt);
            assertTrue(waitFor(() -> ((MsgItemModel) list.getAdapter().getItem(1)).getStatus() == 2));
            assertEquals(View.VISIBLE, Chats.row(list, "hello Bob").findViewById(R.id.tv_ack).getVisibility());

            // A message that arrives while the chat is in the background stays unread until the
            // chat is back in front, and only then is Bob told it was read.
            Chats.background();
            long lateMsg = bobLink.sendText(Chats.uid(ann), "still there?");
            assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
            assertTrue(((MsgItemModel) list.getAdapter().getItem(2)).isUnread());
            Chats.foreground();
            assertTrue(!((MsgItemModel) list.getAdapter().getItem(2)).isUnread());
            assertEquals(lateMsg, ((PushMessage.MsgAckMessage) bobLink.take(ProtocolBodyParseHelper.MSG_READ).getBody()).getMsgId());
        }
    }

    private static ItalkMindMessage notice(long toUid, int type) {
        ItalkMindMessage frame = ClientTools.fetchRawMessage(ClientTools.getId(), ProtocolBodyParseHelper.NOTICE.getCode());
        frame.setBody(SystemMessage.NoticeMessage.newBuilder().setRecType(1).setRecId(toUid).setNoticeType(type).build());
        return frame;
    }

    private static int typing(Chats.Peer peer) throws Exception {
        return ((SystemMessage.NoticeMessage) peer.take(ProtocolBodyParseHelper.NOTICE).getBody()).getNoticeType();
    }
}
