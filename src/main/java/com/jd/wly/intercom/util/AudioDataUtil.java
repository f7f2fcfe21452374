package com.jd.wly.intercom.util;

import android.util.Log;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;
import io.github.jaredmdobson.concentus.OpusSignal;

import java.util.Arrays;

/**
 * Opus encoding and decoding of the call's audio frames (Concentus, a pure Java Opus codec). Audio
 * is 16-bit mono PCM at 16 kHz, sent in 20 ms frames; Recorder and Tracker use the same format.
 */
public class AudioDataUtil {

    private static final String TAG = AudioDataUtil.class.getSimpleName();

    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNELS = 1;
    /**
     * Samples in one 20 ms frame.
     */
    public static final int FRAME_SIZE = SAMPLE_RATE / 50;

    private static final int BITRATE = 16000;
    /**
     * The largest Opus packet; a 20 ms voice frame at the bitrate above is far smaller.
     */
    private static final int MAX_PACKET_SIZE = 1275;
    /**
     * The longest frame an Opus packet can carry is 120 ms.
     */
    private static final int MAX_FRAME_SIZE = SAMPLE_RATE * 120 / 1000;

    private static final Object ENCODE_LOCK = new Object();
    private static final Object DECODE_LOCK = new Object();
    private static OpusEncoder encoder;
    private static OpusDecoder decoder;

    /**
     * Encodes one frame of FRAME_SIZE samples. Returns null if it could not be encoded.
     */
    public static byte[] raw2opus(short[] pcm) {
        synchronized (ENCODE_LOCK) {
            try {
                if (encoder == null) {
                    encoder = new OpusEncoder(SAMPLE_RATE, CHANNELS, OpusApplication.OPUS_APPLICATION_VOIP);
                    encoder.setBitrate(BITRATE);
                    encoder.setSignalType(OpusSignal.OPUS_SIGNAL_VOICE);
                }
                byte[] packet = new byte[MAX_PACKET_SIZE];
                int len = encoder.encode(pcm, 0, FRAME_SIZE, packet, 0, packet.length);
                return Arrays.copyOf(packet, len);
            } catch (OpusException | RuntimeException e) {
                Log.e(TAG, "raw2opus", e);
                return null;
            }
        }
    }

    /**
     * Decodes one Opus packet to PCM samples. Returns an empty array for a packet that cannot be
     * decoded, so the caller can skip it.
     */
    public static short[] opus2raw(byte[] opus) {
        if (opus == null || opus.length == 0) {
            return new short[0];
        }
        synchronized (DECODE_LOCK) {
            try {
                if (decoder == null) {
                    decoder = new OpusDecoder(SAMPLE_RATE, CHANNELS);
                }
                short[] pcm = new short[MAX_FRAME_SIZE * CHANNELS];
                int samples = decoder.decode(opus, 0, opus.length, pcm, 0, MAX_FRAME_SIZE, false);
                return Arrays.copyOf(pcm, samples * CHANNELS);
            } catch (OpusException | RuntimeException e) {
                Log.e(TAG, "opus2raw", e);
                return new short[0];
            }
        }
    }
}
