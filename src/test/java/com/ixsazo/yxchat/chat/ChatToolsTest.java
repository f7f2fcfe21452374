/*
 * Signs ann in through the app and opens her chat with bob from the contacts list. It then clicks
 * each of the seven entries in the tool panel and checks which screen each one starts. Finally it
 * picks bob in the contact picker, feeds the picker's result back to the chat, and checks that
 * bob's own link receives the card message with his id and name.
 */
package com.ixsazo.yxchat.chat;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.activity.TakePicVideoActivity;
import com.ixsazo.yxchat.master.activity.ContactSelectActivity;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.redPackage.SendRedPackageActivity;
import com.ixsazo.yxchat.master.activity.redPackage.TransferSendActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.jd.wly.intercom.AudioActivity;
import com.network.protocol.link.body.SendItalkMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat's tool panel opens its screens; a contact picked there is sent as a card. */
@RunWith(RobolectricTestRunner.class)
public class ChatToolsTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        // Closing the app first lets its link shut down while the server is still running.
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void toolsOpenTheirScreensAndACardIsSent() throws Exception {
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel ann = Chats.user("13800000001");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        ListView contacts = main.findViewById(R.id.lvContact);
        // The contact list fills asynchronously, so the test polls for bob's row.
        assertTrue(waitFor(() -> Chats.row(contacts, "13800000002") != null));
        Chats.row(contacts, "13800000002").performClick();
        FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);

        chat.findViewById(R.id.iv_chat_more).performClick();
        GridView tools = chat.findViewById(R.id.gvChatTool);
        assertEquals(View.VISIBLE, tools.getVisibility());
        // The array follows the grid's order, so ChooseActivity appears at both position 0 and
        // position 4. Position 5 is the call entry that Calls.callFromChat clicks.
        Class<?>[] screens = {ChooseActivity.class, TakePicVideoActivity.class, SendRedPackageActivity.class,
                TransferSendActivity.class, ChooseActivity.class, AudioActivity.class, ContactSelectActivity.class};
        assertEquals(screens.length, tools.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            tools.getAdapter().getView(i, null, tools).performClick();
            // getNextStartedActivity removes each intent so the next click's intent comes first.
            // The last one is only peeked so that it stays in place for Chats.follow to build the
            // picker below.
            Intent started = i < screens.length - 1 ? shadowOf(chat).getNextStartedActivity()
                    : shadowOf(chat).peekNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == SendRedPackageActivity.class) {
                // getLongExtra returns 0 when the extra is missing, so a missing recId fails
                // against bob's uid.
                assertEquals(Chats.uid(bob), started.getLongExtra("recId", 0));
            }
        }

        // Bob's link is opened before the card is sent so it is connected in time to receive it.
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            ContactSelectActivity select = Chats.follow(chat, ContactSelectActivity.class);
            ListView list = select.findViewById(R.id.lvContact);
            Chats.row(list, "13800000002").performClick();
            // Picking a row sets the result and finishes the picker.
            assertTrue(select.isFinishing());
            // The result is not delivered by itself, so the picker's result intent is handed to
            // the chat with the picker's result code, which makes the chat send the card.
            shadowOf(chat).receiveResult(new Intent(chat, ContactSelectActivity.class), ContactSelectActivity.RESULT_CODE,
                    shadowOf(select).getResultIntent());
            SendItalkMessage.ItalkMessage card = bobLink.receive();
            // The card arrives with message type 45, and its JSON content carries bob's uid as
            // cardId and his phone number as firstName.
            assertEquals(45, card.getMsgType());
            assertTrue(card.getContent().contains("\"cardId\":" + Chats.uid(bob)));
            assertTrue(card.getContent().contains("\"firstName\":\"13800000002\""));
        }
    }
}
