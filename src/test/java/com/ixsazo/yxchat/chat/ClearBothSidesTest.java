/*
 * Runs the app as Ann against a test server that is started and stopped around each test, with Bob
 * on a raw Peer link so his side can be read frame by frame. First Ann clears the chat from the
 * conversation list through a chain of dialogs. Bob must then receive the clearing notice, and the
 * local store must hold no messages under his uid. Next Bob clears the chat himself through the
 * server's HTTP call while Ann has it open. Her visible list and the store must both end up empty.
 */
package com.ixsazo.yxchat.chat;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A chat cleared on both sides: from the conversation list, and by the peer while the chat is open. */
@RunWith(RobolectricTestRunner.class)
public class ClearBothSidesTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        // The app is closed before the server stops, because closeApp waits for the link queue to
        // drain and for the server's pending calls to end.
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void clearedChatIsEmptyOnBothSides() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        ListView conversations = main.findViewById(R.id.lvConversation);
        String bobId = String.valueOf(Chats.uid(bob));
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            bobLink.sendText(Chats.uid(ann), "first");
            assertTrue(waitFor(() -> Chats.row(conversations, "first") != null));
            // Each tap opens the next dialog, so every step reads the latest dialog again; the
            // taps go title, the ll_delete_other option, then tv_sure, and none can be reordered.
            Chats.row(conversations, "first").findViewById(R.id.ll_del).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete_other).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
            // Success is judged on Bob's raw frames, which the Peer collects in its inbox. Only
            // after the notice has arrived is the store checked: getMsgItemByLocalId with Bob's
            // uid as a string and 0 must return no rows.
            assertTrue(waitFor(() -> bobLink.inbox.stream().anyMatch(ClearBothSidesTest::clearedByOther)));
            assertEquals(0, DataBaseManager.getInstance().getMsgItemByLocalId(bobId, 0).size());

            // A new message brings Bob's conversation row back after the clear, and that row is
            // what opens the chat for the second half.
            bobLink.sendText(Chats.uid(ann), "second");
            assertTrue(waitFor(() -> Chats.row(conversations, "second") != null));
            Chats.row(conversations, "second").performClick();
            FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);
            ListView list = chat.findViewById(R.id.lv_chat);
            assertTrue(waitFor(() -> Chats.row(list, "second") != null));
            // Bob clears from his side over HTTP with his own token, not over his link; Ann's open
            // list must then empty with no action on her side.
            TestServer.postJson("message/delOtherUserMsg?tokenId=" + bob.getTokenId(),
                    "{\"recId\":" + Chats.uid(ann) + ",\"recType\":1,\"isPrivate\":0,\"delType\":3}");
            assertTrue(waitFor(() -> list.getAdapter().getCount() == 0));
            assertEquals(0, DataBaseManager.getInstance().getMsgItemByLocalId(bobId, 0).size());
        }
    }

    /** Notice 23 from Ann: she cleared the chat on both sides. */
    private static boolean clearedByOther(ItalkMindMessage frame) {
        // The cast of the body runs only for NOTICE frames, because the && skips it for every
        // other command.
        return frame.getHeader().getCmdType() == ProtocolBodyParseHelper.NOTICE.getCode()
                && ((SystemMessage.NoticeMessage) frame.getBody()).getNoticeType() == 23;
    }
}
