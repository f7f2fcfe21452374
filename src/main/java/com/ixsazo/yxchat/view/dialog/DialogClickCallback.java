/*
 * Used by FilesDeleteDialog to report the codes 100, 101 or 102.
 */
package com.ixsazo.yxchat.view.dialog;

public interface DialogClickCallback {
    void callback(int type);
}
