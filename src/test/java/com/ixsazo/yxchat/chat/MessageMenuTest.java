/*
 * Ann and Bob are made friends, Bob sends a text over his Peer, and Ann opens the chat from the
 * conversation row found by Bob's phone. The test then walks the long-press menu in order: copy,
 * reply with a quote, recall of Ann's own message, a recall sent by Bob, and a delete. Each step's
 * row positions and counts depend on the steps before it.
 */
package com.ixsazo.yxchat.chat;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.network.protocol.link.body.SendItalkMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The long-press menu of a message: copy, reply, recall, delete. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest {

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
    public void copyReplyRecallDelete() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        ListView conversations = main.findViewById(R.id.lvConversation);
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            // originalId is the server's msgId for the text; it is used later both to check the
            // reply's quote and for Bob's recall.
            long originalId = bobLink.sendText(Chats.uid(ann), "original");
            assertTrue(waitFor(() -> Chats.row(conversations, "13800000002") != null));
            Chats.row(conversations, "13800000002").performClick();
            FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);
            ListView list = chat.findViewById(R.id.lv_chat);

            // A received message can be copied and answered, not recalled.
            assertFalse(Chats.menu(list, "original").contains(chat.getString(R.string.yx_chatmenu_revok)));
            // pick asserts that the title is in the menu, clicks it in the latest popup grid, and
            // idles the main looper so the action has run before the next check.
            Chats.pick(list, "original", R.string.yx_chatmenu_copy);
            ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("original", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            Chats.pick(list, "original", R.string.yx_chatmenu_reply);
            assertEquals("original", ((EditText) chat.findViewById(R.id.et_send_msg)).getHint().toString());
            Chats.send(chat, "my answer");
            SendItalkMessage.ItalkMessage answer = bobLink.receive();
            assertEquals(21, answer.getMsgType());
            assertTrue(answer.getContent().contains("\"msgId\":" + originalId));
            assertTrue(Chats.texts(Chats.row(list, "my answer")).contains("original"));
            // The reply is row 1, after the original at 0, and tapping its rl_reply quote moves
            // the selection to the quoted row 0.
            assertEquals(1, list.getSelectedItemPosition());
            Chats.row(list, "my answer").findViewById(R.id.rl_reply).performClick();
            assertEquals(0, list.getSelectedItemPosition());

            // Own recent messages are recalled on both sides.
            Chats.send(chat, "oops");
            // Item 2 is oops, after original and my answer; its status must reach 4 before Bob's
            // push is read.
            assertTrue(waitFor(() -> ((MsgItemModel) list.getAdapter().getItem(2)).getStatus() == 4));
            long oopsId = bobLink.receive().getMsgId();
            // The recall replaces the row's text with the revoke hint and reaches Bob as a msgType
            // 5 frame that names oops's msgId.
            Chats.pick(list, "oops", R.string.yx_chatmenu_revok);
            assertTrue(Chats.texts(list).contains(chat.getString(R.string.message_revoke_default_hint)));
            SendItalkMessage.ItalkMessage recall = bobLink.receive();
            assertEquals(5, recall.getMsgType());
            assertTrue(recall.getContent().contains("\"msgId\":" + oopsId));

            // Bob recalls the original by sending msgType 5 with its msgId in the JSON content;
            // Ann's row 0 turns into a type 5 row showing the fixed recall text.
            bobLink.sendChat(1, Chats.uid(ann), 5, "{\"msgId\":" + originalId + "}");
            assertTrue(waitFor(() -> ((MsgItemModel) list.getAdapter().getItem(0)).getMsgType() == 5));
            assertTrue(waitFor(() -> Chats.texts(list).contains("撤回一条消息")));

            // Deleting my answer leaves two rows, the recalled original and the recalled oops, and
            // the store under Bob's uid holds two as well.
            Chats.pick(list, "my answer", R.string.yx_chatmenu_del);
            assertNull(Chats.row(list, "my answer"));
            assertEquals(2, list.getAdapter().getCount());
            assertEquals(2, DataBaseManager.getInstance().getMsgItemByLocalId(String.valueOf(Chats.uid(bob)), 0).size());
        }
    }
}
