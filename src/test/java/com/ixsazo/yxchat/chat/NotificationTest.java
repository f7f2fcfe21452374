package com.ixsazo.yxchat.chat;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A message received in the background (notification and launcher badge), and a link in a message. */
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
        installLauncher();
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
        assertTrue(waitFor(() -> badges().size() > 1 && badges().get(badges().size() - 1) == 0));
        assertTrue(badges().contains(1));
    }

    // Each notification opens its own sender's chat, and a burn-after-reading message's its private chat.
    @Test
    public void eachNotificationOpensItsOwnChat() throws Exception {
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel carl = Chats.user("13800000003");
        LoginInfoModel ann = Chats.user("13800000001");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(carl));
        Chats.signInAs(ann);
        Chats.background();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try (Chats.Peer bobLink = new Chats.Peer(bob); Chats.Peer carlLink = new Chats.Peer(carl)) {
            bobLink.send(bobLink.privateMessage(Chats.uid(ann), "{\"textMsg\":\"burn me\"}"));
            assertTrue(waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1));
            carlLink.sendText(Chats.uid(ann), "hello");
            assertTrue(waitFor(() -> shadowOf(manager).getAllNotifications().size() == 2));
        }
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            boolean fromBob = "burn me".equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(fromBob ? "9" + Chats.uid(bob) : "" + Chats.uid(carl),
                    shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("localId"));
        }
    }

    /** A launcher that takes ShortcutBadger's count broadcasts, as a phone's home screen does. */
    private static void installLauncher() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        shadowOf(packages).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
    }

    /** The counts the launcher has been sent, oldest first. */
    private static List<Integer> badges() {
        List<Integer> counts = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
                counts.add(sent.getIntExtra("badge_count", -1));
            }
        }
        return counts;
    }

    @Test
    public void mutedConversationShowsNoNotification() throws Exception {
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel ann = Chats.user("13800000001");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        ListView conversations = main.findViewById(R.id.lvConversation);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        String bobId = String.valueOf(Chats.uid(bob));
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            bobLink.sendText(Chats.uid(ann), "first");
            assertTrue(waitFor(() -> Chats.row(conversations, "13800000002") != null));
            Chats.row(conversations, "13800000002").findViewById(R.id.ll_close).performClick();
            assertTrue(waitFor(() -> DataBaseManager.getInstance().getConversationByLocalId(bobId).isDisturb()));
            Chats.background();
            bobLink.sendText(Chats.uid(ann), "second");
            assertTrue(waitFor(() -> DataBaseManager.getInstance().getMsgItemByLocalId(bobId, 0).size() == 2));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /** A link in a received message opens in the browser. */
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
