package com.network.protocol;

import com.network.protocol.link.body.HeaderMessage;

/**
 * One frame of the link and voice protocols: the protobuf header and the body it announces.
 */
public class TItalkMindMessage<T> {

    private HeaderMessage.ItalkMindHeader header;
    private T body;

    public TItalkMindMessage() {
    }

    public TItalkMindMessage(HeaderMessage.ItalkMindHeader header, T body) {
        this.header = header;
        this.body = body;
    }

    public HeaderMessage.ItalkMindHeader getHeader() {
        return header;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
