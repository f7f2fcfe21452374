/*
 * Gson-mapped wrapper carrying a single server time value as a long.
 */
package com.ixsazo.yxchat.gson.user;

public class GetSystemTime {

    private long systemtime;


    public long getSystemtime() {
        return systemtime;
    }

    public void setSystemtime(long systemtime) {
        this.systemtime = systemtime;
    }

}
