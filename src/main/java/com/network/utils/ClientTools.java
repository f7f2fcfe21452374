package com.network.utils;

import com.network.protocol.ItalkMindMessage;
import com.network.protocol.ProtocolBodyParse;
import com.network.protocol.link.body.HeaderMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.protocol.voice.parse.VoiceProtocolBodyParseHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Helpers of the link and voice clients: message ids, the md5 text hash, bare messages and the
 * body parser that belongs to a header's cmdType.
 */
public class ClientTools {

    private static final AtomicLong lastId = new AtomicLong();

    /**
     * A new id for a message: microseconds since 1970, raised by one when the clock has not moved
     * on, so ids grow and never repeat within a run and follow on across restarts.
     */
    public static long getId() {
        while (true) {
            long last = lastId.get();
            long next = Math.max(last + 1, System.currentTimeMillis() * 1000L);
            if (lastId.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * The md5 of the text's UTF-8 bytes as 32 lowercase hex digits; null gives "".
     */
    public static String hashMd5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A message with only a header (messageId id, cmdType cmd); the caller sets the body, if the
     * command has one.
     */
    public static ItalkMindMessage fetchRawMessage(long id, int cmd) {
        HeaderMessage.ItalkMindHeader header = HeaderMessage.ItalkMindHeader.newBuilder()
                .setMessageId(id)
                .setCmdType(cmd)
                .build();
        return new ItalkMindMessage(header, null);
    }

    /**
     * The body parser of a link command. An unknown cmdType throws IllegalArgumentException, so
     * the codec drops that frame.
     */
    public static ProtocolBodyParse fetchProtocolBodyParse(HeaderMessage.ItalkMindHeader header) {
        ProtocolBodyParse parse = ProtocolBodyParseHelper.valueOfCode(header.getCmdType());
        if (parse == null) {
            throw new IllegalArgumentException("unknown link cmdType " + header.getCmdType());
        }
        return parse;
    }

    /**
     * The body parser of a voice-channel command; an unknown cmdType throws as above.
     */
    public static ProtocolBodyParse fetchVoiceProtocolBodyParse(HeaderMessage.ItalkMindHeader header) {
        ProtocolBodyParse parse = VoiceProtocolBodyParseHelper.valueOfCode(header.getCmdType());
        if (parse == null) {
            throw new IllegalArgumentException("unknown voice cmdType " + header.getCmdType());
        }
        return parse;
    }
}
