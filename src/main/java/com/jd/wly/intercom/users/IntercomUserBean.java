package com.jd.wly.intercom.users;

/**
 * One row of the call page's user list: an address and an optional display name. Two beans are
 * equal when their addresses are, so a bean built from an address finds the row for it.
 */
public class IntercomUserBean {

    private String ipAddress;
    private String aliasName;

    public IntercomUserBean(String ipAddress) {
        this(ipAddress, null);
    }

    public IntercomUserBean(String ipAddress, String aliasName) {
        this.ipAddress = ipAddress;
        this.aliasName = aliasName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getAliasName() {
        return aliasName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IntercomUserBean)) {
            return false;
        }
        IntercomUserBean that = (IntercomUserBean) o;
        return ipAddress == null ? that.ipAddress == null : ipAddress.equals(that.ipAddress);
    }

    @Override
    public int hashCode() {
        return ipAddress == null ? 0 : ipAddress.hashCode();
    }
}
