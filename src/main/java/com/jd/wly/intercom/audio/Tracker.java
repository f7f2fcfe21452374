package com.jd.wly.intercom.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import com.jd.wly.intercom.util.AudioDataUtil;
import com.network.voice.queue.VoicePlayQueue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays the peer's decoded frames from VoicePlayQueue on the voice-call stream, so the speaker
 * and earpiece switch of the call page applies. It plays while playing is set. A run started
 * before playing is set returns at once; setPlaying(true) starts a playback thread whenever none
 * is running, so no idle thread waits for a call that never connects.
 */
public class Tracker implements Runnable {

    private static final String TAG = Tracker.class.getSimpleName();

    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private volatile boolean isPlaying = false;
    /**
     * True while a thread is inside the playback loop; guarded by this.
     */
    private boolean running = false;

    /**
     * @param handler the service's main-thread handler; playback reports nothing through it
     */
    public Tracker(Handler handler) {
    }

    public void setPlaying(boolean playing) {
        boolean start;
        synchronized (this) {
            isPlaying = playing;
            start = playing && !running;
        }
        if (start) {
            new Thread(this, "VoiceTracker").start();
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            if (running || !isPlaying) {
                return;
            }
            running = true;
        }
        while (true) {
            play();
            synchronized (this) {
                // Playing may have been set again while the loop was ending.
                if (!isPlaying) {
                    running = false;
                    return;
                }
            }
        }
    }

    private void play() {
        int minBufferSize = AudioTrack.getMinBufferSize(AudioDataUtil.SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        int bufferSize = Math.max(minBufferSize, AudioDataUtil.FRAME_SIZE * 2 * 4);
        AudioTrack audioTrack;
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, AudioDataUtil.SAMPLE_RATE,
                    CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize, AudioTrack.MODE_STREAM);
        } catch (RuntimeException e) {
            Log.e(TAG, "AudioTrack create fail", e);
            isPlaying = false;
            return;
        }
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            Log.e(TAG, "AudioTrack not initialized");
            audioTrack.release();
            isPlaying = false;
            return;
        }
        try {
            audioTrack.play();
            while (isPlaying) {
                short[] frame = VoicePlayQueue.INSTANCE.dequeue(100);
                if (frame != null) {
                    byte[] pcm = toBytes(frame);
                    audioTrack.write(pcm, 0, pcm.length);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "play fail", e);
        } finally {
            try {
                audioTrack.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "AudioTrack stop", e);
            }
            audioTrack.release();
        }
    }

    /**
     * 16-bit PCM as bytes in the platform's order, as AudioTrack expects for ENCODING_PCM_16BIT.
     */
    private static byte[] toBytes(short[] samples) {
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.nativeOrder());
        buffer.asShortBuffer().put(samples);
        return buffer.array();
    }
}
