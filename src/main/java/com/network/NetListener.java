/*
 * Receiver for server messages and link status changes; the status codes are the byte constants
 * declared here, passed as an int through onServiceStatusConnectChanged.
 */
package com.network;

public interface NetListener {

    /**
     * 收到服务器下发的消息
     *
     * @param object 收到的消息
     */
    void onMessageResponse(Object object);

    /**
     * 当服务的连接状态发生改变时会被调用
     */
    void onServiceStatusConnectChanged(int statusCode);
    /**
     *  Netty服务连接失败
     */
    byte STATUS_CONNECT_ERROR = 0;

    /**
     * Netty服务连接成功
     */
    byte STATUS_CONNECT_SUCCESS = 1;
    /**
     *  Netty服务连接关闭
     */
    byte STATUS_CONNECT_CLOSED = 2;
    /**
     * Netty服务连接授权失败
     */
    byte STATUS_CONNECT_AUTH_FAIL = 3;
    /**
     * Netty服务连接授权成功
     */
    byte STATUS_CONNECT_AUTH_SUCCESS = 4;

    byte STATUS_CONNECT_TIMEOUT = 5;
}
