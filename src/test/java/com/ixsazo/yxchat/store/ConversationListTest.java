/*
 * Tests how the main screen orders the stored conversations and shows their unread counts. `chat`
 * writes one private conversation and its messages straight into the local database for the
 * signed-in user. The test stores four conversations with different last-message times, pins and
 * unread counts. It then builds the main screen and checks the conversation rows in order. Pinned
 * chats must come first, the one with the larger pin value on top; the rest follow newest message
 * first, each with its unread badge.
 */
package com.ixsazo.yxchat.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen lists the signed-in user's stored conversations. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @Before
    public void start() throws Exception {
        TestServer.start();
    }

    @After
    public void stop() throws Exception {
        TestServer.stop();
    }

    /** A private chat with peer, its last message at time, pinned at pinnedAt (null: not pinned). */
    private static void chat(long peer, String name, long time, int unread, String pinnedAt) {
        ConversationModel c = new ConversationModel();
        c.setLocalId("9" + peer);
        c.setUserId(String.valueOf(peer));
        c.setIsPrivate(1);
        c.setUsername(name);
        c.setJid(String.valueOf(UCManager.getInstance().getUserId()));
        // The pin flag follows from whether a pin value was given.
        c.setMsgsettop(pinnedAt != null);
        c.setSetTopTimestamp(pinnedAt);
        DataBaseManager.getInstance().saveConversation(c);
        for (int i = 0; i <= unread; i++) {
            MsgItemModel m = new MsgItemModel();
            m.setJid(UCManager.getInstance().getUserId());
            m.setLocalId(peer);
            m.setIsPrivate(1);
            m.setClientMsgId(peer * 10 + i);
            m.setTimestamp(time - i);
            m.setText("hi");
            m.setDirectType(1);
            m.setUnread(i < unread);
            DataBaseManager.getInstance().saveMsgItem(m);
        }
    }

    @Test
    public void pinnedFirstThenNewestWithUnreadCounts() throws Exception {
        TestServer.signIn("13900002222");
        chat(2001, "old", 300, 2, null);
        chat(2002, "new", 500, 0, null);
        chat(2003, "pinned early", 100, 0, "1600000000");
        chat(2004, "pinned late", 50, 1, "1700000000");

        FlyMainActivity main = Robolectric.buildActivity(FlyMainActivity.class).setup().get();
        final ListView list = main.findViewById(R.id.lvConversation);
        // The adapter holds one more item than the four stored chats, and the chat rows start at
        // position 1.
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == 5));
        // Pin value "1700000000" sorts above "1600000000" even though its chat's messages are
        // older. The unpinned chats then follow by last message, 500 before 300.
        String[] names = {"pinned late", "pinned early", "new", "old"};
        String[] unread = {"1", "", "", "2"};
        for (int i = 0; i < names.length; i++) {
            // Passing a null convert view makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
            TextView badge = row.findViewById(R.id.unread_msg_number);
            // A hidden badge counts as an empty string, matching the chats with no unread
            // messages.
            assertEquals(unread[i], badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
        }
    }
}
