// Stand-in for CameraLibrary (com.cjt2325.cameralibrary.listener.JCameraListener), which no
// registry here serves.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

/**
 * Told the result of a capture: a photo, or a recorded video's file path and first frame.
 */
public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
