/*
 * Runs one whole incoming call under Robolectric with two accounts on the test server: the app is
 * signed in as one, and a Calls.Peer for the other places the call and receives the app's voice. A
 * MediaPlayer create listener collects the players created during the call, so the ringtone can be
 * checked for playing. The call page's buttons are then clicked in turn. Each step is checked
 * against the peer's received audio count, the AudioManager speaker flag, a FloatWindowService
 * bound by hand and its window, and finally the call record list.
 */
package com.ixsazo.yxchat.call;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.chat.Chats.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.service.FloatWindowService;
import com.jd.wly.intercom.AudioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The app's incoming call screen rings and is accepted; in the call the user mutes,
 * switches the speaker, minimises the call to its floating window and comes back, then hangs up:
 * the other side ends and the record shows the call's length.
 */
@RunWith(RobolectricTestRunner.class)
public class CallControlsTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        Calls.closeApp();
        TestServer.stop();
    }

    @Test
    public void acceptedCallIsMutedSwitchedMinimisedAndHungUp() throws Exception {
        LoginInfoModel bob = TestServer.signIn("13800000002");
        LoginInfoModel ann = TestServer.signIn("13800000001");
        TestServer.server.makeFriends(uid(ann), uid(bob));
        Calls.signInAs(ann);
        List<MediaPlayer> ringtones = new ArrayList<>();
        // ringtones.get(0) is the first MediaPlayer created after this listener is set.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ringtones.add(player));
        try (Calls.Peer bobLink = new Calls.Peer(bob)) {
            bobLink.call(uid(ann));
            AudioActivity page = Calls.incoming();
            assertEquals(View.VISIBLE, page.findViewById(R.id.audio_receive_linear).getVisibility());
            assertTrue("rings", waitFor(() -> ringtones.get(0).isPlaying()));
            page.findViewById(R.id.audio_receive).performClick();
            // answered() returns the code the peer receives; accepting gives 3 here, while
            // rejecting and cancelling in the other call tests give 2.
            assertEquals(3, bobLink.answered());
            try (Calls.Voice bobVoice = bobLink.join(uid(ann))) {
                // Once connected, the status shows a running time; a "00:0" prefix covers its
                // first ten seconds.
                assertTrue(waitFor(() -> Calls.status(page).startsWith("00:0")));
                assertTrue(waitFor(() -> bobVoice.heard() > 5));

                page.findViewById(R.id.audio_send_mute).performClick();
                // The 300 ms pause lets audio already in flight arrive; the count must then stay
                // unchanged over the next 500 ms while muted.
                Thread.sleep(300);
                long heard = bobVoice.heard();
                Thread.sleep(500);
                assertEquals("muted", heard, bobVoice.heard());
                page.findViewById(R.id.audio_send_mute).performClick();
                // Unmuting must raise the count above the value taken while muted.
                assertTrue("unmuted", waitFor(() -> bobVoice.heard() > heard));

                AudioManager audio = (AudioManager) page.getSystemService(Context.AUDIO_SERVICE);
                // The speaker starts off, and each audio_working click toggles it.
                assertFalse(audio.isSpeakerphoneOn());
                page.findViewById(R.id.audio_working).performClick();
                assertTrue(audio.isSpeakerphoneOn());
                page.findViewById(R.id.audio_working).performClick();
                assertFalse(audio.isSpeakerphoneOn());

                // Minimised: the floating window shows the running time; a tap brings the page back.
                ShadowSettings.setCanDrawOverlays(true);
                // The service is created by hand and its onBind result is registered for this
                // intent, so a bindService with the intent is answered with that binder.
                ServiceController<FloatWindowService> floatService = Robolectric.buildService(FloatWindowService.class).create();
                Intent bind = new Intent(Calls.app(), FloatWindowService.class);
                shadowOf(Calls.app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                        new ComponentName(Calls.app(), FloatWindowService.class), floatService.get().onBind(bind));
                // The controller is fetched before iv_scale so that the page's lifecycle can be
                // driven to stopped and back.
                ActivityController<?> screen = Calls.controller(page);
                page.findViewById(R.id.iv_scale).performClick();
                screen.pause().stop();
                ShadowWindowManagerImpl windows = Shadow.extract(floatService.get().getSystemService(Context.WINDOW_SERVICE));
                // The last view added through the service's window manager is taken as the
                // floating window, and it must be a TextView.
                TextView window = (TextView) windows.getViews().get(windows.getViews().size() - 1);
                String shown = Calls.status(page);
                // The window must show a time within the first ten seconds that differs from the
                // status read when the page was minimised, so it is ticking on its own.
                assertTrue(waitFor(() -> window.getText().toString().startsWith("00:0") && !window.getText().toString().equals(shown)));
                window.performClick();
                Intent back = shadowOf(Calls.app()).getNextStartedActivity();
                assertEquals(AudioActivity.class.getName(), back.getComponent().getClassName());
                // The tap starts the call page from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
                screen.restart().resume();
                // Returning to the page must leave exactly one unbound connection, the floating
                // window's.
                assertEquals("the floating window is let go", 1, shadowOf(Calls.app()).getUnboundServiceConnections().size());
                floatService.destroy();

                page.findViewById(R.id.audio_send_cancle).performClick();
                // Hanging up leaves the peer's voice status at 1.
                assertEquals(1, bobVoice.status());
                Calls.settle(page);
                assertEquals(1, Calls.records().size());
                // The single record is the 101 end-call text followed by a length from 00:01 to
                // 00:09; Pattern.quote keeps the record text literal.
                assertTrue(Calls.records().get(0), Calls.records().get(0).matches(Pattern.quote(Calls.record(101, R.string.type_connect_send_end_call)) + " 00:0[1-9]"));
            }
        }
    }
}
