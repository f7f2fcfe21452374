package com.ixsazo.yxchat.chat;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A text from a contact's chat reaches the other user's conversation list and chat. */
@RunWith(RobolectricTestRunner.class)
public class SendTextTest {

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
    public void textIsDeliveredAndReceived() throws Exception {
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel ann = Chats.user("13800000001");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));

        FlyMainActivity main = Chats.signInAs(ann);
        ListView contacts = main.findViewById(R.id.lvContact);
        assertTrue(waitFor(() -> Chats.row(contacts, "13800000002") != null));
        Chats.row(contacts, "13800000002").performClick();
        FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);
        Chats.send(chat, "hello Bob");
        ListView list = chat.findViewById(R.id.lv_chat);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Chats.row(list, "hello Bob") != null);
        assertEquals(7, ((MsgItemModel) list.getAdapter().getItem(0)).getStatus());
        assertTrue(waitFor(() -> ((MsgItemModel) list.getAdapter().getItem(0)).getStatus() == 4));
        ListView conversations = main.findViewById(R.id.lvConversation);
        assertTrue(waitFor(() -> Chats.texts(Chats.row(conversations, "13800000002")).contains("送达")));

        FlyMainActivity bobMain = Chats.signInAs(bob);
        ListView bobConversations = bobMain.findViewById(R.id.lvConversation);
        assertTrue(waitFor(() -> Chats.row(bobConversations, "13800000001") != null));
        View row = Chats.row(bobConversations, "13800000001");
        assertTrue(waitFor(() -> Chats.texts(row).contains("hello Bob")));
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
        row.performClick();
        FlyChatActivity bobChat = Chats.follow(bobMain, FlyChatActivity.class);
        ListView bobList = bobChat.findViewById(R.id.lv_chat);
        assertEquals(1, ((MsgItemModel) bobList.getAdapter().getItem(0)).getDirectType());
        assertTrue(Chats.row(bobList, "hello Bob") != null);
        assertTrue(waitFor(() -> Chats.row(bobConversations, "13800000001")
                .findViewById(R.id.unread_msg_number).getVisibility() != View.VISIBLE));
    }
}
