/*
 * Drives the conversation search screen against a running TestServer. A group of three users gets
 * one message saved straight to the local database and three sent over peer links, and the search
 * is opened from the group details. A text query, hit stepping, the date picker and the member
 * filter are each checked by the position label, the list's smooth-scroll target and each row's
 * search mark. A second test starts the search for a group whose conversation was never stored and
 * expects the no-history toast. Each test starts the server first, and afterwards the app is
 * closed before the server stops.
 */
package com.ixsazo.yxchat.extras;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.ChatSearchActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyGroupDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Searching a conversation for a text, stepping through the hits, a date, a member. */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchTest {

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
    public void textHitsDateAndMember() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel carl = Chats.user("13800000003");
        long gid = TestServer.server.createGroup(Chats.uid(ann), Chats.uid(bob), Chats.uid(carl));
        FlyMainActivity main = Chats.signInAs(ann);
        // Members are stored in the order Ann, Bob, Carl; the member filter later clicks position
        // 2 and expects Carl's number, which matches this order.
        List<GroupMemberModel> members = new ArrayList<>();
        for (LoginInfoModel user : new LoginInfoModel[]{ann, bob, carl}) {
            GroupMemberModel member = new GroupMemberModel();
            member.setUid(Chats.uid(user));
            member.setUsername(user.getUserInfo().getUsername());
            members.add(member);
        }
        DataBaseManager.getInstance().saveGroupMembers(members, gid);
        // A message of three days ago, as an earlier sync would have left it.
        MsgItemModel old = new MsgItemModel();
        // The message is saved under the group's id as local id with Carl as sender, so the member
        // filter counts it among Carl's messages. Its timestamp is in seconds and three days back,
        // which puts it on a different date from the three messages sent below.
        old.setJid(Chats.uid(ann));
        old.setLocalId(gid);
        old.setGroup(true);
        old.setChatType(2);
        old.setSendUid(Chats.uid(carl));
        old.setDirectType(1);
        old.setMsgId(1);
        old.setClientMsgId(1);
        old.setText("old apple");
        old.setTimestamp(System.currentTimeMillis() / 1000 - 3 * 24 * 3600);
        old.setStatus(4);
        DataBaseManager.getInstance().saveMsgItem(old);
        // The peers close at the end of the block, after their three texts are sent; the list then
        // holds old apple, apple pie, banana and green apple at positions 0 to 3.
        try (Chats.Peer bobLink = new Chats.Peer(bob); Chats.Peer carlLink = new Chats.Peer(carl)) {
            bobLink.sendChat(2, gid, 0, "{\"textMsg\":\"apple pie\"}");
            carlLink.sendChat(2, gid, 0, "{\"textMsg\":\"banana\"}");
            bobLink.sendChat(2, gid, 0, "{\"textMsg\":\"green apple\"}");
        }
        FlyChatActivity chat = Extras.openChat(main, main.getString(R.string.group_chats));
        // Waits for all four rows, the stored one plus the three relayed ones, before any search
        // runs.
        assertTrue(waitFor(() -> ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount() == 4));

        // The group details screen opens the search of this conversation.
        chat.findViewById(R.id.img_right).performClick();
        FlyGroupDetailsActivity details = Chats.follow(chat, FlyGroupDetailsActivity.class);
        details.findViewById(R.id.rt_record).performClick();
        ChatSearchActivity search = Chats.follow(details, ChatSearchActivity.class);
        ListView list = search.findViewById(R.id.lv_search);
        TextView position = search.findViewById(R.id.tv_search_position);
        EditText input = search.findViewById(R.id.sv_search);
        input.setText("apple");
        // Enter runs the search. "apple" hits positions 0, 1 and 3, and the first hit shown is the
        // newest, so the label reads 1/3 and the list scrolls to 3.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("1/3", position.getText().toString());
        assertEquals(3, shadowOf(list).getSmoothScrolledPosition());
        // Hits are marked on the item itself: apple pie at 1 is marked, banana at 2 is not.
        assertTrue(((MsgItemModel) list.getAdapter().getItem(1)).isSearch());
        assertTrue(!((MsgItemModel) list.getAdapter().getItem(2)).isSearch());
        // The up arrow steps to older hits, from 3 to 1 (label 2/3) and then from 1 to 0; the down
        // arrow steps back from 0 to 1.
        search.findViewById(R.id.iv_search_top).performClick();
        assertEquals("2/3", position.getText().toString());
        assertEquals(1, shadowOf(list).getSmoothScrolledPosition());
        search.findViewById(R.id.iv_search_top).performClick();
        assertEquals(0, shadowOf(list).getSmoothScrolledPosition());
        search.findViewById(R.id.iv_search_bottom).performClick();
        assertEquals("2/3", position.getText().toString());
        assertEquals(1, shadowOf(list).getSmoothScrolledPosition());

        // The date of the old message jumps to it; today's date to the first of today.
        search.findViewById(R.id.iv_search_date).performClick();
        // The picker is the latest dialog shown. It is set to the old message's day, with its
        // seconds turned into the milliseconds Calendar expects.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(old.getTimestamp() * 1000);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The jump is posted, so the main looper is run before the scroll target is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(list).getSmoothScrolledPosition());
        // Confirming the picker without changing it keeps today's date, and the jump lands on
        // apple pie at 1, the first of today's messages.
        search.findViewById(R.id.iv_search_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(list).getSmoothScrolledPosition());

        // Only what Carl wrote.
        search.findViewById(R.id.iv_search_user).performClick();
        // There are three rows, one per stored member, and position 2 is Carl.
        ListView memberList = search.findViewById(R.id.lv_group);
        assertEquals(3, memberList.getAdapter().getCount());
        shadowOf(memberList).performItemClick(2);
        // Carl wrote old apple at 0 and banana at 2, so there are two hits; green apple at 3, from
        // Bob, stays unmarked.
        assertEquals("1/2", position.getText().toString());
        assertTrue(((TextView) search.findViewById(R.id.tv_from)).getText().toString().contains("13800000003"));
        assertTrue(((MsgItemModel) list.getAdapter().getItem(0)).isSearch());
        assertTrue(((MsgItemModel) list.getAdapter().getItem(2)).isSearch());
        assertTrue(!((MsgItemModel) list.getAdapter().getItem(3)).isSearch());
    }

    // Searching a group that has no stored conversation says there is no chat history, no crash.
    @Test
    public void groupWithoutConversationHasNoHistoryToSearch() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        long gid = TestServer.server.createGroup(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        // The conversation is checked to be absent before the search starts, rather than assumed
        // absent.
        assertNull(DataBaseManager.getInstance().getConversationByLocalId(String.valueOf(gid)));
        // The search is started directly, with the group id passed as a string.
        ChatSearchActivity.startChatSearch(main, String.valueOf(gid));
        ChatSearchActivity search = Chats.follow(main, ChatSearchActivity.class);
        EditText input = search.findViewById(R.id.sv_search);
        input.setText("apple");
        // Earlier toasts are cleared so that the latest toast can only come from this search.
        ShadowToast.reset();
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(search.getString(R.string.toast_hint_chat_data), ShadowToast.getTextOfLatestToast());
    }
}
