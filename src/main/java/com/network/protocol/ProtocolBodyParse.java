/*
 * A body codec tied to one message code: it turns bodies into bytes and back, and builds messages
 * from string lists.
 */
package com.network.protocol;

import java.util.List;

public interface ProtocolBodyParse {
    byte[] encodeBody(Object body);

    Object decodeBody(byte[] msgBody);

    public int getCode();
    /**
     * 拼装message
     */
    public TItalkMindMessage<?> genMessage(List<String> data);

}
