package com.ixsazo.yxchat.chat;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 14, job 1: a message received in the background shows a notification that opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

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
    public void backgroundMessageNotifiesAndOpensItsChat() throws Exception {
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel ann = Chats.user("13800000001");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        Chats.signInAs(ann);
        Chats.background();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            bobLink.sendText(Chats.uid(ann), "see you at six");
            assertTrue(waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1));
        }
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("see you at six", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        FlyChatActivity chat = Robolectric.buildActivity(FlyChatActivity.class, open).setup().get();
        ListView list = chat.findViewById(R.id.lv_chat);
        assertTrue(waitFor(() -> Chats.row(list, "see you at six") != null));
        assertNotNull(chat);
    }
}
