/*
 * Calls the TestServer's HTTP endpoints directly, without any app screen, to check who may pin a
 * group message and how the burn-after-reading time of a friend pair is stored. Each test gets
 * three fresh users in setup. The pin test only makes HTTP calls, while the time test first sends
 * two settings over peer links and then reads them back. Every reply is read as a JSON envelope
 * whose code, and data where present, are asserted.
 */
package com.ixsazo.yxchat.extras;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.HeaderMessage;
import com.network.protocol.link.body.SendItalkMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.utils.ClientTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The stand-in's rules for the stuck message and the burn-after-reading time. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasRulesTest {

    /**
     * These users are created in setup for each test, and the tokens in every query string come
     * from them.
     */
    private LoginInfoModel ann;
    private LoginInfoModel bob;
    private LoginInfoModel carl;

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        ann = Chats.user("13800000001");
        bob = Chats.user("13800000002");
        carl = Chats.user("13800000003");
    }

    /**
     * No app is signed in here, so only the server is stopped.
     */
    @After
    public void stopServer() throws Exception {
        TestServer.stop();
    }

    /** The envelope of a request with the query given. */
    private static JsonObject call(String method, String pathAndQuery) throws Exception {
        Request.Builder request = new Request.Builder().url(TestServer.server.getBaseUrl() + pathAndQuery);
        // OkHttp rejects a body on GET and needs one on POST, so GET gets none and every other
        // method gets an empty one.
        request.method(method, method.equals("GET") ? null : RequestBody.create(null, new byte[0]));
        // The try closes the response, and the whole body is parsed as one JSON object.
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void onlyTheOwnerPinsOnlyMembersSeeThePin() throws Exception {
        long gid = TestServer.server.createGroup(Chats.uid(ann), Chats.uid(bob));
        // Only the token changes between calls, and every call except the gid + 1 one targets the
        // group just made for Ann and Bob.
        String path = "group/" + gid + "/stickMessage?tokenId=";
        // Ann, listed first in createGroup, pins message 7 and gets code 0; Bob, a member, reads 7
        // back.
        assertEquals(0, call("POST", path + ann.getTokenId() + "&msgId=7").get("code").getAsInt());
        assertEquals(7, call("GET", path + bob.getTokenId()).getAsJsonObject("data").get("msgId").getAsLong());
        // Carl is not in the group, so both his read and his unpin get 80010. Ann's pin on gid +
        // 1, the id after the only group made here, gets 80010 too.
        assertEquals(80010, call("GET", path + carl.getTokenId()).get("code").getAsInt());
        assertEquals(80010, call("DELETE", path + carl.getTokenId()).get("code").getAsInt());
        assertEquals(80010, call("POST", "group/" + (gid + 1) + "/stickMessage?tokenId=" + ann.getTokenId() + "&msgId=7").get("code").getAsInt());
        // A token that belongs to no user gets code 60000.
        assertEquals(60000, call("POST", path + "nobody&msgId=8").get("code").getAsInt());
        // Bob is a member but not the one who pinned, so his unpin gets 80011; Ann's unpin
        // succeeds, and a read then shows msgId 0.
        assertEquals(80011, call("DELETE", path + bob.getTokenId()).get("code").getAsInt());
        assertEquals(0, call("DELETE", path + ann.getTokenId()).get("code").getAsInt());
        assertEquals(0, call("GET", path + ann.getTokenId()).getAsJsonObject("data").get("msgId").getAsLong());
    }

    @Test
    public void destroyTimeIsThePairsLastSetting() throws Exception {
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(carl));
        try (Chats.Peer annLink = new Chats.Peer(ann); Chats.Peer bobLink = new Chats.Peer(bob)) {
            // Each receive waits until the other side has the setting, so Ann's 30 is relayed
            // before Bob's 10 is sent, and 10 is the pair's last setting.
            annLink.send(setting(ann, Chats.uid(bob), 30));
            bobLink.receive();
            bobLink.send(setting(bob, Chats.uid(ann), 10));
            annLink.receive();
        }
        // The last setting holds in both directions of the pair. Ann and Carl never set one and
        // read 0, and uid 1 gets code 80006 instead of data.
        assertEquals(10, destroyTime(ann, Chats.uid(bob)));
        assertEquals(10, destroyTime(bob, Chats.uid(ann)));
        assertEquals(0, destroyTime(ann, Chats.uid(carl)));
        assertEquals(80006, call("GET", "friend/destroyTime?tokenId=" + ann.getTokenId() + "&uid=1").get("code").getAsInt());
    }

    /**
     * Reads data.destroyTime for the pair of user and peer.
     */
    private static long destroyTime(LoginInfoModel user, long peer) throws Exception {
        return call("GET", "friend/destroyTime?tokenId=" + user.getTokenId() + "&uid=" + peer)
                .getAsJsonObject("data").get("destroyTime").getAsLong();
    }

    /** A private chat's burn-after-reading setting (msgType 17) as the app sends it. */
    private static ItalkMindMessage setting(LoginInfoModel from, long toUid, int seconds) {
        // One id serves as both the body's clientMsgId and the header's messageId, and the private
        // flag is set on both body and header.
        long clientMsgId = ClientTools.getId();
        SendItalkMessage.ItalkMessage body = SendItalkMessage.ItalkMessage.newBuilder()
                .setClientMsgId(clientMsgId).setSendUid(Chats.uid(from)).setRecType(1).setRecId(toUid).setIsPrivate(1)
                .setMsgType(17).setContent("{\"destroySeconds\":" + seconds + "}").build();
        HeaderMessage.ItalkMindHeader header = HeaderMessage.ItalkMindHeader.newBuilder()
                .setMessageId(clientMsgId).setCmdType(ProtocolBodyParseHelper.SEND_MSG.getCode()).setIsPrivate(1).build();
        return new ItalkMindMessage(header, body);
    }
}
