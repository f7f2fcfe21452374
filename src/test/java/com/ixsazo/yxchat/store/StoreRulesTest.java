/*
 * Tests the local store's rules through DataBaseManager under Robolectric: message paging and
 * unread counts, conversation flags, deletion, separation of rows by signed-in user, contacts and
 * sent friend requests. The helpers conversation and message save rows shaped as the app shapes
 * them. They stamp each row with the uid that LoginStateTest.signIn last saved. Signing in as
 * another uid is how a test switches users partway through.
 */
package com.ixsazo.yxchat.store;

import static com.ixsazo.yxchat.store.LoginStateTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AddFriendItemModel;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.GroupRightsModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The rules of the local store that the conversation, chat, contact and group screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    private final DataBaseManager db = DataBaseManager.getInstance();

    /** A conversation as the app keeps it: a private chat under "9" + peer, a group under its id. */
    private ConversationModel conversation(long peer, boolean isPrivate) {
        ConversationModel c = new ConversationModel();
        // For peer 2002 the private id is "92002", the id the tests then pass to message queries.
        // A group 3003 stays "3003". The jid is the uid signed in at save time.
        c.setLocalId((isPrivate ? "9" : "") + peer);
        c.setUserId(String.valueOf(peer));
        c.setIsPrivate(isPrivate ? 1 : 0);
        c.setGroup(!isPrivate);
        c.setJid(String.valueOf(UCManager.getInstance().getUserId()));
        db.saveConversation(c);
        return c;
    }

    /** A message row as the message engine saves it: under the peer or group id, not the "9" id. */
    private MsgItemModel message(long peer, boolean isPrivate, long clientMsgId, long time, boolean unread) {
        MsgItemModel m = new MsgItemModel();
        m.setJid(UCManager.getInstance().getUserId());
        m.setLocalId(peer);
        m.setIsPrivate(isPrivate ? 1 : 0);
        m.setGroup(!isPrivate);
        m.setClientMsgId(clientMsgId);
        m.setTimestamp(time);
        // Every test message has type 2, so getMsgItemsByMsgType with type 2 finds them. Direction
        // is 1 for unread rows and 0 otherwise.
        m.setMsgType(2);
        m.setDirectType(unread ? 1 : 0);
        m.setUnread(unread);
        db.saveMsgItem(m);
        return m;
    }

    @Test
    public void messagesPageFromTheNewestAndCountUnread() {
        signIn(1001);
        conversation(2002, true);
        for (int i = 1; i <= 25; i++) {
            // Timestamps run 1001 to 1025 and client ids 101 to 125. Only i = 23, 24 and 25 are
            // unread, which gives the count of 3 checked below.
            message(2002, true, 100 + i, 1000 + i, i > 22);
        }
        // The offset counts back from the newest row. Offset 0 with limit 10 gives 1016 to 1025,
        // still in ascending order. Offset 20 leaves only 1001 to 1005, and offset 25 is past the
        // last row. The "9" id reaches rows saved under plain 2002.
        List<MsgItemModel> newest = db.getMsgsByOffset("92002", 1, 0, 10);
        assertEquals(10, newest.size());
        assertEquals(1016, newest.get(0).getTimestamp());
        assertEquals(1025, newest.get(9).getTimestamp());
        List<MsgItemModel> oldest = db.getMsgsByOffset("92002", 1, 20, 10);
        assertEquals(5, oldest.size());
        assertEquals(1001, oldest.get(0).getTimestamp());
        assertTrue(db.getMsgsByOffset("92002", 1, 25, 10).isEmpty());

        assertEquals(3, db.getUnreadMsgCount());
        // Clearing unread by "92002" also clears the rows saved under 2002, so the count drops
        // from 3 to 0.
        db.updateConversationUnread("92002", 1);
        assertEquals(0, db.getUnreadMsgCount());

        MsgItemModel sent = db.getMsgItemByClientId(125);
        sent.setMsgId(7777);
        sent.setStatus(2);
        // The server id and status are stored on the row found by client id 125. Afterwards either
        // id finds it.
        db.updateMsgId(sent);
        assertEquals(125, db.getMsgItemByMsgId(7777).getClientMsgId());
        assertEquals(2, db.getMsgItemByClientId(125).getStatus());
        // Saving client id 125 again leaves 25 rows, not 26.
        message(2002, true, 125, 1025, false);
        assertEquals(25, db.getMsgItemByLocalId("92002", 1).size());
    }

    @Test
    public void conversationFlagsAreSetAndClearedAgain() {
        signIn(1001);
        ConversationModel c = conversation(3003, false);
        // Both flags are set and then cleared together. A store that can set a flag but not clear
        // it fails the second half.
        c.setMsgsettop(true);
        c.setSetTopTimestamp("1700000000");
        c.setDisturb(true);
        db.updateConversation(c);
        ConversationModel stored = db.getConversationByLocalId("3003");
        assertTrue(stored.isMsgsettop() && stored.isDisturb());
        assertEquals("1700000000", stored.getSetTopTimestamp());

        stored.setMsgsettop(false);
        stored.setDisturb(false);
        db.updateConversation(stored);
        stored = db.getConversationByLocalId("3003");
        assertFalse(stored.isMsgsettop() || stored.isDisturb());
    }

    @Test
    public void deletingAConversationTakesItsMessagesOnly() {
        signIn(1001);
        ConversationModel chat = conversation(2002, true);
        conversation(3003, false);
        message(2002, true, 1, 1, true);
        message(2002, true, 2, 2, false);
        message(3003, false, 3, 3, true);

        // Deleting the private chat removes its two rows under 2002 but leaves the group's one
        // unread row, so the count is 1.
        db.deleteConversation(chat);
        assertNull(db.getConversationByLocalId("92002"));
        assertTrue(db.getMsgItemByLocalId("92002", 1).isEmpty());
        assertEquals(1, db.getConversations().size());
        assertEquals(1, db.getMsgItemByLocalId("3003", 0).size());
        assertEquals(1, db.getUnreadMsgCount());
    }

    @Test
    public void rowsOfOneUserAreNeitherSeenNorChangedByAnother() {
        signIn(1001);
        conversation(3003, false);
        message(3003, false, 1, 1, true);
        db.SaveContacts(Collections.singletonList(contact(2002)));
        saveGroup("Ann's group", 5);

        // Uid 1002 first sees none of 1001's rows. Then it saves rows under the same ids: group
        // 3003, client message id 1 at time 5, profile, rename, rights, rights alone. Finally it
        // deletes all its conversations.
        signIn(1002);
        assertTrue(db.getConversations().isEmpty());
        assertEquals(0, db.getUnreadMsgCount());
        assertTrue(db.getMsgItemsByMsgType("3003", 0, 2).isEmpty());
        assertTrue(db.getContacts().isEmpty());
        assertNull(db.getGroupProfile("3003"));
        conversation(3003, false);
        message(3003, false, 1, 5, false);
        db.SaveContacts(Collections.singletonList(contact(2003)));
        saveGroup("Bob's group", 9);
        GroupProfile renamed = db.getGroupProfile("3003");
        renamed.setName("Bob's renamed group");
        db.saveGroupProfile(renamed);
        db.updateGroupProfile(renamed);
        saveGroup(null, 3);
        db.deleteAllConversations();

        // Back as 1001, every value is 1001's own. The time is 1 not 5, the contact is 2002, the
        // name and rights are "Ann's group" and 5. The conversation also survives 1002's
        // deleteAllConversations.
        signIn(1001);
        assertEquals(1, db.getConversations().size());
        assertEquals(1, db.getMsgItemsByMsgType("3003", 0, 2).size());
        assertEquals(1, db.getMsgItemByClientId(1).getTimestamp());
        assertEquals(2002, db.getContacts().get(0).getUid());
        assertEquals("Ann's group", db.getGroupProfile("3003").getName());
        assertEquals(5, db.getGroupRights("3003").getRights());
    }

    private static ContactModel contact(long uid) {
        ContactModel contact = new ContactModel();
        contact.setUid(uid);
        contact.setUsername("friend" + uid);
        return contact;
    }

    /** Stores group 3003's profile (unless name is null) and rights as the group screens do. */
    private void saveGroup(String name, int rights) {
        // With a null name only the rights row is written, leaving the stored profile as it was.
        // The group is 3003 in every case.
        if (name != null) {
            GroupProfile profile = new GroupProfile();
            profile.setGroupid("3003");
            profile.setName(name);
            db.saveGroupProfile(profile);
        }
        GroupRightsModel model = new GroupRightsModel();
        model.setGid("3003");
        model.setRights(rights);
        db.saveGroupRighits(model);
    }

    @Test
    public void contactsKeepStarAndStrangerFlags() {
        signIn(1001);
        db.SaveContacts(Collections.singletonList(contact(2002)));
        ContactModel stranger = contact(2003);
        // With stranger set to 1, getContacts returns both contacts while getUserContacts leaves
        // the stranger out: 2 against 1.
        stranger.setStranger(1);
        db.saveOrUpdateContact(stranger);
        assertEquals(2, db.getContacts().size());
        assertEquals(1, db.getUserContacts().size());

        db.updateContactStar(1, "2002");
        assertEquals(1, db.getContactById("2002").getStar());
        db.updateContactStar(0, "2002");
        assertEquals(0, db.getContactById("2002").getStar());
    }

    /** The details screen of a stranger keeps the sent request for the new-friends list. */
    @Test
    public void sentFriendRequestIsListedForItsSenderOnly() {
        signIn(1001);
        ContactModel stranger = contact(2003);
        // GROUP_ID carries the stranger's uid as a string next to the contact model.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyFriendDetailsActivity.class)
                .putExtra("GROUP_ID", "2003").putExtra("friend_info", stranger);
        // The screen is built and answered twice for the same stranger. Only one sent request with
        // status 1 is stored.
        for (int i = 0; i < 2; i++) {
            // the answer to its /friend/addFriend request
            Robolectric.buildActivity(FlyFriendDetailsActivity.class, intent).setup().get().next(null, 7);
        }
        List<AddFriendItemModel> sent = db.getAllAddFriendItemsByStatus(1);
        assertEquals(1, sent.size());
        assertEquals(2003, sent.get(0).getUid());
        // After switching to uid 1002 the new-friends list is empty, so sent requests belong to
        // the user who sent them.
        signIn(1002);
        assertTrue(db.getAllAddFriendItems().isEmpty());
    }
}
