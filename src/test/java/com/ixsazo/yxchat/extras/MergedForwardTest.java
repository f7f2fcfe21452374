package com.ixsazo.yxchat.extras;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.ForwardMsgsActivity;
import com.ixsazo.yxchat.master.activity.MixedMessageDetailsActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: several messages forwarded merged into one bundle; the receiver opens it and sees each. */
@RunWith(RobolectricTestRunner.class)
public class MergedForwardTest {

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
    public void mergedBundleIsSentAndOpened() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel carl = Chats.user("13800000003");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(carl));
        TestServer.server.makeFriends(Chats.uid(bob), Chats.uid(carl));
        FlyMainActivity main = Chats.signInAs(ann);
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            bobLink.sendText(Chats.uid(ann), "from bob");
            FlyChatActivity chat = Extras.openChat(main, "13800000002");
            ListView list = chat.findViewById(R.id.lv_chat);
            Chats.send(chat, "from ann");
            assertTrue(waitFor(() -> ((MsgItemModel) list.getAdapter().getItem(1)).getStatus() == 4));
            bobLink.receive();

            Chats.pick(list, "from bob", R.string.yx_chatmenu_more);
            Chats.row(list, "from ann").findViewById(R.id.tv_chatcontent).performClick();
            chat.findViewById(R.id.ivMoreShare).performClick();
            ForwardMsgsActivity forward = Extras.followCopy(chat, ForwardMsgsActivity.class);
            ListView contacts = forward.findViewById(R.id.lvContact);
            assertTrue(waitFor(() -> Chats.row(contacts, "13800000003") != null));
            Chats.row(contacts, "13800000003").performClick();
            assertTrue(forward.isFinishing());
        }

        // Carl's app gets one message holding both, and opens it.
        main = Chats.signInAs(carl);
        FlyChatActivity chat = Extras.openChat(main, "13800000001");
        ListView list = chat.findViewById(R.id.lv_chat);
        assertEquals(1, list.getAdapter().getCount());
        MsgItemModel bundle = (MsgItemModel) list.getAdapter().getItem(0);
        assertEquals(19, bundle.getMsgType());
        assertEquals(chat.getString(R.string.mixedmsg_title_chat, "13800000001", "13800000002"), bundle.getTitle());
        Chats.row(list, bundle.getTitle()).findViewById(R.id.ll_chatcontent).performClick();
        MixedMessageDetailsActivity details = Chats.follow(chat, MixedMessageDetailsActivity.class);
        assertEquals(bundle.getTitle(), ((TextView) details.findViewById(R.id.txt_title)).getText().toString());
        ListView entries = details.findViewById(R.id.lvMixed);
        assertEquals(2, entries.getAdapter().getCount());
        String[][] expected = {{"13800000002", "from bob"}, {"13800000001", "from ann"}};
        for (int i = 0; i < expected.length; i++) {
            String shown = Chats.texts(entries.getAdapter().getView(i, null, entries));
            assertTrue(shown, shown.contains(expected[i][0]) && shown.contains(expected[i][1]));
        }
    }
}
