package com.ixsazo.yxchat.event;

import java.util.List;

/**
 * Posted by the file chooser with the local paths the user picked, to be sent as file
 * messages.
 */
public class ChooseFileEvent {

    private List<String> paths;

    public ChooseFileEvent(List<String> paths) {
        this.paths = paths;
    }

    /** The picked local paths, in the order they were picked. */
    public List<String> getPaths() {
        return paths;
    }
}
