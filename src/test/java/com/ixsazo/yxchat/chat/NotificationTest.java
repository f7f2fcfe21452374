package com.ixsazo.yxchat.chat;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message received in the background, and a link in a message. */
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
    }

    /** Issue 14, job 2: a link in a received message opens in the browser. */
    @Test
    public void linkInAMessageOpensInTheBrowser() throws Exception {
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel ann = Chats.user("13800000001");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            bobLink.sendText(Chats.uid(ann), "menu at https://example.org/menu");
        }
        ListView conversations = main.findViewById(R.id.lvConversation);
        assertTrue(waitFor(() -> Chats.row(conversations, "13800000002") != null));
        Chats.row(conversations, "13800000002").performClick();
        FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);
        ListView list = chat.findViewById(R.id.lv_chat);
        assertTrue(waitFor(() -> Chats.row(list, "menu at https://example.org/menu") != null));
        TextView text = Chats.row(list, "menu at https://example.org/menu").findViewById(R.id.tv_chatcontent);
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/menu", view.getDataString());
    }
}
