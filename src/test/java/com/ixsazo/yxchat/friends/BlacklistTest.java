/*
 * Follows one friend through blocking and unblocking. Ann blocks Bob from his details; he drops
 * out of her contacts and the server refuses his messages. The blacklist, reached through settings
 * and privacy, lists him, and its search finds him by part of his number. Unblocking there returns
 * him to the contacts and gets his messages acknowledged again. Bob's peer link stays open
 * throughout, and each sendChat returns the server's reply so its command type can be read.
 * openRow taps a row and returns the same screen so Chats.follow can pick up the activity that tap
 * started.
 */
package com.ixsazo.yxchat.friends;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.SearchViewActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.BlackListActivity;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.PrivacyPermissionActivity;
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

/** Blocking a friend from their details; the blacklist in the privacy settings; unblocking. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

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
    public void blockedFriendIsListedAndRefusedUntilUnblocked() throws Exception {
        LoginInfoModel bob = TestServer.signIn("13800000002");
        LoginInfoModel ann = TestServer.signIn("13800000001");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        try (Chats.Peer peer = new Chats.Peer(bob)) {
            // This message gives Ann a chat row with Bob's avatar, which openDetails taps to reach
            // his details.
            peer.sendChat(1, Chats.uid(ann), 0, "{\"textMsg\":\"hi Ann\"}");
            FlyMainActivity main = Chats.signInAs(ann);
            FlyFriendDetailsActivity details = Friends.openDetails(main, "13800000002", "hi Ann", R.id.iv_userhead);
            Friends.menu(details, R.id.tvBlack);
            // The block menu item asks for confirmation; tv_sure confirms it.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
            assertTrue(waitFor(details::isFinishing));
            ListView contacts = main.findViewById(R.id.lvContact);
            // A blocked friend drops out of the contact list.
            assertTrue(waitFor(() -> Chats.row(contacts, "13800000002") == null));
            ItalkMindMessage refused = peer.sendChat(1, Chats.uid(ann), 0, "{\"textMsg\":\"still there?\"}");
            // While Bob is blocked the server answers with a send failure, not an acknowledgement.
            assertEquals(ProtocolBodyParseHelper.SEND_MSG_FAIL.getCode(), refused.getHeader().getCmdType());
            assertEquals(4, ((SystemMessage.NoticeMessage) refused.getBody()).getNoticeType());

            // The settings tab is opened first so its list is present before openRow searches it.
            main.findViewById(R.id.rt_setting).performClick();
            PrivacyPermissionActivity privacy = Chats.follow(openRow(main, R.id.lv_setting, R.string.privacy_setting, R.id.rt_bg),
                    PrivacyPermissionActivity.class);
            BlackListActivity blacklist = Chats.follow(openRow(privacy, R.id.lv_pravicy, R.string.black_list, R.id.rt_content),
                    BlackListActivity.class);
            ListView blocked = blacklist.findViewById(R.id.list);
            assertTrue(waitFor(() -> Chats.row(blocked, "13800000002") != null));
            // Its search finds Bob by a part of his name and opens his profile.
            blacklist.findViewById(R.id.txt_search).performClick();
            SearchViewActivity search = Chats.follow(blacklist, SearchViewActivity.class);
            ((EditText) search.findViewById(R.id.search_text)).setText("0002");
            Chats.row(search.findViewById(R.id.lvContact), "13800000002").performClick();
            // Only the start of the details screen is checked; it is not followed.
            assertEquals(FlyFriendDetailsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
            // The row's check box starts the unblock, which the dialog's sure button then
            // confirms.
            Chats.row(blocked, "13800000002").findViewById(R.id.check_box).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
            assertTrue(waitFor(() -> Chats.row(blocked, "13800000002") == null));
            assertTrue(waitFor(() -> Chats.row(contacts, "13800000002") != null));
            // Once unblocked, Bob's message is acknowledged again.
            assertEquals(ProtocolBodyParseHelper.SEND_MSG_ACK.getCode(),
                    peer.sendChat(1, Chats.uid(ann), 0, "{\"textMsg\":\"back\"}").getHeader().getCmdType());
        }
    }

    /** Taps the row of the list titled title (its part tapped) and answers the screen, which started the next. */
    private static Activity openRow(Activity screen, int list, int title, int tapped) {
        // Chats.row finds the row by its title string; if none is found the next line fails with a
        // null pointer.
        View row = Chats.row(screen.findViewById(list), screen.getString(title));
        row.findViewById(tapped).performClick();
        return screen;
    }
}
