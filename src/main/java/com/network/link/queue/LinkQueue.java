/*
 * Keeps one process-wide FIFO of up to 1000 messages, shared through the enum singleton. Producers
 * add without blocking, and consumers take with a timeout.
 */
package com.network.link.queue;

import com.media.camera.util.Log;
import com.network.protocol.ItalkMindMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public enum  LinkQueue {

    INSTANCE;

    private static final String TAG = LinkQueue.class.getSimpleName();

    private BlockingQueue<ItalkMindMessage> queue = new LinkedBlockingQueue<>(1000);

    /**
     * 入队
     */
    public boolean enqueue(ItalkMindMessage message) {
        try {
            // The size check and the zero-wait offer both refuse at capacity; either way enqueue
            // reports false instead of blocking.
            if(queue.size()>=1000){
                return false;
            }
            if (!queue.offer(message, 0, TimeUnit.MILLISECONDS)) {
                return false;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, e);
            return false;
        }
        return true;
    }

    /**
     * 出队
     */
    public ItalkMindMessage dequeue(long timeOut) {
        try {
            // Returns null both on timeout and on interrupt, so callers cannot tell the two apart.
            return queue.poll(timeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.e(TAG, e);
            return null;
        }
    }


    /**
     * 获取队列的大小
     */
    public int getSize() {
        return queue.size();
    }

    /**
     * Only clear is synchronized; the other methods rely on the blocking queue's own thread
     * safety.
     */
    public synchronized void clear(){
        queue.clear();
    }

}
