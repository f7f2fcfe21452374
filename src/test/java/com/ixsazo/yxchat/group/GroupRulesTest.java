/*
 * Checks the server's group rules over HTTP and over the chat link. Before each test a fresh
 * TestServer starts, four users sign in, and ann makes a group of herself, bob and carl. Both
 * tests then address that group through the path prefix in group. The first test works through
 * admin grants, member removal, a setting change, the blacklist and join requests, and compares
 * each envelope code with the named refusal codes. The second sets group-wide and per-member
 * rights and reads each chat send's answer through reason. The server is stopped after every test,
 * so no state carries from one test to the next.
 */
package com.ixsazo.yxchat.group;

import static org.junit.Assert.assertEquals;

import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in's group rules: who may do what to whom, and what a member may send. */
@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {

    /**
     * Codes found in a refused envelope. Success is 0 everywhere, both as GroupSteps.postCode
     * reports it and as sendJson returns it.
     */
    private static final int NOT_MEMBER = 80010;
    private static final int NO_RIGHT = 80011;
    private static final int BLACKLISTED = 80012;
    private static final int ALREADY_MEMBER = 80014;

    private LoginInfoModel ann;
    private LoginInfoModel bob;
    private LoginInfoModel carl;
    /**
     * Dan is signed in but left out of the group, so the blacklist checks use him as the outsider.
     */
    private LoginInfoModel dan;
    private long gid;
    private String group;

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        ann = Chats.user("13800000001");
        bob = Chats.user("13800000002");
        carl = Chats.user("13800000003");
        dan = Chats.user("13800000004");
        // Ann is the group's maker, and the refusals below are measured against her rights. The
        // gid comes from the server's answer.
        gid = GroupSteps.makeGroup(ann, "Team", bob, carl);
        group = "group/" + gid;
    }

    @After
    public void stopServer() throws Exception {
        TestServer.stop();
    }

    @Test
    public void adminsActOnlyWithTheirRightsAndOnlyOnMembers() throws Exception {
        // Ann can grant bob admin rights. Bob cannot pass the same grant on to carl, and carl, a
        // plain member, cannot change the group's rights.
        assertEquals(0, GroupSteps.sendJson("POST", group + "/admins", ann, rights(bob, 0x18F)));
        assertEquals(NO_RIGHT, GroupSteps.sendJson("POST", group + "/admins", bob, rights(carl, 0x18F)));
        assertEquals(NO_RIGHT, GroupSteps.sendJson("PUT", group + "/rights", carl, "{\"rights\":0}"));
        // Bob as admin is refused when removing ann but may remove carl. After that, carl gets
        // NOT_MEMBER when reading the group's info.
        assertEquals(NO_RIGHT, GroupSteps.postCode("group/delMember", "tokenId", bob.getTokenId(), "groupId", String.valueOf(gid),
                "uidGroup", String.valueOf(Chats.uid(ann))));
        assertEquals(0, GroupSteps.postCode("group/delMember", "tokenId", bob.getTokenId(), "groupId", String.valueOf(gid),
                "uidGroup", String.valueOf(Chats.uid(carl))));
        assertEquals(NOT_MEMBER, GroupSteps.postCode("group/fetchBaseInfo", "tokenId", carl.getTokenId(), "groupId", String.valueOf(gid)));
        // This setting change, type 2 with bob's own uid as content, is refused to bob even after
        // his admin grant.
        assertEquals(NO_RIGHT, GroupSteps.postCode("group/changeSetting", "tokenId", bob.getTokenId(), "groupId", String.valueOf(gid),
                "type", "2", "content", String.valueOf(Chats.uid(bob))));

        // With dan blacklisted, his own request to join and ann's attempt to add him both get
        // BLACKLISTED. Bob's request gets ALREADY_MEMBER because he is still in the group.
        assertEquals(0, GroupSteps.sendJson("POST", group + "/blacklist/" + Chats.uid(dan), ann, "{}"));
        assertEquals(BLACKLISTED, GroupSteps.postCode("group/applyGroupMember", "tokenId", dan.getTokenId(), "groupId", String.valueOf(gid),
                "fromType", "1", "fromUid", String.valueOf(Chats.uid(ann))));
        assertEquals(BLACKLISTED, GroupSteps.postCode("group/addMember", "tokenId", ann.getTokenId(), "groupId", String.valueOf(gid),
                "uidGroup", String.valueOf(Chats.uid(dan))));
        assertEquals(ALREADY_MEMBER, GroupSteps.postCode("group/applyGroupMember", "tokenId", bob.getTokenId(), "groupId", String.valueOf(gid),
                "fromType", "1", "fromUid", String.valueOf(Chats.uid(ann))));
    }

    @Test
    public void membersSendWhatTheirRightsAllowAndMutingStopsAll() throws Exception {
        // 0x97F & ~62 is 0x941 (2369): the value 0x97F with the bits of 62 cleared. Carl then gets
        // an entry of his own at the full 0x97F.
        assertEquals(0, GroupSteps.sendJson("PUT", group + "/rights", ann, "{\"rights\":" + (0x97F & ~62) + "}"));
        assertEquals(0, GroupSteps.sendJson("POST", group + "/rights/exceptionalUsers", ann, rights(carl, 0x97F)));
        try (Chats.Peer annLink = new Chats.Peer(ann); Chats.Peer bobLink = new Chats.Peer(bob);
             Chats.Peer carlLink = new Chats.Peer(carl)) {
            // Only sendChat's third argument differs between these sends. Under the group-wide
            // value, bob's type-0 text is accepted but his type-2 message with a picture path is
            // refused with reason 5. Carl's exceptional entry lets the same message through.
            assertEquals(0, reason(bobLink.sendChat(2, gid, 0, "{\"textMsg\":\"hi\"}")));
            assertEquals(5, reason(bobLink.sendChat(2, gid, 2, "{\"rawRemotePath\":\"x.png\"}")));
            assertEquals(0, reason(carlLink.sendChat(2, gid, 2, "{\"rawRemotePath\":\"x.png\"}")));

            // 0x97F | 0x200 is 0xB7F (2943). Under this value carl's text is refused despite his
            // exceptional entry, while ann's is still accepted.
            assertEquals(0, GroupSteps.sendJson("PUT", group + "/rights", ann, "{\"rights\":" + (0x97F | 0x200) + "}"));
            assertEquals(5, reason(carlLink.sendChat(2, gid, 0, "{\"textMsg\":\"hi\"}")));
            assertEquals(0, reason(annLink.sendChat(2, gid, 0, "{\"textMsg\":\"hi\"}")));
        }
    }

    /**
     * Builds the body that the admin and exception endpoints take, with both fields sent as
     * strings. For example, rights(bob, 0x18F) gives {"uid":"<bob's uid>","rights":"399"}.
     */
    private static String rights(LoginInfoModel member, int rights) {
        return "{\"uid\":\"" + Chats.uid(member) + "\",\"rights\":\"" + rights + "\"}";
    }

    /** 0 for an accepted message, else the refusal's reason. */
    private static int reason(ItalkMindMessage answer) {
        // Any answer other than the send ack is read as a notice. If the body is some other kind
        // of message, the cast throws ClassCastException.
        if (answer.getHeader().getCmdType() == ProtocolBodyParseHelper.SEND_MSG_ACK.getCode()) {
            return 0;
        }
        return ((SystemMessage.NoticeMessage) answer.getBody()).getNoticeType();
    }
}
