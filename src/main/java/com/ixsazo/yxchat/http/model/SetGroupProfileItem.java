package com.ixsazo.yxchat.http.model;

/**
 * New group name and introduction typed on the group screens, sent to /group/changeSetting
 * (type 1 for the name, type 5 for the introduction).
 */
public class SetGroupProfileItem {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
