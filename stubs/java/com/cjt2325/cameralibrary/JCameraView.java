// Stand-in for CameraLibrary (com.cjt2325.cameralibrary.JCameraView), which no registry here
// serves. The camera is a device: this plain stand-in view opens no camera; its preview is the
// view itself. It shows a close button at the bottom left, which calls the left click listener as
// the library's back button does, and a capture button at the bottom centre, which takes the
// preview as a picture and hands it to the listener's captureSuccess. It records no video.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {

    private static final String TAG = "JCameraView";

    private String saveVideoPath;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        TextView capture = new TextView(context);
        capture.setText("\u25CF");
        capture.setTextColor(Color.WHITE);
        capture.setTextSize(48);
        capture.setPadding(pad, pad, pad, pad);
        capture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jCameraListener != null) {
                    jCameraListener.captureSuccess(capturePreview());
                }
            }
        });
        addView(capture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * The preview as a picture: what the view shows, at its size (the screen's before it is laid
     * out).
     */
    private Bitmap capturePreview() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The folder recorded videos would be saved in.
     */
    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.jCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }

    /**
     * Would open the camera preview; the stand-in has no camera.
     */
    public void onResume() {
        Log.i(TAG, "no camera in the stand-in view; videos would go to " + saveVideoPath);
    }

    public void onPause() {
    }
}
