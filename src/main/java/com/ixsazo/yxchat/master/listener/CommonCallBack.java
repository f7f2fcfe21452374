package com.ixsazo.yxchat.master.listener;

/**
 * A callback without arguments, run when something the caller waits for is done: a toast has
 * finished showing, a dialog was confirmed.
 */
public interface CommonCallBack {

    void callback();
}
