/*
 * Callback contract for dialogs that report an int type code on a click.
 */
package com.ixsazo.yxchat.view.dialog;

public interface DialogCallback {
    void callback(int type);
}
