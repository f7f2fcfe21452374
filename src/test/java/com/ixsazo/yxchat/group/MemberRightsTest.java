/*
 * Checks, through bob's screens, that a member of ann's group is refused three ways under a
 * lowered rights value. His text ends with status 5. A message of type 45, sent through the fifth
 * chat tool with ann picked as the contact, also ends with status 5, and an alert stops its
 * resend. His invitation of carl is refused by the server with code 80011, which the app shows as
 * a toast. Before the chat opens, the test waits until the app's database holds both the group's
 * rights and its profile. The status and index helpers find a message in the chat adapter by its
 * text or by its msgType.
 */
package com.ixsazo.yxchat.group;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.ContactSelectActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.AddGroupChatActivity;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyGroupDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.GroupRightsModel;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A member without the right is refused, by the app where it checks and by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberRightsTest {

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
    public void aMutedMemberWithoutMediaOrInviteRightsIsRefused() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel carl = Chats.user("13800000003");
        // Bob is made friends with both ann and carl, so ann appears in his contact picker and
        // carl in his invite list.
        TestServer.server.makeFriends(Chats.uid(bob), Chats.uid(ann));
        TestServer.server.makeFriends(Chats.uid(bob), Chats.uid(carl));
        long gid = GroupSteps.makeGroup(ann, "Team", bob);
        // (0x97F | 0x200) & ~62 is 0xB41 (2881): 0xB7F with the bits of 62 cleared.
        int muted = (0x97F | 0x200) & ~62;
        assertEquals(0, GroupSteps.sendJson("PUT", "group/" + gid + "/rights", ann, "{\"rights\":" + muted + "}"));

        FlyMainActivity main = Chats.signInAs(bob);
        // The chat opens only after the stored rights equal muted and the group's profile is
        // stored, so the app holds the value the server was given.
        assertTrue(waitFor(() -> {
            GroupRightsModel known = DataBaseManager.getInstance().getGroupRights(String.valueOf(gid));
            return known != null && known.getRights() == muted && DataBaseManager.getInstance().getGroupProfile(String.valueOf(gid)) != null;
        }));
        FlyChatActivity chat = GroupSteps.openChat(main, "Team");
        ListView list = chat.findViewById(R.id.lv_chat);
        Chats.send(chat, "hi all");
        // The answer to the send comes back on its own schedule, so waitFor polls until the row's
        // status reaches 5.
        assertTrue(waitFor(() -> status(list, "hi all") == 5));

        chat.findViewById(R.id.iv_chat_more).performClick();
        GridView tools = chat.findViewById(R.id.gvChatTool);
        // Grid position 4 opens ContactSelectActivity. Robolectric does not deliver activity
        // results, so the selection's result intent is handed back to the chat by hand.
        tools.getAdapter().getView(4, null, tools).performClick();
        ContactSelectActivity select = Chats.follow(chat, ContactSelectActivity.class);
        Chats.row(select.findViewById(R.id.lvContact), "13800000001").performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, ContactSelectActivity.RESULT_CODE,
                shadowOf(select).getResultIntent());
        assertTrue(waitFor(() -> status(list, 45) == 5));
        // The row's child index on screen is its adapter index minus the first visible position.
        // Tapping msg_status opens the resend dialog, and rl_resend tries the resend.
        list.getChildAt(index(list, 45) - list.getFirstVisiblePosition()).findViewById(R.id.msg_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_resend).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        // The resend is stopped before sending: the alert shows the media refusal and the status
        // stays 5.
        assertEquals(chat.getString(R.string.groupright_cant_send_media), shadowOf(refused).getMessage().toString());
        assertEquals(5, status(list, 45));

        chat.findViewById(R.id.img_right).performClick();
        FlyGroupDetailsActivity details = Chats.follow(chat, FlyGroupDetailsActivity.class);
        GridView grid = details.findViewById(R.id.gvMember);
        // The grid is waited on until it holds three cells, one each for ann and bob plus position
        // 2, which opens AddGroupChatActivity.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 3));
        shadowOf(grid).performItemClick(2);
        AddGroupChatActivity add = Chats.follow(details, AddGroupChatActivity.class);
        GroupSteps.tapItem(add.findViewById(R.id.lv_add_group_chat), "13800000003");
        add.findViewById(R.id.txt_right).performClick();
        // The invitation is refused only on the server, and the refusal shows as the code_80011
        // toast. The member list read as ann then confirms carl was never added.
        assertTrue(waitFor(() -> chat.getString(R.string.code_80011).equals(ShadowToast.getTextOfLatestToast())));
        String members = TestServer.post("group/fetchMembers", "tokenId", ann.getTokenId(), "groupId", String.valueOf(gid)).toString();
        assertTrue(!members.contains("\"uid\":" + Chats.uid(carl)));
    }

    /** The status of the first message with this text (or of this msgType); -1 when there is none. */
    private static int status(ListView list, Object textOrType) {
        // Reads the adapter's items rather than the drawn rows, so a message scrolled off screen
        // is still found.
        int i = index(list, textOrType);
        return i < 0 ? -1 : ((MsgItemModel) list.getAdapter().getItem(i)).getStatus();
    }

    private static int index(ListView list, Object textOrType) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MsgItemModel msg = (MsgItemModel) list.getAdapter().getItem(i);
            // A String argument matches getText and a boxed number matches getMsgType. The first
            // match in adapter order wins.
            if (textOrType.equals(msg.getText()) || textOrType.equals(msg.getMsgType())) {
                return i;
            }
        }
        return -1;
    }
}
