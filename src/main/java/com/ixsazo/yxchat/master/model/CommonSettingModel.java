/*
 * Plain holder for one settings row: a title, a right-side name and an int icon value, a String
 * showGroup and an int group, and an int switch state. It has no logic, and every getter returns
 * the field as last set, with null strings and zero ints by default.
 */
package com.ixsazo.yxchat.master.model;

public class CommonSettingModel {
    /**
     * 标题
     */
    private String title;
    private String rightName;
    private int rightIcon;
    /**
     * showGroup is a String and group is an int, and the two are stored separately. Nothing here
     * keeps them in step, so a caller that changes one must update the other itself.
     */
    private String showGroup;
    /**
     * 开关状态
     */
    private int switchStatus;
    private int group;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightName() {
        return rightName;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public int getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(int rightIcon) {
        this.rightIcon = rightIcon;
    }

    public String getShowGroup() {
        return showGroup;
    }

    public void setShowGroup(String showGroup) {
        this.showGroup = showGroup;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}
