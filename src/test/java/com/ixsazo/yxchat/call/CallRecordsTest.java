/*
 * Drives the app as ann through her screens: she has two friends, switches the calls tab on from
 * the settings' call screen, calls each friend from the new-call screen, and then deletes one of
 * the two records from the calls tab's edit mode. No link client is opened for either friend, and
 * each call is expected to end with the offline status. Calls keeps the screen controllers and the
 * services between steps, so the teardown closes them before the server stops.
 */
package com.ixsazo.yxchat.call;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.chat.Chats.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.NewCallActivity;
import com.ixsazo.yxchat.master.activity.RecentCallActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.jd.wly.intercom.AudioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/**
 * The calls tab, switched on in the settings' call screen, opens the new-call screen with
 * the contacts to call; the call records it lists can be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsTest {

    @Before
    public void startServer() throws Exception {
        // The server is started before each test and stopped after it, so the users and
        // friendships a test needs are made inside the test.
        TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        // closeApp waits for the link's queue to drain and for the link to disconnect, so it has
        // to run while the server is still up.
        Calls.closeApp();
        TestServer.stop();
    }

    @Test
    public void newCallListsContactsAndRecordsAreDeleted() throws Exception {
        // The list rows are found later by these phone numbers, which the rows show as text.
        LoginInfoModel bob = TestServer.signIn("13800000002");
        LoginInfoModel carl = TestServer.signIn("13800000003");
        LoginInfoModel ann = TestServer.signIn("13800000001");
        TestServer.server.makeFriends(uid(ann), uid(bob));
        TestServer.server.makeFriends(uid(ann), uid(carl));
        FlyMainActivity main = Calls.signInAs(ann);
        // The calls tab stays hidden until the setting below is switched on.
        assertEquals(View.GONE, main.findViewById(R.id.rt_recent_call).getVisibility());
        main.findViewById(R.id.rt_setting).performClick();
        ListView settings = main.findViewById(R.id.lv_setting);
        Chats.row(settings, main.getString(R.string.recent_call_all)).findViewById(R.id.rt_bg).performClick();
        RecentCallActivity callSettings = Calls.follow(main, RecentCallActivity.class);
        callSettings.findViewById(R.id.switch_btn).performClick();
        callSettings.findViewById(R.id.img_back).performClick();
        assertTrue(callSettings.isFinishing());
        // A pause and resume stands in for coming back to the main screen; the tab's visibility is
        // only checked after that.
        Calls.controller(main).pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rt_recent_call).getVisibility());

        main.findViewById(R.id.rt_recent_call).performClick();
        main.findViewById(R.id.img_right).performClick();
        NewCallActivity newCall = Calls.follow(main, NewCallActivity.class);
        ListView contacts = newCall.findViewById(R.id.lvContact);
        // The contact list fills asynchronously, so the test polls until both friends' rows
        // appear.
        assertTrue(waitFor(() -> Chats.row(contacts, "13800000002") != null && Chats.row(contacts, "13800000003") != null));
        for (String friend : new String[]{"13800000002", "13800000003"}) {
            Chats.row(contacts, friend).performClick();
            // follow also gives the page a freshly created VoiceService to bind, so each call gets
            // its own service.
            AudioActivity page = Calls.follow(newCall, AudioActivity.class);
            assertTrue(waitFor(() -> Calls.status(page).equals(page.getString(R.string.link_user_offline))));
            // settle runs the page's delayed close and then destroys the page and its call
            // service, so the next loop pass starts from a clean state.
            Calls.settle(page);
        }

        // Switching to another tab and back makes the calls tab show the records just written.
        main.findViewById(R.id.rt_message).performClick();
        main.findViewById(R.id.rt_recent_call).performClick();
        redraw();
        ListView recent = Calls.recentCalls(main);
        // One record is expected for each of the two calls.
        assertEquals(2, recent.getAdapter().getCount());
        // This enters edit mode, which shows a delete icon on each row; the checks after it depend
        // on that.
        main.findViewById(R.id.txt_right).performClick();
        redraw();
        View delete = Chats.row(recent, "13800000002").findViewById(R.id.iv_forbid);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        redraw();
        assertEquals(1, recent.getAdapter().getCount());
        assertNull(Chats.row(recent, "13800000002"));
        assertTrue(Chats.texts(recent.getAdapter().getView(0, null, recent)).contains("13800000003"));
        // records() reads the stored rows, so this checks that the delete also removed the record
        // from the database. Only carl's record should remain, with type 107 and the offline text.
        assertEquals(Collections.singletonList(Calls.record(107, R.string.link_user_offline)), Calls.records());
    }

    /** Lets the screen's posted work and its next layout run. */
    private static void redraw() {
        // idleFor runs every main-looper task due within the next second, including posted work
        // and layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
