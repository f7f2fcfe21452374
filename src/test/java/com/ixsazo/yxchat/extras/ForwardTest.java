/*
 * Forwards messages from Ann's chat with Bob through the forward screen and checks what the peers
 * receive. First one message goes to Carl, picked from the contacts tab. Then two selected
 * messages go to the group found by searching the conversations tab, each arriving as its own
 * message. The test ends by deleting selected messages and then all of them, checking both the
 * list and the local database. Setup makes Ann friends with Bob and Carl, and teardown closes the
 * app before stopping the server.
 */
package com.ixsazo.yxchat.extras;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.ForwardMsgsActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.network.protocol.link.body.SendItalkMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forwarding one message to a contact, and several one by one to a group found by search. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {

    private LoginInfoModel ann;
    private LoginInfoModel bob;
    private LoginInfoModel carl;

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        ann = Chats.user("13800000001");
        bob = Chats.user("13800000002");
        carl = Chats.user("13800000003");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(carl));
    }

    @After
    public void stopServer() throws Exception {
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void forwardOneToAContactAndSeveralToAGroup() throws Exception {
        // Carl is listed first, and his group message below gives Ann a group conversation for the
        // second forward to find.
        long gid = TestServer.server.createGroup(Chats.uid(carl), Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        try (Chats.Peer bobLink = new Chats.Peer(bob); Chats.Peer carlLink = new Chats.Peer(carl)) {
            carlLink.sendChat(2, gid, 0, "{\"textMsg\":\"group opened\"}");
            // Bob also receives Carl's group message; taking it here keeps it out of the receives
            // checked later.
            bobLink.receive();
            bobLink.sendText(Chats.uid(ann), "first");
            bobLink.sendText(Chats.uid(ann), "second");
            FlyChatActivity chat = Extras.openChat(main, "13800000002");
            ListView list = chat.findViewById(R.id.lv_chat);
            // Two rows, first and second, at positions 0 and 1.
            assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));

            // One message, to a contact picked on the first tab: sent, and its chat opens.
            Chats.pick(list, "first", R.string.yx_chatmenu_forward);
            // followCopy passes the intent through a Parcel, so the forward screen works on copies
            // of the chosen message, as it would on a device.
            ForwardMsgsActivity forward = Extras.followCopy(chat, ForwardMsgsActivity.class);
            ListView contacts = forward.findViewById(R.id.lvContact);
            assertTrue(waitFor(() -> Chats.row(contacts, "13800000003") != null));
            Chats.row(contacts, "13800000003").performClick();
            // Carl's copy has Ann as sender, recType 1 and the original text.
            SendItalkMessage.ItalkMessage got = carlLink.receive();
            assertEquals(Chats.uid(ann), got.getSendUid());
            assertEquals(1, got.getRecType());
            assertEquals("first", text(got));
            // After sending, the forward screen opens Ann's chat with Carl, which shows the
            // forwarded text.
            FlyChatActivity carlChat = Chats.follow(forward, FlyChatActivity.class);
            assertTrue(waitFor(() -> Chats.texts(carlChat.findViewById(R.id.lv_chat)).contains("first")));
            // The original stays in Bob's chat: item 0 still carries Bob's uid as its local id.
            assertEquals(Chats.uid(bob), ((MsgItemModel) list.getAdapter().getItem(0)).getLocalId());

            // Two messages one by one, to the group found by the search of the second tab.
            Chats.pick(list, "first", R.string.yx_chatmenu_more);
            // The more item has started selection on first, and clicking second's text adds it to
            // the selection.
            Chats.row(list, "second").findViewById(R.id.tv_chatcontent).performClick();
            chat.findViewById(R.id.ivMoreForward).performClick();
            forward = Extras.followCopy(chat, ForwardMsgsActivity.class);
            forward.findViewById(R.id.item_conversation).performClick();
            ListView conversations = forward.findViewById(R.id.lvConversation);
            // More than two conversations means the group's conversation has arrived besides Bob's
            // and Carl's.
            assertTrue(waitFor(() -> conversations.getAdapter().getCount() > 2));
            conversations.getAdapter().getView(0, null, conversations).performClick();
            // The group's shown name is typed into the search, and exactly one result is expected.
            Chats.type(forward.findViewById(R.id.sv_search), forward.getString(R.string.group_chats));
            ListView found = forward.findViewById(R.id.lv_search);
            assertEquals(1, found.getAdapter().getCount());
            found.getAdapter().getView(0, null, found).performClick();
            // Each member gets the two texts as separate group messages, in selection order,
            // addressed to the group id with recType 2.
            for (Chats.Peer member : new Chats.Peer[]{bobLink, carlLink}) {
                for (String expected : new String[]{"first", "second"}) {
                    got = member.receive();
                    assertEquals(2, got.getRecType());
                    assertEquals(gid, got.getRecId());
                    assertEquals(expected, text(got));
                }
            }

            // Selected messages are deleted on this phone; "delete all" empties the chat.
            Chats.pick(list, "second", R.string.yx_chatmenu_more);
            // Deleting is local: the removed row disappears and one message remains stored under
            // Bob's uid.
            chat.findViewById(R.id.ivMoreDelete).performClick();
            assertTrue(waitFor(() -> Chats.row(list, "second") == null));
            assertEquals(1, DataBaseManager.getInstance().getMsgItemByLocalId(String.valueOf(Chats.uid(bob)), 0).size());
            // Delete all empties the list and leaves nothing stored for this chat.
            Chats.pick(list, "first", R.string.yx_chatmenu_more);
            chat.findViewById(R.id.tvMoreDeleteAll).performClick();
            assertTrue(waitFor(() -> list.getAdapter().getCount() == 0));
            assertEquals(0, DataBaseManager.getInstance().getMsgItemByLocalId(String.valueOf(Chats.uid(bob)), 0).size());
        }
    }

    /**
     * Reads textMsg from a message's JSON content, the shape of every text sent in these tests.
     */
    static String text(SendItalkMessage.ItalkMessage msg) {
        return JsonParser.parseString(msg.getContent()).getAsJsonObject().get("textMsg").getAsString();
    }
}
