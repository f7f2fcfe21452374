package com.ixsazo.yxchat.entity;

/**
 * A picture, video or file offered by the file chooser, read from the media store, with its
 * selection state.
 */
public class MediaBean {

    /** Display name of the file. */
    private String name;
    /** Size in KB. */
    private int size;
    /** Local path. */
    private String path;
    private String mimeType;
    /** Whether the user has selected it. */
    private boolean check;

    public MediaBean(String name, int size, String path, String mimeType) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
