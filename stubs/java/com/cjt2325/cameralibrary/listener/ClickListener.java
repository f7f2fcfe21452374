// Stand-in for CameraLibrary (com.cjt2325.cameralibrary.listener.ClickListener), which no registry
// here serves.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
