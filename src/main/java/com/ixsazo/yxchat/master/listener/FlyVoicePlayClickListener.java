package com.ixsazo.yxchat.master.listener;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import java.io.File;

/**
 * Plays a voice message when its bubble is tapped. One voice plays at a time: tapping the one
 * that plays stops it, tapping another stops the current one and starts the new one. The local
 * file is played when it exists, otherwise the message's URL is streamed. While it plays, the
 * bubble's icon runs its animation and the chat screen's playMsgId holds the message id, so
 * rebinding rows keeps the animation on the right message.
 */
public class FlyVoicePlayClickListener implements View.OnClickListener {

    /** True while a voice message is playing. */
    public static boolean isPlaying = false;

    /** The listener whose message is playing, or null. */
    private static FlyVoicePlayClickListener currentPlayListener;

    private final MsgItemModel message;
    private final ImageView voiceIconView;
    private final ImageView readStatusView;
    private final BaseAdapter adapter;
    private final Activity activity;

    private MediaPlayer mediaPlayer;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * @param message      the voice message of the row
     * @param voiceIconView the bubble's voice icon, animated while playing
     * @param readStatusView the unread dot of a received voice, hidden once it is played
     * @param markView     the row's mark; playing does not change it
     * @param adapter      refreshed when playing stops, so every row shows its resting icon
     * @param activity     the chat screen
     * @param username     the conversation's name; playing does not need it
     */
    public FlyVoicePlayClickListener(MsgItemModel message, ImageView voiceIconView, ImageView readStatusView,
                                     TextView markView, BaseAdapter adapter, Activity activity, String username) {
        this.message = message;
        this.voiceIconView = voiceIconView;
        this.readStatusView = readStatusView;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying && currentPlayListener != null) {
            boolean sameMessage = currentPlayListener.message.getMsgId() == message.getMsgId();
            currentPlayListener.stopPlayVoice();
            if (sameMessage) {
                return;
            }
        }
        String localPath = message.getLocalpath();
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            playVoice(localPath);
        } else if (!TextUtils.isEmpty(message.getUrl())) {
            playVoice(message.getUrl());
        }
    }

    /** Starts playing source, a local path or a URL. Nothing changes when it cannot be opened. */
    private void playVoice(String source) {
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setDataSource(source);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Stopped before it was ready: the player is already released.
                    if (mediaPlayer == player) {
                        mp.start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlayVoice();
                    return true;
                }
            });
            // Asynchronous, so streaming a URL does not block the chat screen.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            mediaPlayer = null;
            return;
        }

        isPlaying = true;
        currentPlayListener = this;
        registerDestroyStop();
        if (activity instanceof FlyChatActivity) {
            ((FlyChatActivity) activity).playMsgId = message.getMsgId();
        }
        showAnimation();

        // A received voice counts as listened to once it is played.
        if (message.getDirectType() == 1 && !message.getIslisten()) {
            message.setIslisten(true);
            if (readStatusView != null) {
                readStatusView.setVisibility(View.GONE);
            }
            DataBaseManager.getInstance().updateMsg(message);
        }
    }

    /** Stops playing when the chat screen is destroyed. */
    private void registerDestroyStop() {
        if (activity == null) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    stopPlayVoice();
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void showAnimation() {
        if (voiceIconView == null) {
            return;
        }
        voiceIconView.setImageResource(message.getDirectType() == 1 ? R.drawable.voice_from_icon : R.drawable.voice_to_icon);
        Drawable drawable = voiceIconView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /** Stops and releases the player, puts the resting icon back and refreshes the list. */
    private void stopPlayVoice() {
        if (voiceIconView != null) {
            Drawable drawable = voiceIconView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            voiceIconView.setImageResource(message.getDirectType() == 1 ? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
        }
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                // Not started yet: nothing to stop.
            }
            player.release();
        }
        if (lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        if (currentPlayListener == this) {
            isPlaying = false;
            currentPlayListener = null;
            if (activity instanceof FlyChatActivity) {
                ((FlyChatActivity) activity).playMsgId = null;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
