/*
 * Checks the server's call rules using raw link and relay clients from Calls. The first test has
 * carl ring bob while refusals are expected, lifting one condition after each check. It then makes
 * a real call from ann to bob and checks which relay logins are accepted, that audio reaches bob,
 * and that both sides are busy during the call. The second test runs ann in the app and drops
 * bob's relay connection in the middle of the call. Each test starts with ann and bob as friends.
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
import com.network.protocol.link.body.VoiceMessage;
import com.network.voice.VoiceClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The rules calls rest on: who may be rung, who may join the relay, and a connection lost mid-call. */
@RunWith(RobolectricTestRunner.class)
public class CallRulesTest {

    private LoginInfoModel bob;
    private LoginInfoModel carl;
    private LoginInfoModel ann;

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        bob = TestServer.signIn("13800000002");
        carl = TestServer.signIn("13800000003");
        ann = TestServer.signIn("13800000001");
        // Carl has no friendships yet; the first test adds them one at a time.
        TestServer.server.makeFriends(uid(ann), uid(bob));
    }

    @After
    public void stopServer() throws Exception {
        Calls.closeApp();
        TestServer.stop();
    }

    @Test
    public void onlyFriendsAreRungAndOnlyTheirPartiesJoinTheRelay() throws Exception {
        // Try-with-resources closes all three links even if an assertion fails partway through.
        try (Calls.Peer bobLink = new Calls.Peer(bob); Calls.Peer carlLink = new Calls.Peer(carl);
             Calls.Peer annLink = new Calls.Peer(ann)) {
            // This friendship means carl's final call to ann, made while ann is on a call, reaches
            // the busy answer instead of being refused.
            TestServer.server.makeFriends(uid(carl), uid(ann));
            // Not friends: refused as a message to them would be, and ended as unreachable.
            carlLink.call(uid(bob));
            // A refused call produces both a SEND_MSG_FAIL and a SEND_VOICE_ACK. take removes the
            // frame it returns, so each later check only sees frames from the next call.
            assertEquals(3, carlLink.refused());
            assertEquals(1, carlLink.answered());
            // On the callee's blacklist: the same, with that reason.
            TestServer.server.makeFriends(uid(carl), uid(bob));
            // Bob blocks carl, so the call is now refused with the block as the reason.
            TestServer.server.block(uid(bob), uid(carl));
            carlLink.call(uid(bob));
            assertEquals(4, carlLink.refused());
            assertEquals(1, carlLink.answered());
            // Bob lets nobody call him: refused with the privacy reason.
            TestServer.server.unblock(uid(bob), uid(carl));
            // Uses bob's own token to change his privacy settings over HTTP.
            TestServer.postJson("privacySettings/updateSettings?tokenId=" + bob.getTokenId() + "&uid=" + uid(bob),
                    "{\"sendCall\":\"NONE\"}");
            carlLink.call(uid(bob));
            assertEquals(1, carlLink.refused());
            assertEquals(1, carlLink.answered());
            // This restores ALL; otherwise ann's call to bob below would also be refused.
            TestServer.postJson("privacySettings/updateSettings?tokenId=" + bob.getTokenId() + "&uid=" + uid(bob),
                    "{\"sendCall\":\"ALL\"}");

            // The caller makes up the session id, and the server has to carry it through to the
            // relay info.
            String sessionId = annLink.call(uid(bob));
            // Bob uses the session id from the ring he received and accepts with 3.
            bobLink.answer(uid(ann), bobLink.ringing().getSessionId(), 3);
            assertEquals(3, annLink.answered());
            // Once the call is accepted, each party's link delivers that party's own relay info.
            VoiceMessage.VoiceConnectInfo annInfo = annLink.connectInfo();
            VoiceMessage.VoiceConnectInfo bobInfo = bobLink.connectInfo();
            assertEquals(sessionId, annInfo.getSessionId());
            // Another party's authId, or a friend that is not the other party, is refused.
            try (Calls.Voice wrongAuth = new Calls.Voice(bobInfo, uid(ann), uid(bob));
                 Calls.Voice wrongFriend = new Calls.Voice(annInfo, uid(ann), uid(carl))) {
                assertEquals(2, wrongAuth.authType);
                assertEquals(2, wrongFriend.authType);
            }
            // again logs in as ann while annVoice is still open, so its refusal shows that each
            // party gets one connection.
            try (Calls.Voice annVoice = new Calls.Voice(annInfo, uid(ann), uid(bob));
                 Calls.Voice again = new Calls.Voice(annInfo, uid(ann), uid(bob));
                 Calls.Voice bobVoice = new Calls.Voice(bobInfo, uid(bob), uid(ann))) {
                assertEquals(1, annVoice.authType);
                assertEquals("one connection a party", 2, again.authType);
                assertEquals(1, bobVoice.authType);
                annVoice.speak();
                // Relay forwarding is asynchronous, and heard counts the audio frames that have
                // arrived so far.
                assertTrue(waitFor(() -> bobVoice.heard() == 1));
                // While the call is on, both parties are busy for anyone else.
                carlLink.call(uid(ann));
                // 4 is the busy answer.
                assertEquals(4, carlLink.answered());
            }
        }
    }

    @Test
    public void friendsConnectionLostEndsTheCall() throws Exception {
        FlyMainActivity main = Calls.signInAs(ann);
        try (Calls.Peer bobLink = new Calls.Peer(bob)) {
            // Calls ann's friend through the chat's tool panel; following the page also gives it
            // the VoiceService it binds once the call is answered.
            AudioActivity page = Calls.callFromChat(main, "13800000002");
            bobLink.answer(uid(ann), bobLink.ringing().getSessionId(), 3);
            // join reads bob's relay info and asserts that the relay accepted him.
            Calls.Voice bobVoice = bobLink.join(uid(ann));
            // The app's VoiceClient connects only after the page has joined the relay, so the test
            // waits for it.
            assertTrue(waitFor(() -> VoiceClient.getInstance().getConnectStatus()));
            // Closing the channel without sending VOICE_FINISHED is the lost connection under
            // test.
            bobVoice.close();
            assertTrue(waitFor(() -> page.getString(R.string.toast_friend_poor_network).equals(ShadowToast.getTextOfLatestToast())));
            Calls.settle(page);
            // The call leaves exactly one record, with type 106 and the connect-failure text.
            assertEquals(Collections.singletonList(Calls.record(106, R.string.type_connect_send_fail)), Calls.records());
        }
    }
}
