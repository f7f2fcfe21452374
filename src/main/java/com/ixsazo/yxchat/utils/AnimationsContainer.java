/*
 * Plays a list of drawable frames in one ImageView by re-posting a single Runnable on a
 * main-thread Handler, one frame per delay. start resets index and step, shows frame 0 and
 * schedules nextFrame. Each run of nextFrame moves index by step, turning back at the end when
 * goBack is set, and stops itself at either end. cancel clears the running flag and the pending
 * post. The running, index and step fields are shared by start, cancel and nextFrame.
 */
package com.ixsazo.yxchat.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Frame-by-frame animations drawn into one ImageView, frame after frame from a list of drawable
 * ids, without loading all frames at once.
 */
public class AnimationsContainer {

    /**
     * The shared instance holds no state; createProgressDialogAnim builds a new animation on every
     * call.
     */
    private static final AnimationsContainer INSTANCE = new AnimationsContainer();

    public static AnimationsContainer getInstance() {
        return INSTANCE;
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView, int[] frames) {
        return new FramesSequenceAnimation(imageView, frames);
    }

    public static class FramesSequenceAnimation {
        /**
         * Bound to the main looper, so frame changes run on the UI thread whichever thread calls
         * start.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ImageView imageView;
        private final int[] frames;
        private int duration = 1000;
        private boolean goBack;
        private boolean running;
        private int index;
        private int step;

        FramesSequenceAnimation(ImageView imageView, int[] frames) {
            this.imageView = imageView;
            this.frames = frames;
        }

        /** Time in milliseconds the whole sequence takes one way. */
        public void setDuration(int duration) {
            this.duration = duration;
        }

        /** When true, the sequence plays back to its first frame after reaching the last one. */
        public void setGoBack(boolean goBack) {
            this.goBack = goBack;
        }

        public void start() {
            // Drops a pending frame first, so calling start twice does not leave two chains
            // running at double speed.
            handler.removeCallbacks(nextFrame);
            running = true;
            index = 0;
            step = 1;
            // An empty frames array throws here.
            imageView.setImageResource(frames[0]);
            handler.postDelayed(nextFrame, frameDelay());
        }

        public void cancel() {
            running = false;
            handler.removeCallbacks(nextFrame);
        }

        private long frameDelay() {
            // The one-way duration is split evenly, e.g. 1000 ms over 8 frames gives 125 ms per
            // frame; the floor of 1 keeps the delay positive when integer division gives 0, e.g.
            // 10 ms over 20 frames.
            return Math.max(1, duration / frames.length);
        }

        private final Runnable nextFrame = new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                // With 4 frames and goBack the index runs 0,1,2,3, then 4 flips step to -1 and
                // shows 2, 1, 0, and -1 stops; without goBack, 4 stops after frame 3 was shown.
                index += step;
                if (index >= frames.length) {
                    if (!goBack) {
                        running = false;
                        return;
                    }
                    step = -1;
                    index = frames.length - 2;
                }
                if (index < 0) {
                    running = false;
                    return;
                }
                imageView.setImageResource(frames[index]);
                handler.postDelayed(this, frameDelay());
            }
        };
    }
}
