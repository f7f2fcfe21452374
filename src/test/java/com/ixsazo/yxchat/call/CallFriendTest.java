/*
 * Places three outgoing calls from the signed-in app to a friend whose side is a Calls.Peer: from
 * the new-call contact list, from the chat's tool panel and from the recent-calls list. An
 * AudioTrack write listener sums the bytes the app plays into played, showing that the friend's
 * speech came out; startServer adds the listener and stopServer removes it. The first call is
 * accepted, audio is checked both ways and the friend hangs up. The next two calls are cancelled
 * by the app, and the recent-calls list must then show the two records.
 */
package com.ixsazo.yxchat.call;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.chat.Chats.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.NewCallActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.jd.wly.intercom.AudioActivity;
import com.network.protocol.link.body.VoiceMessage;
import com.network.voice.VoiceClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * A friend is called from the new-call contact list, from the chat and from the recent
 * calls; their phone rings, and an accepted call carries audio both ways through the relay.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFriendTest {

    /**
     * Totals the bytes written to any shadowed AudioTrack during the test.
     */
    private final AtomicInteger played = new AtomicInteger();
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.addAndGet(data.length);

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        ShadowAudioTrack.addAudioDataListener(speaker);
    }

    @After
    public void stopServer() throws Exception {
        ShadowAudioTrack.removeAudioDataListener(speaker);
        Calls.closeApp();
        TestServer.stop();
    }

    @Test
    public void friendIsCalledFromContactsChatAndRecentCalls() throws Exception {
        LoginInfoModel bob = TestServer.signIn("13800000002");
        LoginInfoModel ann = TestServer.signIn("13800000001");
        TestServer.server.makeFriends(uid(ann), uid(bob));
        // The Show_Call_Panel flag is stored before signInAs builds the main screen.
        SharedPreferencesUtils.setParam(Calls.app(), "Show_Call_Panel", true);
        FlyMainActivity main = Calls.signInAs(ann);
        try (Calls.Peer bobLink = new Calls.Peer(bob)) {
            // The new-call screen of the calls tab lists the friend.
            main.findViewById(R.id.rt_recent_call).performClick();
            main.findViewById(R.id.img_right).performClick();
            NewCallActivity newCall = Calls.follow(main, NewCallActivity.class);
            ListView contacts = newCall.findViewById(R.id.lvContact);
            // The friend's row appears once the contact list has loaded, matched by phone number.
            assertTrue(waitFor(() -> Chats.row(contacts, "13800000002") != null));
            Chats.row(contacts, "13800000002").performClick();
            AudioActivity page = Calls.follow(newCall, AudioActivity.class);
            assertEquals(page.getString(R.string.audio_status_hint), Calls.status(page));

            VoiceMessage.VoiceReq ring = bobLink.ringing();
            assertEquals(uid(ann), ring.getUid());
            // Answer code 3 accepts the call, as in the controls test, where the app's accept
            // reaches the peer as 3.
            bobLink.answer(uid(ann), ring.getSessionId(), 3);
            try (Calls.Voice bobVoice = bobLink.join(uid(ann))) {
                assertTrue(waitFor(() -> VoiceClient.getInstance().getConnectStatus()));
                // Exactly 00:01 is waited for, so the timer must tick after connecting.
                assertTrue(waitFor(() -> Calls.status(page).equals("00:01")));
                assertTrue("the app's audio reaches the friend", waitFor(() -> bobVoice.heard() > 10));
                // Ten frames are sent from the friend's side before waiting for played bytes.
                for (int i = 0; i < 10; i++) {
                    bobVoice.speak();
                }
                assertTrue("the friend's audio is played", waitFor(() -> played.get() > 0));
                bobVoice.hangUp();
                // The friend's hang-up ends the call on the app side, which then holds one record.
                assertTrue(waitFor(() -> Calls.records().size() == 1));
                assertTrue(Calls.records().get(0), Calls.records().get(0).matches(Pattern.quote(Calls.record(101, R.string.type_connect_send_end_call)) + " 00:0[1-9]"));
                Calls.settle(page);
            }

            // From the chat's tool panel; the caller gives up before an answer.
            AudioActivity fromChat = Calls.callFromChat(main, "13800000002");
            assertEquals(uid(ann), bobLink.ringing().getUid());
            fromChat.findViewById(R.id.audio_send_cancle).performClick();
            // Cancelling before an answer reaches the peer as 2.
            assertEquals(2, bobLink.answered());
            Calls.settle(fromChat);
            // The cancel record follows the first call's record, at index 1.
            assertEquals(Calls.record(104, R.string.type_connect_send_cancel), Calls.records().get(1));

            // From the recent calls: the friend's row calls them again.
            main.findViewById(R.id.rt_recent_call).performClick();
            ListView recent = Calls.recentCalls(main);
            // Both records must be listed before a row for the number is clicked.
            assertTrue(waitFor(() -> recent.getAdapter().getCount() == 2));
            View row = Chats.row(recent, "13800000002");
            row.performClick();
            // Clicking a recent row starts a new call page, which is cancelled the same way as the
            // chat call.
            AudioActivity fromRecent = Calls.follow(main, AudioActivity.class);
            assertEquals(uid(ann), bobLink.ringing().getUid());
            fromRecent.findViewById(R.id.audio_send_cancle).performClick();
            assertEquals(2, bobLink.answered());
            Calls.settle(fromRecent);
        }
    }
}
