/*
 * Covers the ways a call can end without a conversation, between the app signed in as one account
 * and Calls.Peer links for others. The endings are: rejected either way, cancelled by the caller,
 * unanswered for 60 seconds either way, callee offline, and callee busy. signIn creates three
 * accounts and makes the app's account friends with the first peer. Each test checks the page
 * status or toast and then, after Calls.settle, the exact list of call records. In these tests the
 * number given to Calls.record goes with each ending's string: 102 reject, 104 cancel, 103 no
 * answer, 107 offline, 105 busy.
 */
package com.ixsazo.yxchat.call;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.chat.Chats.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.jd.wly.intercom.AudioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * A call that never connects ends with its message on the call page and a call record of
 * its kind, on the caller's side and on the callee's.
 */
@RunWith(RobolectricTestRunner.class)
public class CallEndingsTest {

    private LoginInfoModel bob;
    private LoginInfoModel carl;
    private LoginInfoModel ann;
    private FlyMainActivity main;

    @Before
    public void signIn() throws Exception {
        TestServer.start();
        bob = TestServer.signIn("13800000002");
        carl = TestServer.signIn("13800000003");
        ann = TestServer.signIn("13800000001");
        TestServer.server.makeFriends(uid(ann), uid(bob));
        // main is the signed-in main screen that callFromChat starts from.
        main = Calls.signInAs(ann);
    }

    @After
    public void stopServer() throws Exception {
        Calls.closeApp();
        TestServer.stop();
    }

    @Test
    public void rejectedCallsEndOnBothSides() throws Exception {
        try (Calls.Peer bobLink = new Calls.Peer(bob)) {
            AudioActivity page = Calls.callFromChat(main, "13800000002");
            // The peer answers the ringing session with 2, and the calling page must show the
            // rejection text.
            bobLink.answer(uid(ann), bobLink.ringing().getSessionId(), 2);
            assertTrue(waitFor(() -> Calls.status(page).equals(page.getString(R.string.audio_connect_be_reject))));
            Calls.settle(page);

            // Roles are reversed for the second half: the peer calls, the app rejects, and the
            // peer receives 2.
            bobLink.call(uid(ann));
            AudioActivity incoming = Calls.incoming();
            incoming.findViewById(R.id.audio_receive_cancle).performClick();
            assertEquals(2, bobLink.answered());
            Calls.settle(incoming);
            // Both rejections leave records, the outgoing one first.
            assertEquals(Arrays.asList(Calls.record(102, R.string.type_connect_send_reject), Calls.record(102, R.string.type_connect_receive_reject)), Calls.records());
        }
    }

    @Test
    public void callerCancelsBeforeAnswer() throws Exception {
        try (Calls.Peer bobLink = new Calls.Peer(bob)) {
            String sessionId = bobLink.call(uid(ann));
            AudioActivity incoming = Calls.incoming();
            assertEquals(incoming.getString(R.string.audio_status_hint1), Calls.status(incoming));
            // The caller's side sends 2 for its own session before any answer, and the app's page
            // must then show the caller-cancel text.
            bobLink.answer(uid(ann), sessionId, 2);
            assertTrue(waitFor(() -> Calls.status(incoming).equals(incoming.getString(R.string.audio_connect_caller_cancel))));
            Calls.settle(incoming);
            assertEquals(Collections.singletonList(Calls.record(104, R.string.type_connect_receive_cancel)), Calls.records());
        }
    }

    @Test
    public void outgoingCallUnansweredFor60Seconds() throws Exception {
        try (Calls.Peer bobLink = new Calls.Peer(bob)) {
            AudioActivity page = Calls.callFromChat(main, "13800000002");
            // The peer only takes the ring and never answers, so ringOut runs the page to its 60
            // second end.
            bobLink.ringing();
            Calls.ringOut(page);
            assertEquals(page.getString(R.string.type_connect_send_no_answer), ShadowToast.getTextOfLatestToast());
            Calls.settle(page);
            assertEquals(Collections.singletonList(Calls.record(103, R.string.type_connect_send_no_answer)), Calls.records());
        }
    }

    @Test
    public void incomingCallUnansweredFor60Seconds() throws Exception {
        try (Calls.Peer bobLink = new Calls.Peer(bob)) {
            bobLink.call(uid(ann));
            AudioActivity incoming = Calls.incoming();
            Calls.ringOut(incoming);
            assertEquals(incoming.getString(R.string.type_connect_receive_no_answer), ShadowToast.getTextOfLatestToast());
            Calls.settle(incoming);
            assertEquals(Collections.singletonList(Calls.record(103, R.string.type_connect_receive_no_answer)), Calls.records());
        }
    }

    @Test
    public void calleeOffline() throws Exception {
        // No Peer connects for the callee here, and the page must report the user offline.
        AudioActivity page = Calls.callFromChat(main, "13800000002");
        assertTrue(waitFor(() -> Calls.status(page).equals(page.getString(R.string.link_user_offline))));
        Calls.settle(page);
        assertEquals(Collections.singletonList(Calls.record(107, R.string.link_user_offline)), Calls.records());
    }

    @Test
    public void calleeBusyInAnotherCall() throws Exception {
        // The other two accounts become friends so that one can call the other; the callee's
        // answer of 3 puts it into a call, and the app's call then finds it busy.
        TestServer.server.makeFriends(uid(carl), uid(bob));
        try (Calls.Peer bobLink = new Calls.Peer(bob); Calls.Peer carlLink = new Calls.Peer(carl)) {
            String sessionId = carlLink.call(uid(bob));
            // The session id the caller gets back must match the one the callee sees ringing.
            assertEquals(sessionId, bobLink.ringing().getSessionId());
            bobLink.answer(uid(carl), sessionId, 3);
            assertEquals(3, carlLink.answered());

            AudioActivity page = Calls.callFromChat(main, "13800000002");
            assertTrue(waitFor(() -> Calls.status(page).equals(page.getString(R.string.audio_status_busy))));
            Calls.settle(page);
            assertEquals(Collections.singletonList(Calls.record(105, R.string.type_connect_send_busy)), Calls.records());
        }
    }
}
