/*
 * Wraps the friends list of ContactModel entries, and getFriends returns null until setFriends is
 * called.
 */
package com.ixsazo.yxchat.master.model;

import java.util.List;

public class ContactRootModel {

    private List<ContactModel> friends;

    public List<ContactModel> getFriends() {
        return friends;
    }

    public void setFriends(List<ContactModel> friends) {
        this.friends = friends;
    }
}
