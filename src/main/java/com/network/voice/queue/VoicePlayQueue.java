package com.network.voice.queue;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Decoded PCM frames (16-bit samples) received from the peer, waiting for the Tracker to play
 * them.
 */
public enum VoicePlayQueue {

    INSTANCE;

    private static final String TAG = VoicePlayQueue.class.getSimpleName();

    /**
     * About two seconds of 20 ms frames. Older frames are dropped when it is full, so playback
     * never lags further behind the peer than that.
     */
    private static final int MAX_SIZE = 100;

    private BlockingQueue<short[]> queue = new LinkedBlockingQueue<>(MAX_SIZE);

    /**
     * 入队. Empty frames (a packet that could not be decoded) are skipped.
     */
    public boolean enqueue(short[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        while (!queue.offer(data)) {
            queue.poll();
        }
        return true;
    }

    /**
     * 出队. Waits at most timeOut milliseconds and returns null if nothing came.
     */
    public short[] dequeue(long timeOut) {
        try {
            return queue.poll(timeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.e(TAG, "dequeue", e);
            return null;
        }
    }

    /**
     * 获取队列的大小
     */
    public int getSize() {
        return queue.size();
    }

    public synchronized void clear() {
        queue.clear();
    }

}
