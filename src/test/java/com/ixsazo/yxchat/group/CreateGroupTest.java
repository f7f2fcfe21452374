/*
 * Ann, a friend of both Bob and Carl, builds a group from the main screen's popup menu, picking
 * both contacts and naming the group "Lunch". The test checks the chat that opens, and saves the
 * group to My groups. It also checks the event Carl's link receives and the conversation line Bob
 * sees when he signs in. TestServer is started before the test and stopped after it, and the app
 * is closed too.
 */
package com.ixsazo.yxchat.group;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.MyGroupActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.AddGroupChatActivity;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyGroupDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.SetGroupNameActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.network.protocol.link.body.SendItalkMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A group made from contacts and named reaches every member; the maker saves it to My groups. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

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
    public void groupMadeFromContactsReachesEveryMember() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel carl = Chats.user("13800000003");
        // The friendships are made on the server before Ann signs in, so her contact list holds
        // both users.
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(carl));
        FlyMainActivity main = Chats.signInAs(ann);
        ListView contacts = main.findViewById(R.id.lvContact);
        // The test waits for the last contact's row, so the list has loaded before the menu is
        // used.
        assertTrue(waitFor(() -> Chats.row(contacts, "13800000003") != null));

        main.findViewById(R.id.img_right).performClick();
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's second child, at index 1, is the entry that opens the group picker.
        menu.getChildAt(1).performClick();
        AddGroupChatActivity pick = Chats.follow(main, AddGroupChatActivity.class);
        ListView list = pick.findViewById(R.id.lv_add_group_chat);
        // Positions 0 and 1 pick both contacts.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        pick.findViewById(R.id.txt_right).performClick();
        SetGroupNameActivity naming = Chats.follow(pick, SetGroupNameActivity.class);
        TextView create = naming.findViewById(R.id.txt_right);
        // Create stays disabled while the name is empty.
        assertFalse(create.isEnabled());
        ((EditText) naming.findViewById(R.id.et_groupName)).setText("Lunch");
        create.performClick();
        assertTrue(waitFor(() -> naming.isFinishing()));
        // The picker also finishes, so going back from the chat skips it.
        assertTrue(pick.isFinishing());
        FlyChatActivity chat = Chats.follow(naming, FlyChatActivity.class);
        assertEquals("Lunch", ((TextView) chat.findViewById(R.id.txt_title)).getText().toString());
        ListView messages = chat.findViewById(R.id.lv_chat);
        // The invite notice is built from the same resource with "you" and both phones, joined by
        // the full-width comma "，". The row text must match it exactly.
        String invited = chat.getString(R.string.create_group_tin2t, chat.getString(R.string.you_str), "13800000002，13800000003");
        assertTrue(waitFor(() -> Chats.row(messages, invited) != null));

        chat.findViewById(R.id.img_right).performClick();
        FlyGroupDetailsActivity details = Chats.follow(chat, FlyGroupDetailsActivity.class);
        details.findViewById(R.id.save_group_chat).performClick();
        assertTrue(waitFor(() -> details.getString(R.string.toast_hint_detail_add_group).equals(ShadowToast.getTextOfLatestToast())));
        main.findViewById(R.id.layout_group).performClick();
        MyGroupActivity myGroups = Chats.follow(main, MyGroupActivity.class);
        ListView groups = myGroups.findViewById(R.id.listview);
        assertTrue(waitFor(() -> groups.getAdapter() != null && Chats.row(groups, "Lunch") != null));

        // The Peer link is closed by try-with-resources. Its first event must be msgType 11 whose
        // content has type 1 and targets that include Carl's uid.
        try (Chats.Peer carlLink = new Chats.Peer(carl)) {
            SendItalkMessage.ItalkMessage event = carlLink.receive();
            assertEquals(11, event.getMsgType());
            JsonObject content = JsonParser.parseString(event.getContent()).getAsJsonObject();
            assertEquals(1, content.get("type").getAsInt());
            assertTrue(content.get("targets").toString().contains(String.valueOf(Chats.uid(carl))));
        }
        FlyMainActivity bobMain = Chats.signInAs(bob);
        ListView conversations = bobMain.findViewById(R.id.lvConversation);
        // On Bob's side the same notice swaps roles: Ann's phone comes first, and "you" leads the
        // joined names with Carl's phone after it.
        String invitedMe = bobMain.getString(R.string.create_group_tin2t, "13800000001", bobMain.getString(R.string.you_str) + "，13800000003");
        assertTrue(waitFor(() -> Chats.texts(Chats.row(conversations, "Lunch")).contains(invitedMe)));
    }
}
