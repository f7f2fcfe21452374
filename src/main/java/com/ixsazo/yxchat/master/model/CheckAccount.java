package com.ixsazo.yxchat.master.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to /profile/checkAccount.
 */
public class CheckAccount {
    /** whether an account with this number exists */
    @SerializedName(value = "exist", alternate = "isExist")
    private boolean exist;

    public boolean isExist() {
        return exist;
    }
}
