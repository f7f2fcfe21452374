/*
 * Three users share one group that is created on the test server before each test. Ann drives the
 * app while Bob and Carl hold raw Peer links. openGroup has Bob post to the group, so that the
 * group row appears in Ann's conversation list, then opens the chat from that row. One test sends
 * from Ann and checks that both peers get it with recType 2, the group id and Ann as sender. The
 * other types @, picks a member in the picker screen, hands its result back to the chat, and
 * checks the mention text and atList.
 */
package com.ixsazo.yxchat.chat;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.AltGroupMemberActivity;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.network.protocol.link.body.SendItalkMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 6 and 7: a text sent to a group reaches every other member; a member picked from the
 * member list is @-mentioned. The group is one the stand-in holds (groups are made elsewhere).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    private LoginInfoModel ann;
    private LoginInfoModel bob;
    private LoginInfoModel carl;
    private long gid;
    private FlyMainActivity main;

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        ann = Chats.user("13800000001");
        bob = Chats.user("13800000002");
        carl = Chats.user("13800000003");
        // createGroup takes all three uids and returns the id that every send and check below
        // uses.
        gid = TestServer.server.createGroup(Chats.uid(ann), Chats.uid(bob), Chats.uid(carl));
        main = Chats.signInAs(ann);
    }

    @After
    public void stopServer() throws Exception {
        Chats.closeApp();
        TestServer.stop();
    }

    /** Bob writes to the group, then Ann opens it from the conversation list. */
    private FlyChatActivity openGroup(Chats.Peer bobLink, Chats.Peer carlLink) throws Exception {
        bobLink.sendChat(2, gid, 0, "{\"textMsg\":\"hi group\"}");
        // receive takes the push out of Carl's inbox and acks it, so a later receive on Carl gets
        // the next push rather than this one.
        assertEquals("hi group", text(carlLink.receive()));
        ListView conversations = main.findViewById(R.id.lvConversation);
        String name = main.getString(R.string.group_chats);
        // The wait runs on the row's texts, since the row may not exist yet and texts of null is
        // the empty string.
        assertTrue(waitFor(() -> Chats.texts(Chats.row(conversations, name)).contains("hi group")));
        Chats.row(conversations, name).performClick();
        return Chats.follow(main, FlyChatActivity.class);
    }

    @Test
    public void groupTextReachesEveryMember() throws Exception {
        try (Chats.Peer bobLink = new Chats.Peer(bob); Chats.Peer carlLink = new Chats.Peer(carl)) {
            FlyChatActivity chat = openGroup(bobLink, carlLink);
            ListView list = chat.findViewById(R.id.lv_chat);
            assertTrue(Chats.row(list, "hi group") != null);
            Chats.send(chat, "hello all");
            // Item 1 is Ann's message because item 0 is Bob's hi group; its status must reach 4
            // before the peers are read.
            assertTrue(waitFor(() -> ((MsgItemModel) list.getAdapter().getItem(1)).getStatus() == 4));
            // Bob wrote the first group message, yet he must receive Ann's message as well, so
            // both members are checked the same way.
            for (Chats.Peer member : new Chats.Peer[]{bobLink, carlLink}) {
                SendItalkMessage.ItalkMessage got = member.receive();
                assertEquals(2, got.getRecType());
                assertEquals(gid, got.getRecId());
                assertEquals(Chats.uid(ann), got.getSendUid());
                assertEquals("hello all", text(got));
            }
        }
    }

    @Test
    public void memberPickedFromTheListIsMentioned() throws Exception {
        try (Chats.Peer bobLink = new Chats.Peer(bob); Chats.Peer carlLink = new Chats.Peer(carl)) {
            FlyChatActivity chat = openGroup(bobLink, carlLink);
            // quiet lets the server's pending calls end before the mention steps.
            TestServer.quiet();
            EditText input = chat.findViewById(R.id.et_send_msg);
            Chats.type(input, "@");
            AltGroupMemberActivity picker = Chats.follow(chat, AltGroupMemberActivity.class);
            ListView memberList = picker.findViewById(R.id.lv_member);
            // The picker lists three members, Ann included; position 1 must be Bob, since the
            // expected mention carries his phone.
            assertEquals(3, memberList.getAdapter().getCount());
            shadowOf(memberList).performItemClick(1);
            assertTrue(picker.isFinishing());
            Intent result = shadowOf(picker).getResultIntent();
            // The picker's result is not passed back to the chat by itself here, so it is
            // delivered to the chat by hand with RESULT_OK.
            shadowOf(chat).receiveResult(new Intent(chat, AltGroupMemberActivity.class), Activity.RESULT_OK, result);
            // The mention ends in a space, and type inserts at the cursor, so the text typed next
            // lands after it.
            assertEquals("@13800000002 ", input.getText().toString());
            Chats.type(input, "lunch?");
            chat.findViewById(R.id.btnSendMsg).performClick();
            SendItalkMessage.ItalkMessage got = bobLink.receive();
            assertEquals("@13800000002 lunch?", text(got));
            // atList is checked in the raw JSON content on both Bob's and Carl's copies, so the
            // mention goes out to the whole group and not only to Bob.
            assertTrue(got.getContent().contains("\"atList\":[" + Chats.uid(bob) + "]"));
            assertTrue(carlLink.receive().getContent().contains("\"atList\":[" + Chats.uid(bob) + "]"));
        }
    }

    private static String text(SendItalkMessage.ItalkMessage msg) {
        // Reads textMsg from the JSON content; a content without textMsg fails here with an
        // exception rather than giving null.
        return com.google.gson.JsonParser.parseString(msg.getContent()).getAsJsonObject().get("textMsg").getAsString();
    }
}
