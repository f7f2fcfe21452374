/*
 * A protocol message whose body may be any object and which can carry a FutureListener beside its
 * header and body; the listener stays null until set.
 */
package com.network.protocol;

import com.network.FutureListener;
import com.network.protocol.link.body.HeaderMessage;

public class ItalkMindMessage extends TItalkMindMessage<Object> {

    private FutureListener listener;

    public ItalkMindMessage() {
        super();
    }

    public ItalkMindMessage(HeaderMessage.ItalkMindHeader header, Object body) {
        super(header, body);
    }

    public FutureListener getListener() {
        return listener;
    }

    public void setListener(FutureListener listener) {
        this.listener = listener;
    }
}
