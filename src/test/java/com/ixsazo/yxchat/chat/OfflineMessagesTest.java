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

/** Messages sent while the receiver is offline arrive, in order and once, when it connects. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMessagesTest {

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
    public void keptMessagesArriveOnConnect() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(bob);
        ListView conversations = main.findViewById(R.id.lvConversation);
        try (Chats.Peer annLink = new Chats.Peer(ann)) {
            annLink.sendText(Chats.uid(bob), "while online");
            assertTrue(waitFor(() -> Chats.row(conversations, "13800000001") != null));

            Chats.disconnect();
            annLink.sendText(Chats.uid(bob), "while offline 1");
            annLink.sendText(Chats.uid(bob), "while offline 2");
            Chats.connect();
            View row = Chats.row(conversations, "13800000001");
            assertTrue(waitFor(() -> "3".equals(((TextView) Chats.row(conversations, "13800000001")
                    .findViewById(R.id.unread_msg_number)).getText().toString())));
        }
        Chats.disconnect();
        Chats.connect();
        Chats.row(conversations, "13800000001").performClick();
        FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);
        ListView list = chat.findViewById(R.id.lv_chat);
        assertEquals(3, list.getAdapter().getCount());
        String[] texts = {"while online", "while offline 1", "while offline 2"};
        for (int i = 0; i < 3; i++) {
            assertEquals(texts[i], ((MsgItemModel) list.getAdapter().getItem(i)).getText());
        }
    }
}
