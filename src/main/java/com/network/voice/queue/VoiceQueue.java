package com.network.voice.queue;

import android.util.Log;

import com.network.protocol.ItalkMindMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Outgoing messages of the voice channel: encoded audio frames from the Recorder and the hang-up
 * message. VoiceClient drains it while the channel is connected and authenticated.
 */
public enum VoiceQueue {

    INSTANCE;

    private static final String TAG = VoiceQueue.class.getSimpleName();

    private static final int MAX_SIZE = 1000;

    private BlockingQueue<ItalkMindMessage> queue = new LinkedBlockingQueue<>(MAX_SIZE);

    /**
     * 入队. Returns false when the queue is full, so the message is dropped.
     */
    public boolean enqueue(ItalkMindMessage message) {
        if (message == null) {
            return false;
        }
        try {
            if (queue.size() >= MAX_SIZE) {
                return false;
            }
            if (!queue.offer(message, 0, TimeUnit.MILLISECONDS)) {
                return false;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "enqueue", e);
            return false;
        }
        return true;
    }

    /**
     * 出队. Waits at most timeOut milliseconds and returns null if nothing came.
     */
    public ItalkMindMessage dequeue(long timeOut) {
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
