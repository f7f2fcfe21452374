package com.ixsazo.yxchat.friends;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.ForwardMsgsActivity;
import com.ixsazo.yxchat.master.activity.SetRemarkActivity;
import com.ixsazo.yxchat.master.activity.ShowBigHeadActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** A friend's details, reached from the contact list through the chat: remark, star, recommend, delete. */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailsTest {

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
    public void remarkStarRecommendDelete() throws Exception {
        LoginInfoModel bob = TestServer.signIn("13800000002");
        LoginInfoModel carl = TestServer.signIn("13800000003");
        LoginInfoModel ann = TestServer.signIn("13800000001");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(carl));
        try (Chats.Peer peer = new Chats.Peer(bob)) {
            peer.sendChat(1, Chats.uid(ann), 0, "{\"textMsg\":\"hi Ann\"}");
        }
        FlyMainActivity main = Chats.signInAs(ann);
        FlyFriendDetailsActivity details = Friends.openDetails(main, "13800000002", "hi Ann", R.id.iv_userhead);
        details.findViewById(R.id.iv_header).performClick();
        Chats.follow(details, ShowBigHeadActivity.class);

        Friends.menu(details, R.id.tvRemark);
        SetRemarkActivity remark = Chats.follow(details, SetRemarkActivity.class);
        ((EditText) remark.findViewById(R.id.et_remark_name)).setText("Bobby");
        // Typing takes a moment: the main screen fetches one friend per second at most, by the
        // real clock (it may have fetched bob at sign-in), and it renames the chats from that fetch.
        TestServer.quiet();
        Thread.sleep(1000);
        remark.findViewById(R.id.txt_right).performClick();
        assertTrue(waitFor(() -> Chats.texts(details.findViewById(R.id.tv_name)).contains("Bobby")));
        ListView contacts = main.findViewById(R.id.lvContact);
        assertTrue(waitFor(() -> Chats.row(contacts, "Bobby") != null));
        ListView chats = main.findViewById(R.id.lvConversation);
        assertTrue(waitFor(() -> Chats.row(chats, "Bobby") != null));
        Chats.row(contacts, "Bobby").performClick();
        assertEquals("Bobby", ((TextView) Chats.follow(main, FlyChatActivity.class).findViewById(R.id.txt_title)).getText().toString());
        // The star is tapped once the screen has its data (a tap while it loads is undone by the load).
        details.findViewById(R.id.swbStar).performClick();
        assertTrue(waitFor(() -> DataBaseManager.getInstance().getContactById("" + Chats.uid(bob)).getStar() == 1));
        details.findViewById(R.id.swbStar).performClick();
        assertTrue(waitFor(() -> DataBaseManager.getInstance().getContactById("" + Chats.uid(bob)).getStar() == 0));

        // The chat history is cleared from here.
        details.findViewById(R.id.rt_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(0, DataBaseManager.getInstance().getMsgItemByLocalId("" + Chats.uid(bob), 0).size());

        // Recommended to Carl as a card: the forward screen lists the contacts.
        Friends.menu(details, R.id.tvShare);
        ForwardMsgsActivity forward = Chats.follow(details, ForwardMsgsActivity.class);
        ListView targets = forward.findViewById(R.id.lvContact);
        assertTrue(waitFor(() -> Chats.row(targets, "13800000003") != null));
        Chats.row(targets, "13800000003").performClick();

        Friends.menu(details, R.id.tvDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.empty_chat).performClick();
        assertTrue(waitFor(() -> Chats.row(contacts, "Bobby") == null));
        assertEquals("[]", TestServer.post("friend/friendList", "tokenId", bob.getTokenId()).get("friends").toString());

        // Carl taps the card and sees Bob's details, with the add button.
        FlyMainActivity carlsMain = Chats.signInAs(carl);
        FlyFriendDetailsActivity card = Friends.openDetails(carlsMain, "13800000001", "13800000002", R.id.ll_chatcontent);
        String add = card.getString(R.string.yx_friend_detail_add);
        assertTrue(waitFor(() -> add.equals(((TextView) card.findViewById(R.id.btnSend)).getText().toString())));
    }
}
