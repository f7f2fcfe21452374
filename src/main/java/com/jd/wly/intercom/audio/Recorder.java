package com.jd.wly.intercom.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.jd.wly.intercom.util.AudioDataUtil;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.voice.body.ContentMessage;
import com.network.protocol.voice.parse.VoiceProtocolBodyParseHelper;
import com.network.utils.ClientTools;
import com.network.voice.queue.VoiceQueue;

/**
 * Records the microphone in 20 ms frames, encodes each frame with Opus and queues it on VoiceQueue
 * as a VOICE_CONTENT message. One run records until setRecording(false); VoiceService submits a
 * new run each time recording starts.
 */
public class Recorder implements Runnable {

    private static final String TAG = Recorder.class.getSimpleName();

    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final long FRAME_NANOS = 20L * 1000 * 1000;

    /**
     * Whether recording is wanted, as VoiceService set it. A run that fails (no microphone, no
     * permission) ends without clearing it, so the service's stop still stops the playback too.
     */
    private volatile boolean isRecording = false;
    /**
     * While muted the microphone is still read, so the recorder stays in step, but nothing is
     * sent.
     */
    private volatile boolean isMuteAudio = false;

    /**
     * @param handler the service's main-thread handler; recording reports nothing through it, as
     *                frames go through VoiceQueue
     */
    public Recorder(Handler handler) {
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setMuteAudio(boolean muteAudio) {
        isMuteAudio = muteAudio;
    }

    @Override
    public void run() {
        int minBufferSize = AudioRecord.getMinBufferSize(AudioDataUtil.SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        // Room for several frames, at least what the device asks for.
        int bufferSize = Math.max(minBufferSize, AudioDataUtil.FRAME_SIZE * 2 * 4);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    AudioDataUtil.SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
        } catch (RuntimeException e) {
            // No RECORD_AUDIO permission or no microphone.
            Log.e(TAG, "AudioRecord create fail", e);
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "AudioRecord not initialized");
            audioRecord.release();
            return;
        }
        try {
            audioRecord.startRecording();
            short[] frame = new short[AudioDataUtil.FRAME_SIZE];
            long startNanos = System.nanoTime();
            long frames = 0;
            while (isRecording) {
                if (!readFrame(audioRecord, frame)) {
                    break;
                }
                frames++;
                if (!isMuteAudio) {
                    send(frame);
                }
                if (!keepPace(startNanos, frames)) {
                    break;
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "record fail", e);
        } finally {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "AudioRecord stop", e);
            }
            audioRecord.release();
        }
    }

    /**
     * Fills the whole frame; false if the device reports an error.
     */
    private boolean readFrame(AudioRecord audioRecord, short[] frame) {
        int offset = 0;
        while (offset < frame.length && isRecording) {
            int read = audioRecord.read(frame, offset, frame.length - offset);
            if (read < 0) {
                Log.e(TAG, "AudioRecord read error " + read);
                return false;
            }
            offset += read;
        }
        return offset == frame.length;
    }

    private void send(short[] frame) {
        byte[] encoded = AudioDataUtil.raw2opus(frame);
        if (encoded == null) {
            return;
        }
        ItalkMindMessage message = ClientTools.fetchRawMessage(ClientTools.getId(),
                VoiceProtocolBodyParseHelper.VOICE_CONTENT.getCode());
        message.setBody(ContentMessage.VoiceContent.newBuilder()
                .setContent(ByteString.copyFrom(encoded))
                .build());
        VoiceQueue.INSTANCE.enqueue(message);
    }

    /**
     * A microphone hands out a frame every 20 ms, so this never waits on a device. A source that
     * answers at once (an emulated one) is held to the same rate, so frames are not sent faster
     * than the peer plays them.
     */
    private boolean keepPace(long startNanos, long frames) {
        long aheadNanos = startNanos + frames * FRAME_NANOS - System.nanoTime();
        if (aheadNanos > 0) {
            try {
                Thread.sleep(aheadNanos / 1000000, (int) (aheadNanos % 1000000));
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
