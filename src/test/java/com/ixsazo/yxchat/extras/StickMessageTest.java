/*
 * Checks a pinned message in a group chat as seen by three users. Bob posts to a group made on the
 * server. Ann's stored role lets her pin and later unpin the message. Carl sees the pin banner and
 * is offered neither option. Each openGroup signs the given user in again and opens the group by
 * its title string. Pin changes arrive asynchronously, so the checks poll with waitFor.
 */
package com.ixsazo.yxchat.extras;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The group's owner pins a message, a member sees it, the owner takes the pin off. */
@RunWith(RobolectricTestRunner.class)
public class StickMessageTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        Chats.closeApp();
        TestServer.stop();
    }

    /** The group chat of the app's user, opened from the conversation list. */
    private FlyChatActivity openGroup(LoginInfoModel user) throws Exception {
        // The group's row is looked up by the group_chats string, so the group is expected under
        // that title in the conversation list.
        return Extras.openChat(Chats.signInAs(user), RuntimeEnvironment.getApplication().getString(R.string.group_chats));
    }

    @Test
    public void ownerPinsMemberSeesOwnerUnpins() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel carl = Chats.user("13800000003");
        long gid = TestServer.server.createGroup(Chats.uid(ann), Chats.uid(bob), Chats.uid(carl));
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            // The message is on the server before Ann signs in, and Bob's link is closed before
            // any screen opens.
            bobLink.sendChat(2, gid, 0, "{\"textMsg\":\"read the rules\"}");
        }
        Chats.signInAs(ann);
        // Ann's role, as the group screens keep it.
        GroupAdminModel owner = new GroupAdminModel();
        owner.setGid(String.valueOf(gid));
        owner.setUid(Chats.uid(ann));
        owner.setRoleLevel(1);
        DataBaseManager.getInstance().savemyInfoInGroup(owner);

        FlyChatActivity chat = openGroup(ann);
        ListView list = chat.findViewById(R.id.lv_chat);
        TextView banner = chat.findViewById(R.id.tv_stick_message);
        // Nothing is pinned yet, so the banner starts hidden.
        assertEquals(View.GONE, banner.getVisibility());
        Chats.pick(list, "read the rules", R.string.message_stick);
        // The pin takes effect asynchronously; waitFor polls until the banner shows.
        assertTrue(waitFor(() -> banner.getVisibility() == View.VISIBLE));
        assertEquals("read the rules", banner.getText().toString());

        // A plain member sees the pin and may not change it.
        chat = openGroup(carl);
        TextView seen = chat.findViewById(R.id.tv_stick_message);
        assertTrue(waitFor(() -> seen.getVisibility() == View.VISIBLE));
        assertEquals("read the rules", seen.getText().toString());
        List<String> menu = Chats.menu(chat.findViewById(R.id.lv_chat), "read the rules");
        // Carl gets neither pin nor unpin in the message's menu.
        assertFalse(menu.contains(chat.getString(R.string.message_stick)) || menu.contains(chat.getString(R.string.message_stick_off)));

        chat = openGroup(ann);
        // For Ann the menu now offers unpin in place of pin.
        assertTrue(Chats.menu(chat.findViewById(R.id.lv_chat), "read the rules").contains(chat.getString(R.string.message_stick_off)));
        Chats.pick(chat.findViewById(R.id.lv_chat), "read the rules", R.string.message_stick_off);
        TextView mine = chat.findViewById(R.id.tv_stick_message);
        assertTrue(waitFor(() -> mine.getVisibility() == View.GONE));

        chat = openGroup(carl);
        TextView gone = chat.findViewById(R.id.tv_stick_message);
        // Waits until the group's stored pin is cleared, then requires Carl's banner to be hidden.
        assertTrue(waitFor(() -> DataBaseManager.getInstance().getStickMessage(String.valueOf(gid)) == null));
        assertEquals(View.GONE, gone.getVisibility());
    }
}
