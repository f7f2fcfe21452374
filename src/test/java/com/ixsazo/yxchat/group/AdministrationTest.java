/*
 * Each test starts with three users, where Ann makes the group "Team" with Bob and Carl and opens
 * its management screen from the group details; that screen is kept in manage. The tests tap
 * switches and screens, then read back what TestServer stores: the group rights mask, a member's
 * exceptional rights, admin roleRights, the blacklist, the member list and the owner. Expected
 * masks are built from DEFAULT_RIGHTS with OR and AND-NOT, so each step's change shows in the
 * arithmetic. bobsOwnRights and adminRights are shared by several tests.
 */
package com.ixsazo.yxchat.group;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.ChangeGroupMasterActivity;
import com.ixsazo.yxchat.activity.EditAdminActivity;
import com.ixsazo.yxchat.activity.EditPersonRightsActivity;
import com.ixsazo.yxchat.activity.GroupAdminActivity;
import com.ixsazo.yxchat.activity.GroupBlackListActivity;
import com.ixsazo.yxchat.activity.GroupPermissionActivity;
import com.ixsazo.yxchat.activity.ManageGroupActivity;
import com.ixsazo.yxchat.activity.SearchGroupMemberActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyGroupDetailsActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The owner administers the group from its management screen. */
@RunWith(RobolectricTestRunner.class)
public class AdministrationTest {

    /**
     * This is the group rights mask the tests expect before any switch is touched. 0x97F is 2431.
     */
    private static final int DEFAULT_RIGHTS = 0x97F;

    private LoginInfoModel ann;
    private LoginInfoModel bob;
    private LoginInfoModel carl;
    /**
     * The id of the group made in setup. It is used to build server paths such as
     * "group/<gid>/admins".
     */
    private long gid;
    private ManageGroupActivity manage;

    @Before
    public void openManagement() throws Exception {
        TestServer.start();
        ann = Chats.user("13800000001");
        bob = Chats.user("13800000002");
        carl = Chats.user("13800000003");
        gid = GroupSteps.makeGroup(ann, "Team", bob, carl);
        FlyGroupDetailsActivity details = GroupSteps.openDetails(Chats.signInAs(ann), "Team");
        // The management row is tapped only once it shows, so the click lands after the details
        // screen has loaded.
        assertTrue(waitFor(() -> details.findViewById(R.id.rt_management).getVisibility() == android.view.View.VISIBLE));
        details.findViewById(R.id.rt_management).performClick();
        manage = Chats.follow(details, ManageGroupActivity.class);
        GroupSteps.settle();
    }

    @After
    public void stopServer() throws Exception {
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void groupRightsAndAMembersOwnRightsAreSet() throws Exception {
        manage.findViewById(R.id.rl_forbid_send).performClick();
        // Each switch tap must add one bit. 0x97F | 0x200 = 0xB7F (2943), then | 0x400 gives 0xF7F
        // (3967), and | 0x2000 gives 0x2F7F (12159).
        assertTrue(waitFor(() -> GroupSteps.rights(ann, gid) == (DEFAULT_RIGHTS | 0x200)));
        manage.findViewById(R.id.rl_forbid_chat).performClick();
        assertTrue(waitFor(() -> GroupSteps.rights(ann, gid) == (DEFAULT_RIGHTS | 0x200 | 0x400)));
        manage.findViewById(R.id.sb_group_review).performClick();
        int managed = DEFAULT_RIGHTS | 0x200 | 0x400 | 0x2000;
        assertTrue(waitFor(() -> GroupSteps.rights(ann, gid) == managed));

        manage.findViewById(R.id.rl_permission).performClick();
        GroupPermissionActivity permission = Chats.follow(manage, GroupPermissionActivity.class);
        GroupSteps.settle();
        permission.findViewById(R.id.rl_show_link).performClick();
        permission.findViewById(R.id.rl_send_media).performClick();
        permission.findViewById(R.id.rl_invate).performClick();
        permission.findViewById(R.id.txt_right).performClick();
        // Three taps and a confirm clear the bits of 62 (0x3E) and 0x100, and set 0x80. 0x2F7F &
        // ~0x3E = 0x2F41, then & ~0x100 gives 0x2E41, and | 0x80 gives 0x2EC1 (11969).
        int rights = (managed & ~62 & ~0x100) | 0x80;
        // The permission screen finishing after confirm marks the save as done, so the rights are
        // read only once, without polling.
        assertTrue(waitFor(() -> permission.isFinishing()));
        assertEquals(rights, GroupSteps.rights(ann, gid));

        manage.findViewById(R.id.rl_permission).performClick();
        GroupPermissionActivity exceptions = Chats.follow(manage, GroupPermissionActivity.class);
        GroupSteps.settle();
        // When the screen is reopened, it must reflect the saved mask with the media switch off.
        assertTrue(!((CompoundButton) exceptions.findViewById(R.id.sb_send_media)).isChecked());
        // Bob's own rights screen is reached through the member search, and a single tap on the
        // invite row changes them.
        EditPersonRightsActivity own = bobsOwnRights(exceptions);
        GroupSteps.tap(own.findViewById(R.id.rl_invate));
        own.findViewById(R.id.txt_right).performClick();
        // Confirm leads back to GroupPermissionActivity, so a started activity of that class is
        // what the test waits for.
        assertTrue(waitFor(() -> shadowOf(own).peekNextStartedActivity() != null));
        assertEquals(GroupPermissionActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
        JsonObject stored = GroupSteps.get("group/" + gid + "/rights/exceptionalUsers", ann.getTokenId());
        assertEquals(String.valueOf(Chats.uid(bob)), stored.getAsJsonArray("members").get(0).getAsJsonObject().get("uid").getAsString());
        // Bob's stored rights are the group's without 0x80: 0x2EC1 & ~0x80 = 0x2E41 (11841). Both
        // the uid and the rights come back from getAsString, so they are compared as decimal
        // strings.
        assertEquals(String.valueOf(rights & ~0x80), stored.getAsJsonArray("members").get(0).getAsJsonObject().get("rights").getAsString());
        RecyclerView listed = exceptions.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> GroupSteps.item(listed, "13800000002") != null));
    }

    // A member's own media right stays off when the link switch is toggled after it.
    @Test
    public void aMembersMediaStaysOffWhenTheLinkIsToggled() throws Exception {
        manage.findViewById(R.id.rl_permission).performClick();
        GroupPermissionActivity permission = Chats.follow(manage, GroupPermissionActivity.class);
        GroupSteps.settle();
        EditPersonRightsActivity own = bobsOwnRights(permission);
        GroupSteps.tap(own.findViewById(R.id.rl_send_media));
        GroupSteps.tap(own.findViewById(R.id.rl_show_link));
        own.findViewById(R.id.txt_right).performClick();
        assertTrue(waitFor(() -> shadowOf(own).peekNextStartedActivity() != null));
        JsonObject stored = GroupSteps.get("group/" + gid + "/rights/exceptionalUsers", ann.getTokenId());
        // Media is tapped first and the link second, and the stored mask still has both groups of
        // bits cleared. 0x97F & ~0x3E = 0x941, and & ~0x100 gives 0x841 (2113).
        assertEquals(String.valueOf(DEFAULT_RIGHTS & ~62 & ~0x100), stored.getAsJsonArray("members").get(0).getAsJsonObject().get("rights").getAsString());
    }

    @Test
    public void anAdminIsAddedWithChosenRightsEditedAndRemoved() throws Exception {
        // At the start the admin count reads one. The text is compared whole, including its unit
        // character.
        assertTrue(waitFor(() -> "1人".equals(((TextView) manage.findViewById(R.id.tv_admin_count)).getText().toString())));
        manage.findViewById(R.id.rl_admin).performClick();
        GroupAdminActivity admins = Chats.follow(manage, GroupAdminActivity.class);
        GroupSteps.tap(admins.findViewById(R.id.rl_add));
        SearchGroupMemberActivity search = Chats.follow(admins, SearchGroupMemberActivity.class);
        RecyclerView candidates = search.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> GroupSteps.item(candidates, "13800000002") != null));
        GroupSteps.item(candidates, "13800000002").performClick();
        EditAdminActivity add = Chats.follow(search, EditAdminActivity.class);
        GroupSteps.tap(add.findViewById(R.id.rl_add));
        GroupSteps.tap(add.findViewById(R.id.txt_right));
        // Bob added with the rl_add row tapped must hold 399 + 0x10 = 415, which is 0x18F | 0x10 =
        // 0x19F.
        assertTrue(waitFor(() -> adminRights(bob) == 399 + 0x10));
        // The management screen counts the new admin, and counts them off again below.
        assertTrue(waitFor(() -> "2人".equals(((TextView) manage.findViewById(R.id.tv_admin_count)).getText().toString())));

        RecyclerView list = admins.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> GroupSteps.item(list, "13800000002") != null));
        GroupSteps.item(list, "13800000002").performClick();
        EditAdminActivity edit = Chats.follow(admins, EditAdminActivity.class);
        GroupSteps.tap(edit.findViewById(R.id.rl_lock));
        GroupSteps.tap(edit.findViewById(R.id.txt_right));
        // The lock tap takes 0x04 away: 415 - 4 = 411 (0x19B). The subtraction equals clearing the
        // bit only because 0x04 is set in 415.
        assertTrue(waitFor(() -> adminRights(bob) == 399 + 0x10 - 0x04));

        // The list's reload after the edit lands first (a later one must not be overtaken by it).
        TestServer.quiet();
        // Bob's row is clicked again, and it is still listed after the edit.
        GroupSteps.item(list, "13800000002").performClick();
        EditAdminActivity remove = Chats.follow(admins, EditAdminActivity.class);
        GroupSteps.tap(remove.findViewById(R.id.rl_remove));
        // adminRights gives -1 once Bob is no longer among the admins. The list row and the count
        // then follow.
        assertTrue(waitFor(() -> adminRights(bob) == -1));
        assertTrue(waitFor(() -> GroupSteps.item(list, "13800000002") == null));
        assertTrue(waitFor(() -> "1人".equals(((TextView) manage.findViewById(R.id.tv_admin_count)).getText().toString())));

        // With the name changed, an intro typed and emptied again leaves confirm on, and the name is saved.
        ((EditText) manage.findViewById(R.id.et_groupName)).setText("Crew");
        ((EditText) manage.findViewById(R.id.et_intruduct)).setText("Hello");
        ((EditText) manage.findViewById(R.id.et_intruduct)).setText("");
        assertTrue(manage.findViewById(R.id.txt_right).isEnabled());
        manage.findViewById(R.id.txt_right).performClick();
        // The saved name is read back through fetchBaseInfo as Ann, and polled until it matches.
        assertTrue(waitFor(() -> "Crew".equals(TestServer.post("group/fetchBaseInfo", "tokenId", ann.getTokenId(),
                "groupId", String.valueOf(gid)).get("name").getAsString())));
    }

    @Test
    public void aMemberIsBlacklistedAndLetBackAndTheOwnerHandsOver() throws Exception {
        manage.findViewById(R.id.rl_black_list).performClick();
        GroupBlackListActivity blacklist = Chats.follow(manage, GroupBlackListActivity.class);
        GroupSteps.tap(blacklist.findViewById(R.id.rl_add));
        SearchGroupMemberActivity search = Chats.follow(blacklist, SearchGroupMemberActivity.class);
        RecyclerView candidates = search.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> GroupSteps.item(candidates, "13800000003") != null));
        GroupSteps.item(candidates, "13800000003").performClick();
        // Confirming the dialog puts Carl on the blacklist, and the search screen then finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> search.isFinishing()));
        String members = TestServer.post("group/fetchMembers", "tokenId", ann.getTokenId(), "groupId", String.valueOf(gid)).toString();
        // The member list is checked as JSON text: it must not contain Carl's "uid" entry.
        assertTrue(!members.contains("\"uid\":" + Chats.uid(carl)));
        RecyclerView listed = blacklist.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> GroupSteps.item(listed, "13800000003") != null));
        // A long press on the blacklisted row opens a dialog, and its remove row lets Carl back.
        GroupSteps.item(listed, "13800000003").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_remove).performClick();
        // The server's blacklist must end empty.
        assertTrue(waitFor(() -> GroupSteps.get("group/" + gid + "/blacklist", ann.getTokenId()).getAsJsonArray("members").size() == 0));
        // The member let back leaves no row in the blacklist.
        assertTrue(waitFor(() -> GroupSteps.item(listed, "13800000003") == null));

        manage.findViewById(R.id.rl_transfer).performClick();
        ChangeGroupMasterActivity transfer = Chats.follow(manage, ChangeGroupMasterActivity.class);
        // Bob is picked in the transfer list and the dialog is confirmed. The transfer screen
        // starting another activity marks the handover as done.
        GroupSteps.tapItem(transfer.findViewById(R.id.lv_member), "13800000002");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null));
        JsonObject profile = TestServer.post("group/fetchBaseInfo", "tokenId", ann.getTokenId(), "groupId", String.valueOf(gid));
        // The owner recorded on the server is now Bob.
        assertEquals(String.valueOf(Chats.uid(bob)), profile.get("owner_id").getAsString());
    }

    /** From the exceptions screen, member 13800000002's own rights screen. */
    private static EditPersonRightsActivity bobsOwnRights(GroupPermissionActivity exceptions) throws Exception {
        // Taps add on the exceptions screen, waits for Bob's row in the member search, clicks it
        // and returns the rights screen that opens.
        exceptions.findViewById(R.id.rl_add).performClick();
        SearchGroupMemberActivity search = Chats.follow(exceptions, SearchGroupMemberActivity.class);
        RecyclerView candidates = search.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> GroupSteps.item(candidates, "13800000002") != null));
        GroupSteps.item(candidates, "13800000002").performClick();
        return Chats.follow(search, EditPersonRightsActivity.class);
    }

    /** The member's admin rights as the server keeps them, -1 when they are no admin. */
    private int adminRights(LoginInfoModel member) throws Exception {
        // Fetches the admin list anew on each call, so a waitFor around it polls the server. It
        // returns the roleRights of the first admin whose uid matches, compared as longs.
        for (JsonElement admin : GroupSteps.get("group/" + gid + "/admins", ann.getTokenId()).getAsJsonArray("members")) {
            if (admin.getAsJsonObject().get("uid").getAsLong() == Chats.uid(member)) {
                return admin.getAsJsonObject().get("roleRights").getAsInt();
            }
        }
        // Reached only when no admin matches the member's uid.
        return -1;
    }
}
