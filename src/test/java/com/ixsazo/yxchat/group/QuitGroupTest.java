/*
 * Runs a quit through both users' screens against a TestServer. Ann first opens the group chat so
 * that both members are stored. Bob then leaves from the group details, which finish and start the
 * main screen, and his stored conversation for the group is removed. Back as ann, the conversation
 * row shows the leave notice and the stored member count drops to one. As owner, ann is refused
 * twice: by the app's toast when she taps exit, and by the server's delMember, whose error message
 * carries 80013.
 */
package com.ixsazo.yxchat.group;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyGroupDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A member quits the group; its owner cannot. */
@RunWith(RobolectricTestRunner.class)
public class QuitGroupTest {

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
    public void aMemberQuitsAndTheOwnerCannot() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        long gid = GroupSteps.makeGroup(ann, "Team", bob);

        GroupSteps.openChat(Chats.signInAs(ann), "Team");
        // Opening the chat as ann is what gets both members stored. The later check for a count of
        // 1 depends on that.
        assertTrue(waitFor(() -> DataBaseManager.getInstance().getMembersByGId(gid).size() == 2));

        FlyGroupDetailsActivity details = GroupSteps.openDetails(Chats.signInAs(bob), "Team");
        details.findViewById(R.id.tv_exit).performClick();
        assertTrue(waitFor(() -> details.isFinishing()));
        // After quitting, the details screen starts the main screen and then finishes.
        assertEquals(FlyMainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // The quitting user's stored conversation for the group is deleted.
        assertNull(DataBaseManager.getInstance().getConversationByLocalId(String.valueOf(gid)));

        FlyMainActivity main = Chats.signInAs(ann);
        ListView conversations = main.findViewById(R.id.lvConversation);
        // The leaver's name comes from the stored members, a table both users share in this one
        // process: Bob's own quit has dropped his row already.
        String left = main.getString(R.string.remove_group_tint4, "");
        assertTrue(waitFor(() -> Chats.texts(Chats.row(conversations, "Team")).contains(left)));
        assertTrue(waitFor(() -> DataBaseManager.getInstance().getMembersByGId(gid).size() == 1));
        FlyGroupDetailsActivity owned = GroupSteps.openDetails(main, "Team");
        // The test waits until rt_management shows before tapping exit, so the details screen has
        // finished loading for ann.
        assertTrue(waitFor(() -> owned.findViewById(R.id.rt_management).getVisibility() == android.view.View.VISIBLE));
        owned.findViewById(R.id.tv_exit).performClick();
        assertEquals(owned.getString(R.string.groupmaster_can_not_exit), ShadowToast.getTextOfLatestToast());
        try {
            // TestServer.post throws IllegalStateException when the answer's code is not success,
            // and the message includes the code.
            TestServer.post("group/delMember", "tokenId", ann.getTokenId(), "groupId", String.valueOf(gid));
            fail("the owner quit");
        } catch (IllegalStateException refused) {
            assertTrue(refused.getMessage().contains("80013"));
        }
    }
}
