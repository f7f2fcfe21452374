/*
 * In setup Ann makes the group "Team" with Bob and Carl. The first test uses the member grid and
 * list to remove Carl, add Dan and set Ann's alias, then pins and mutes the group. The second
 * changes the name (a too-long one first, then one that is accepted) and the notice, and sets the
 * avatar through the picker and crop results. Each test then opens a Peer link for Bob, checks the
 * order of group events by msgType and content type, and reads the group back as Bob.
 */
package com.ixsazo.yxchat.group;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.activity.GroupNoticeActivity;
import com.ixsazo.yxchat.activity.ManageGroupActivity;
import com.ixsazo.yxchat.master.activity.AddGroupChatActivity;
import com.ixsazo.yxchat.master.activity.EditGroupRemarkActivity;
import com.ixsazo.yxchat.master.activity.FlyGroupDetailsActivity;
import com.ixsazo.yxchat.master.activity.GroupMembersActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.network.protocol.link.body.SendItalkMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The group's details: members, adding and removing one, my alias; name, notice and avatar. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsTest {

    private LoginInfoModel ann;
    private LoginInfoModel bob;
    private LoginInfoModel carl;
    private long gid;

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        ann = Chats.user("13800000001");
        bob = Chats.user("13800000002");
        carl = Chats.user("13800000003");
        gid = GroupSteps.makeGroup(ann, "Team", bob, carl);
    }

    @After
    public void stopServer() throws Exception {
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void membersAreListedAddedAndRemovedAndMyAliasIsSet() throws Exception {
        LoginInfoModel dan = Chats.user("13800000004");
        // Dan is made Ann's friend so that he shows up in the add picker.
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(dan));
        FlyGroupDetailsActivity details = GroupSteps.openDetails(Chats.signInAs(ann), "Team");
        GridView grid = details.findViewById(R.id.gvMember);
        // There are four cells for three members. After Carl leaves there are three, and position
        // 2, the last cell, opens the add screen.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 4));

        details.findViewById(R.id.tvMemberCount).performClick();
        GroupMembersActivity members = Chats.follow(details, GroupMembersActivity.class);
        ListView list = members.findViewById(R.id.lv_member);
        assertEquals(3, list.getAdapter().getCount());
        // The right-hand button puts the list into delete mode, and each row's iv_delete then
        // turns visible.
        members.findViewById(R.id.txt_right).performClick();
        assertTrue(waitFor(() -> Chats.row(list, "13800000003").findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE));
        Chats.row(list, "13800000003").findViewById(R.id.iv_delete).performClick();
        // Removing Carl shrinks the list to 2 rows and the grid to 3 cells.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));

        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 3));
        shadowOf(grid).performItemClick(2);
        AddGroupChatActivity add = Chats.follow(details, AddGroupChatActivity.class);
        ListView contacts = add.findViewById(R.id.lv_add_group_chat);
        GroupSteps.tapItem(contacts, "13800000004");
        add.findViewById(R.id.txt_right).performClick();
        assertTrue(waitFor(() -> add.isFinishing()));
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 4));

        details.findViewById(R.id.rt_remark).performClick();
        EditGroupRemarkActivity remark = Chats.follow(details, EditGroupRemarkActivity.class);
        ((EditText) remark.findViewById(R.id.etRemark)).setText("Boss");
        remark.findViewById(R.id.txt_right).performClick();
        assertTrue(waitFor(() -> remark.isFinishing()));
        assertTrue(waitFor(() -> "Boss".equals(((TextView) details.findViewById(R.id.tv_remark)).getText().toString())));

        // Pinned and muted from here: kept on this phone, and the server pushes no more.
        details.findViewById(R.id.chat_to_top).performClick();
        details.findViewById(R.id.message_free).performClick();
        // The local conversation is looked up by the gid as a string. Pin and mute are read there
        // right after the taps.
        ConversationModel team = DataBaseManager.getInstance().getConversationByLocalId(String.valueOf(gid));
        assertTrue(team.isMsgsettop());
        assertTrue(team.isDisturb());
        // After mute, the server's pushable flag must become 0.
        assertTrue(waitFor(() -> TestServer.post("group/fetchBaseInfo", "tokenId", ann.getTokenId(),
                "groupId", String.valueOf(gid)).get("pushable").getAsInt() == 0));

        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            // Bob's link must deliver three msgType 11 events, with content types 1, 2 and 1 in
            // that order. eventType fails on any other msgType.
            assertEquals(1, eventType(bobLink.receive(), 11));
            assertEquals(2, eventType(bobLink.receive(), 11));
            assertEquals(1, eventType(bobLink.receive(), 11));
        }
        // The member list is read as Bob: Dan is in, Carl is out, and Ann's alias "Boss" is
        // stored.
        String stored = TestServer.post("group/fetchMembers", "tokenId", bob.getTokenId(), "groupId", String.valueOf(gid)).toString();
        assertTrue(stored.contains("\"uid\":" + Chats.uid(dan)));
        assertTrue(!stored.contains("\"uid\":" + Chats.uid(carl)));
        assertTrue(stored.contains("\"remark\":\"Boss\""));
    }

    @Test
    public void nameNoticeAndAvatarChangeAndMembersHearOfIt() throws Exception {
        FlyGroupDetailsActivity details = GroupSteps.openDetails(Chats.signInAs(ann), "Team");
        assertTrue(waitFor(() -> details.findViewById(R.id.rt_management).getVisibility() == View.VISIBLE));
        // A name the server refuses (over 12 characters) is not kept, not even by a later pin toggle.
        details.findViewById(R.id.iv_edit).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        ((EditText) refused.findViewById(R.id.et_edit)).setText("A name far too long");
        refused.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(() -> details.getString(R.string.code_param_error).equals(ShadowToast.getTextOfLatestToast())));
        // The pin toggle after the refusal must not write the refused name into the local
        // conversation.
        details.findViewById(R.id.chat_to_top).performClick();
        assertEquals("Team", DataBaseManager.getInstance().getConversationByLocalId(String.valueOf(gid)).getUsername());

        details.findViewById(R.id.iv_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_edit)).setText("Crew");
        rename.findViewById(R.id.btn_sure).performClick();
        // The accepted name reaches the local conversation, which is polled until it does.
        assertTrue(waitFor(() -> "Crew".equals(DataBaseManager.getInstance().getConversationByLocalId(String.valueOf(gid)).getUsername())));

        details.findViewById(R.id.rt_notice).performClick();
        GroupNoticeActivity notice = Chats.follow(details, GroupNoticeActivity.class);
        ((EditText) notice.findViewById(R.id.et_notice)).setText("Lunch at noon");
        notice.findViewById(R.id.txt_right).performClick();
        assertTrue(waitFor(() -> notice.isFinishing()));

        details.findViewById(R.id.rt_management).performClick();
        ManageGroupActivity manage = Chats.follow(details, ManageGroupActivity.class);
        // Read permission is granted before the avatar tap, so the pick intent is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        manage.findViewById(R.id.fm_head_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.empty_chat).performClick();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writePng(picked);
        // The pick result is fed back as the PNG's file Uri, and the screen then asks for a crop.
        Intent pick = shadowOf(manage).getNextStartedActivityForResult().intent;
        shadowOf(manage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(manage).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data, so the test writes a PNG at the crop intent's
        // EXTRA_OUTPUT path first.
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(manage).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // imgurl turns non-empty once the avatar is uploaded. The URL is then fetched over HTTP,
        // and it must serve a non-empty body.
        assertTrue(waitFor(() -> !DataBaseManager.getInstance().getConversationByLocalId(String.valueOf(gid)).getImgurl().isEmpty()));
        String avatar = DataBaseManager.getInstance().getConversationByLocalId(String.valueOf(gid)).getImgurl();
        try (okhttp3.Response served = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            assertTrue(served.body().bytes().length > 0);
        }

        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            // Bob's link must deliver one msgType 11 event of type 1, then msgType 25 events of
            // types 1 and 3.
            assertEquals(1, eventType(bobLink.receive(), 11));
            assertEquals(1, eventType(bobLink.receive(), 25));
            assertEquals(3, eventType(bobLink.receive(), 25));
        }
        JsonObject profile = TestServer.post("group/fetchBaseInfo", "tokenId", bob.getTokenId(), "groupId", String.valueOf(gid));
        assertEquals("Crew", profile.get("name").getAsString());
        assertEquals("Lunch at noon", profile.get("announcement").getAsString());
        // Bob reads the new name, notice and avatar URL back from fetchBaseInfo.
        assertEquals(avatar, profile.get("avatar").getAsString());
    }

    private static void writePng(File file) throws Exception {
        // Writes an 8×8 RGB image. Any readable PNG is enough for the pick and crop steps.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /** The content type of a group event of this msgType. */
    static int eventType(SendItalkMessage.ItalkMessage event, int msgType) {
        // Fails unless the event has the expected msgType, then returns the "type" field of its
        // JSON content.
        assertEquals(msgType, event.getMsgType());
        JsonObject content = JsonParser.parseString(event.getContent()).getAsJsonObject();
        return content.get("type").getAsInt();
    }
}
