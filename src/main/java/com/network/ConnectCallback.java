/*
 * Events a link connection reports: connect, disconnect, the auth result and each decoded message.
 */
package com.network;

import com.network.protocol.ItalkMindMessage;

public interface ConnectCallback {

    void authSuccess();

    void authFailure();

    void disConnected();

    void connected();

    void receiveData(ItalkMindMessage message);
}
