/*
 * Signs two users in against TestServer and drives Ann's add-friend search screen, then checks
 * what the server and the local database record. The first test searches by account name and then
 * by phone, opens the single result, checks that starring a stranger costs one request and leaves
 * the switch off, and sends a friend request. It then signs Bob in to see the request arrive. The
 * second test checks that a blank keyword only shows a hint toast and that an unknown number shows
 * the empty-result view.
 */
package com.ixsazo.yxchat.friends;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.SearchNetContactActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 7: finding a user by phone or "@" name, asking them to be a friend; empty and unknown searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchAddFriendTest {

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
    public void findByNameAndPhoneThenAsk() throws Exception {
        // Bob gets his account name before Ann signs in, so the search for "bobby" has a user to
        // match. Ann is the one the app is signed in as.
        LoginInfoModel bob = TestServer.signIn("13800000002");
        TestServer.post("user/setAccountName", "tokenId", bob.getTokenId(), "uid", "" + Chats.uid(bob), "accountName", "bobby");
        LoginInfoModel ann = TestServer.signIn("13800000001");
        FlyMainActivity main = Chats.signInAs(ann);
        SearchNetContactActivity search = Friends.addFriendScreen(main);
        ListView results = search.findViewById(R.id.lv_net_friend);

        search(search, "bobby");
        assertTrue(waitFor(() -> Chats.row(results, "@bobby") != null));
        // Searching by phone must narrow the list to exactly one row, because the click below
        // always takes position 0.
        search(search, "13800000002");
        assertTrue(waitFor(() -> results.getAdapter().getCount() == 1 && Chats.row(results, "@bobby") != null));
        results.performItemClick(results.getChildAt(0), 0, 0);
        FlyFriendDetailsActivity details = Chats.follow(search, FlyFriendDetailsActivity.class);
        TextView add = details.findViewById(R.id.btnSend);
        // Before any request is sent, the details button shows the add label.
        assertEquals(details.getString(R.string.yx_friend_detail_add), add.getText().toString());
        // The server refuses a stranger's star: the switch goes back off after one request, not a loop of them.
        TestServer.quiet();
        // The count is read between two quiet() calls, so exactly one request has to come from the
        // star tap.
        int requests = TestServer.server.requestCount();
        details.findViewById(R.id.swbStar).performClick();
        TestServer.quiet();
        assertEquals(requests + 1, TestServer.server.requestCount());
        assertFalse(((CompoundButton) details.findViewById(R.id.swbStar)).isChecked());
        add.performClick();
        assertTrue(waitFor(() -> details.getString(R.string.toast_verification_send_success).equals(ShadowToast.getTextOfLatestToast())));
        // Ann's side keeps a status-1 row holding Bob's uid. Bob's side is checked further down
        // for a status-3 row holding Ann's uid.
        assertEquals(Chats.uid(bob), DataBaseManager.getInstance().getAllAddFriendItemsByStatus(1).get(0).getUid());

        // Bob was away: the request reaches him when he next comes online.
        FlyMainActivity bobsMain = Chats.signInAs(bob);
        // The sign that the request reached Bob is his unread-contact badge turning visible.
        assertTrue(waitFor(() -> bobsMain.findViewById(R.id.unread_contact_number).getVisibility() == View.VISIBLE));
        assertEquals(Chats.uid(ann), DataBaseManager.getInstance().getAllAddFriendItemsByStatus(3).get(0).getUid());
    }

    @Test
    public void emptyBoxDoesNothingUnknownNumberIsNotFound() throws Exception {
        FlyMainActivity main = Chats.signInAs(TestServer.signIn("13800000001"));
        SearchNetContactActivity search = Friends.addFriendScreen(main);
        View notFound = search.findViewById(R.id.ll_null_result);

        // Two spaces count as blank: only the hint toast shows, and the not-found view stays GONE.
        search(search, "  ");
        assertEquals(search.getString(R.string.toast_hint_chat_search), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, notFound.getVisibility());
        // No user signed in with this number, so the not-found view must show and the list must
        // hold zero rows.
        search(search, "13899999999");
        assertTrue(waitFor(() -> notFound.getVisibility() == View.VISIBLE));
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_net_friend)).getAdapter().getCount());
    }

    /**
     * Types the keyword and taps search. Results come back asynchronously, so each caller waits on
     * the list or view itself.
     */
    private static void search(SearchNetContactActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        // The button takes the next tap once the main looper has run (ButterKnife's debounce).
        ShadowLooper.idleMainLooper();
    }
}
