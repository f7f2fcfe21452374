package com.ixsazo.yxchat.framework.common;

/**
 * Call signalling from the link, registered on LWJNIManager by the call screen. The methods are
 * called on the main thread.
 */
public interface VoiceListener {

    /**
     * The call was accepted: where to reach the voice relay and the credentials for this session.
     */
    void voiceConnectInfo(String host, int port, String authId, String sessionId);

    /**
     * The peer's answer to a request or the end of a pending call: 1 offline, 2 rejected or
     * cancelled, 4 busy; other values mean the call is still being connected.
     */
    void voiceReturn(long uid, int action);

    /**
     * Another call comes in. Returns true when no call page handles it, so the caller of this
     * method opens the incoming-call page.
     */
    boolean friendCallIn(long uid, String sessionId);
}
