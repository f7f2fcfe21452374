/*
 * Tests an incoming friend request from Bob's side, while the sender acts only through the
 * server's HTTP endpoints. A request posted to friend/addFriend must light the unread badge on
 * Bob's main screen. The row buttons in the request list then accept or refuse it. Results are
 * checked on screen, in the badge and through friend/friendList. openRequests taps the new-friends
 * entry and follows to the list screen.
 */
package com.ixsazo.yxchat.friends;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.activity.NewFriendsListActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A request reaches the other user live; accepting makes both friends; refusing and deleting a row. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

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
    public void acceptMakesBothFriends() throws Exception {
        LoginInfoModel ann = TestServer.signIn("13800000001");
        LoginInfoModel bob = TestServer.signIn("13800000002");
        FlyMainActivity main = Chats.signInAs(bob);
        // No request yet, so the badge is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.unread_contact_number).getVisibility());

        // Giving Ann a first name lets her request row be found by "Ann" rather than by her
        // number.
        TestServer.post("user/changeName", "tokenId", ann.getTokenId(), "firstName", "Ann");
        TestServer.post("friend/addFriend", "tokenId", ann.getTokenId(), "uid", "" + Chats.uid(bob), "info", "hi, Ann here");
        // The request arrives live, which the badge shows without any refresh.
        assertTrue(waitFor(() -> main.findViewById(R.id.unread_contact_number).getVisibility() == View.VISIBLE));
        NewFriendsListActivity requests = openRequests(main);
        ListView list = requests.findViewById(R.id.listview);
        View row = Chats.row(list, "Ann");
        assertEquals("Ann", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        TextView accept = row.findViewById(R.id.txt_add);
        // A pending request's button shows the new_friend_status3 text.
        assertEquals(requests.getString(R.string.new_friend_status3), accept.getText().toString());
        accept.performClick();

        ListView contacts = main.findViewById(R.id.lvContact);
        // Accepting adds Ann to Bob's contacts.
        assertTrue(waitFor(() -> Chats.row(contacts, "Ann") != null));
        // After acceptance the row shows the new_friend_status2 text.
        assertTrue(waitFor(() -> Chats.texts(Chats.row(list, "Ann")).contains(requests.getString(R.string.new_friend_status2))));
        // Accepting the only request clears the badge.
        assertEquals(View.GONE, main.findViewById(R.id.unread_contact_number).getVisibility());
        // Ann's list on the server holds Bob's uid, so the friendship exists on both sides.
        assertTrue(TestServer.post("friend/friendList", "tokenId", ann.getTokenId()).toString().contains("\"uid\":" + Chats.uid(bob)));
    }

    @Test
    public void refuseThenDeleteTheRow() throws Exception {
        LoginInfoModel carl = TestServer.signIn("13800000003");
        LoginInfoModel bob = TestServer.signIn("13800000002");
        FlyMainActivity main = Chats.signInAs(bob);
        // Carl has no name set here, so his row is looked up by his number.
        TestServer.post("friend/addFriend", "tokenId", carl.getTokenId(), "uid", "" + Chats.uid(bob), "info", "");
        assertTrue(waitFor(() -> main.findViewById(R.id.unread_contact_number).getVisibility() == View.VISIBLE));
        NewFriendsListActivity requests = openRequests(main);
        ListView list = requests.findViewById(R.id.listview);

        Chats.row(list, "13800000003").findViewById(R.id.txt_refuse).performClick();
        assertTrue(waitFor(() -> Chats.texts(Chats.row(list, "13800000003")).contains(requests.getString(R.string.new_friend_status4))));
        // Refusing leaves Carl with no friends on the server.
        assertEquals("[]", TestServer.post("friend/friendList", "tokenId", carl.getTokenId()).get("friends").toString());

        Chats.row(list, "13800000003").findViewById(R.id.ll_del).performClick();
        // The delete asks for confirmation, given by clicking the sure text found in the dialog's
        // view tree.
        Chats.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), requests.getString(R.string.commondialog_btn_sure));
        // Checked without waiting, so the row must be gone as soon as the confirm returns.
        assertNull(Chats.row(list, "13800000003"));
    }

    private static NewFriendsListActivity openRequests(FlyMainActivity main) {
        main.findViewById(R.id.layout_addfriend).performClick();
        return Chats.follow(main, NewFriendsListActivity.class);
    }
}
