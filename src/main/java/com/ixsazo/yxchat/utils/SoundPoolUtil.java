package com.ixsazo.yxchat.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;

/**
 * Short notification sounds: the app's own sound resources, or a ringtone the user picked.
 */
public class SoundPoolUtil {

    private static SoundPool soundPool;

    /** Plays a raw sound resource once, plus loop more times (-1 loops forever). */
    public static void play(Context context, int rawResId, final int loop) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()).build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    if (status == 0) {
                        pool.play(sampleId, 1, 1, 1, loop, 1);
                    }
                }
            });
        }
        soundPool.load(context, rawResId, 1);
    }

    /** Plays the ringtone at uri, as the sound picker gave it. */
    public static void playUri(Context context, String uri) {
        Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(uri));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
