package com.network.protocol.link.parse;

import com.google.protobuf.Message;
import com.network.protocol.ProtobufBodies;
import com.network.protocol.ProtocolBodyParse;
import com.network.protocol.TItalkMindMessage;
import com.network.protocol.link.body.PushMessage;
import com.network.protocol.link.body.SendItalkMessage;
import com.network.protocol.link.body.SystemMessage;
import com.network.protocol.link.body.VoiceMessage;

import java.util.List;

/**
 * The link's commands (header cmdType) and the protobuf body each one carries. The stand-in
 * server uses the same table:
 * <pre>
 *  1 CONNECT_AUTH_REQ    c→s  SystemMessage.ConnectAuthReq
 *  2 CONNECT_AUTH_ACK    s→c  SystemMessage.ConnectAuthAck
 *  3 HEART_BEAT_REQ      c→s  no body
 *  4 HEART_BEAT_ACK      s→c  no body
 * 10 SEND_MSG            c→s  SendItalkMessage.ItalkMessage; header messageId = clientMsgId, header isPrivate set
 * 11 SEND_MSG_ACK        s→c  PushMessage.MsgAckMessage (server msgId, orderId); header messageId = clientMsgId
 * 12 SEND_MSG_FAIL       s→c  SystemMessage.NoticeMessage, noticeType = reason (1 call blocked,
 *                             2 message blocked, 3 not friends, 4 blacklisted); header messageId = clientMsgId
 * 13 MSG_PUSH            s→c  SendItalkMessage.ItalkMessage with the server's msgId, orderId, timestamp
 * 14 MSG_PUSH_ACK        c→s  PushMessage.MsgAckMessage of the pushed message
 * 20 NOTICE              both SystemMessage.NoticeMessage (1 red packet opened, 2/3 typing text/voice,
 *                             4 typing stopped; s→c 21 friend request from uid, 22 uid accepted
 *                             the user's friend request, 23 uid cleared the chat on both sides)
 * 50 SEND_VOICE_REQ      c→s  VoiceMessage.VoiceReq (uid = callee)
 * 51 RECEIVE_VOICE_REQ   s→c  VoiceMessage.VoiceReq (uid = caller)
 * 52 RECEIVE_VOICE_ACK   c→s  VoiceMessage.VoiceAck (answer to an incoming call)
 * 53 SEND_VOICE_ACK      s→c  VoiceMessage.VoiceAck (ret = the call's outcome)
 * 54 VOICE_CONNECT_INFO  s→c  VoiceMessage.VoiceConnectInfo (the voice relay to join)
 * </pre>
 * Codes 2 and 4 are also written as numbers in LinkClientHandler.
 */
public enum ProtocolBodyParseHelper implements ProtocolBodyParse {

    CONNECT_AUTH_REQ(1, SystemMessage.ConnectAuthReq.getDefaultInstance()),
    CONNECT_AUTH_ACK(2, SystemMessage.ConnectAuthAck.getDefaultInstance()),
    HEART_BEAT_REQ(3, null),
    HEART_BEAT_ACK(4, null),
    SEND_MSG(10, SendItalkMessage.ItalkMessage.getDefaultInstance()),
    SEND_MSG_ACK(11, PushMessage.MsgAckMessage.getDefaultInstance()),
    SEND_MSG_FAIL(12, SystemMessage.NoticeMessage.getDefaultInstance()),
    MSG_PUSH(13, SendItalkMessage.ItalkMessage.getDefaultInstance()),
    MSG_PUSH_ACK(14, PushMessage.MsgAckMessage.getDefaultInstance()),
    MSG_READ(15, PushMessage.MsgAckMessage.getDefaultInstance()),
    NOTICE(20, SystemMessage.NoticeMessage.getDefaultInstance()),
    SEND_VOICE_REQ(50, VoiceMessage.VoiceReq.getDefaultInstance()),
    RECEIVE_VOICE_REQ(51, VoiceMessage.VoiceReq.getDefaultInstance()),
    RECEIVE_VOICE_ACK(52, VoiceMessage.VoiceAck.getDefaultInstance()),
    SEND_VOICE_ACK(53, VoiceMessage.VoiceAck.getDefaultInstance()),
    VOICE_CONNECT_INFO(54, VoiceMessage.VoiceConnectInfo.getDefaultInstance());

    private final int code;
    /** Default instance of the body type; null for commands without a body. */
    private final Message prototype;

    ProtocolBodyParseHelper(int code, Message prototype) {
        this.code = code;
        this.prototype = prototype;
    }

    /**
     * The command with this code, or null.
     */
    public static ProtocolBodyParseHelper valueOfCode(int code) {
        for (ProtocolBodyParseHelper helper : values()) {
            if (helper.code == code) {
                return helper;
            }
        }
        return null;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public byte[] encodeBody(Object body) {
        return ProtobufBodies.encode(body);
    }

    @Override
    public Object decodeBody(byte[] msgBody) {
        return ProtobufBodies.decode(prototype, msgBody, "cmdType " + code);
    }

    @Override
    public TItalkMindMessage<?> genMessage(List<String> data) {
        return ProtobufBodies.genMessage(code, prototype, data);
    }
}
