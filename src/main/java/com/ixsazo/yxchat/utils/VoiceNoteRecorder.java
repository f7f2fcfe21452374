package com.ixsazo.yxchat.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records one voice note from the microphone into a WAV file (16 kHz, mono, 16 bit PCM), which
 * MediaPlayer plays back. start() begins, stop() ends and answers the file; the recording's length
 * follows from the samples taken.
 */
public class VoiceNoteRecorder {

    private static final String TAG = "VoiceNoteRecorder";
    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    private static final int HEADER_SIZE = 44;

    private final File file;
    private AudioRecord record;
    private RandomAccessFile out;
    private Thread thread;
    private volatile boolean running;
    /** PCM bytes written after the header. */
    private volatile long dataBytes;
    private volatile boolean failed;

    /**
     * @param file where the note goes; its folder is created when missing
     */
    public VoiceNoteRecorder(File file) {
        this.file = file;
    }

    /**
     * Opens the microphone and starts recording. False when the microphone or the file cannot be
     * opened (nothing is left behind then).
     */
    public boolean start() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // a tenth of a second a read, or the least the device takes
        final int bufferSize = Math.max(minSize, BYTES_PER_SECOND / 10);
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("microphone not available");
            }
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
            record.startRecording();
        } catch (Exception e) {
            ItalkLog.e(TAG, "cannot record: " + e);
            release();
            file.delete();
            return false;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                while (running) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n < 0) {
                        failed = true;
                        break;
                    }
                    try {
                        out.write(buffer, 0, n);
                        dataBytes += n;
                    } catch (IOException e) {
                        failed = true;
                        break;
                    }
                }
            }
        }, "voice-note");
        thread.start();
        return true;
    }

    /**
     * Ends the recording. Answers the WAV file, or null when nothing usable was recorded (the file
     * is removed then).
     */
    public File stop() {
        running = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        boolean ok = out != null && !failed && dataBytes > 0;
        if (ok) {
            try {
                out.seek(0);
                out.write(header(dataBytes));
            } catch (IOException e) {
                ok = false;
            }
        }
        release();
        if (!ok) {
            file.delete();
            return null;
        }
        return file;
    }

    /** The length of what has been recorded, in milliseconds. */
    public long getDurationMs() {
        return dataBytes * 1000 / BYTES_PER_SECOND;
    }

    private void release() {
        if (record != null) {
            try {
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
            } catch (IllegalStateException ignored) {
                // not started
            }
            record.release();
            record = null;
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    /** The RIFF/WAVE header of dataLength bytes of this format. */
    private static byte[] header(long dataLength) {
        byte[] h = new byte[HEADER_SIZE];
        putText(h, 0, "RIFF");
        putInt(h, 4, (int) (dataLength + HEADER_SIZE - 8));
        putText(h, 8, "WAVE");
        putText(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1); // PCM
        putShort(h, 22, 1); // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, BYTES_PER_SECOND);
        putShort(h, 32, 2); // bytes a frame
        putShort(h, 34, 16); // bits a sample
        putText(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void putText(byte[] b, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            b[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int value) {
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
        b[at + 2] = (byte) (value >> 16);
        b[at + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] b, int at, int value) {
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
    }
}
