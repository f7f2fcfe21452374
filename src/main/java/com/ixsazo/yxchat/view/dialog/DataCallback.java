/*
 * Declares a single-method callback that receives an int type code.
 */
package com.ixsazo.yxchat.view.dialog;

public interface DataCallback {
    void callback(int type);
}
