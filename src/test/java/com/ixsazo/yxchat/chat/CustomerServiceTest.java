/*
 * Signs Ann in, opens the customer service chat from the layout_customer entry, sends a question,
 * and checks that the server's answer shows in the same chat list. The wait for status 4 on the
 * first row comes before the answer is injected, so the server already has the question.
 */
package com.ixsazo.yxchat.chat;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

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

/** The contacts tab's online customer service: a question goes to the desk, its answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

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
    public void questionReachesTheDeskAndItsAnswerComesBack() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        FlyMainActivity main = Chats.signInAs(ann);
        main.findViewById(R.id.layout_customer).performClick();
        FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);
        ListView list = chat.findViewById(R.id.lv_chat);
        Chats.send(chat, "where is my order?");
        assertTrue(waitFor(() -> ((MsgItemModel) list.getAdapter().getItem(0)).getStatus() == 4));
        // customerServiceAnswer pushes a reply to Ann's uid from the server side; row finds it
        // among the shown rows or, failing that, by binding adapter rows.
        TestServer.server.customerServiceAnswer(Chats.uid(ann), "it ships today");
        assertTrue(waitFor(() -> Chats.row(list, "it ships today") != null));
    }
}
