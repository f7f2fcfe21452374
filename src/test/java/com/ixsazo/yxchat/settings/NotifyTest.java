/*
 * Signs one user in, has another user send messages over a peer link, and checks which sound each
 * arriving message plays as the notification switches change. Sounds show up in two places: the
 * static soundPool field of SoundPoolUtil, read and reset through reflection, and the Robolectric
 * media players recorded by a create listener. Setting the field to null before a message shows
 * whether that message made a new pool. Switch rows are read by position, 0 for the private
 * reminder and 3 for the group reminder, and a new screen at the end proves both were saved.
 */
package com.ixsazo.yxchat.settings;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.settings.SettingsScreens.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.NotifyAndVoiceActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.utils.SoundPoolUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The notification switches persist, and a message arriving over the link sounds as they say. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void arrivingMessagesSoundAsTheSettingsSay() throws Exception {
        LoginInfoModel bob = Chats.user("13900000032");
        LoginInfoModel ann = Chats.user("13900000031");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        long group = TestServer.server.createGroup(Chats.uid(bob), Chats.uid(ann));
        String bobId = String.valueOf(Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        ((AudioManager) main.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        main.findViewById(R.id.rt_setting).performClick();
        ShadowLooper.idleMainLooper();
        NotifyAndVoiceActivity notify = openRow(main, R.string.setting_notify_and_voice, NotifyAndVoiceActivity.class);
        // The private reminder starts on.
        assertTrue(switchAt(notify, 0).isChecked());
        // A copy-on-write list lets the create listener add players while waitFor streams over
        // them.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            // No sound chosen: the default one.
            soundPoolField().set(null, null);
            bobLink.sendText(Chats.uid(ann), "one");
            // The default sound goes through a newly made pool.
            assertTrue(waitFor(() -> soundPool() != null));
            // Robolectric's SoundPool does not finish loading by itself; reporting the sound as
            // loaded lets the app's load listener play it.
            shadowOf(soundPool()).notifyResourceLoaded(R.raw.send_msg_voice, true);
            assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.send_msg_voice));

            // The sound chosen in the picker.
            ((ListView) notify.findViewById(R.id.lv_setting)).getChildAt(2).findViewById(R.id.rt_content).performClick();
            // The sound row opens the system ringtone picker for a result.
            ShadowActivity.IntentForResult picker = shadowOf(notify).getNextStartedActivityForResult();
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
            Uri chosen = Uri.parse("content://media/internal/audio/media/7");
            // Media info is registered so Robolectric's media player can play the chosen URI, 500
            // ms long.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chosen.toString()), new ShadowMediaPlayer.MediaInfo(500, 0));
            // The picker's result hands back the chosen URI as if the user had picked it.
            shadowOf(notify).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chosen));
            soundPoolField().set(null, null);
            players.clear();
            bobLink.sendText(Chats.uid(ann), "two");
            // A chosen sound plays through a media player with that URI, and no pool is made.
            assertTrue(waitFor(() -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED)));
            assertEquals(DataSource.toDataSource(chosen.toString()), players.get(0).getDataSource());
            assertEquals(null, soundPool());

            // Private reminder off: a friend's message is silent, a group's follows the group reminder.
            switchAt(notify, 0).performClick();
            players.clear();
            // With nothing to hear, arrival is confirmed by the third stored message in the friend
            // conversation.
            bobLink.sendText(Chats.uid(ann), "three");
            assertTrue(waitFor(() -> DataBaseManager.getInstance().getMsgItemByLocalId(bobId, 0).size() == 3));
            // A group message; the pool reappearing shows the group reminder still sounds while no
            // media player starts.
            bobLink.sendChat(2, group, 0, "{\"textMsg\":\"four\"}");
            assertTrue(waitFor(() -> soundPool() != null));
            assertTrue(players.isEmpty());
            // Turning the group reminder off and resetting the pool lets the end of the test check
            // that the next group message made no pool.
            switchAt(notify, 3).performClick();
            soundPoolField().set(null, null);
            bobLink.sendChat(2, group, 0, "{\"textMsg\":\"five\"}");
            assertTrue(waitFor(() -> DataBaseManager.getInstance().getMsgItemByLocalId(String.valueOf(group), 0).size() >= 2));

            // A muted conversation: nothing plays and the message is stored as read.
            switchAt(notify, 0).performClick();
            // ll_close on the friend's conversation row mutes it, which the stored conversation
            // reports as disturb.
            Chats.row(main.findViewById(R.id.lvConversation), "13900000032").findViewById(R.id.ll_close).performClick();
            assertTrue(waitFor(() -> DataBaseManager.getInstance().getConversationByLocalId(bobId).isDisturb()));
            bobLink.sendText(Chats.uid(ann), "six");
            assertTrue(waitFor(() -> DataBaseManager.getInstance().getMsgItemByLocalId(bobId, 0).size() == 4));
            // The newest of the four friend messages is stored already read.
            assertFalse(DataBaseManager.getInstance().getMsgItemByLocalId(bobId, 0).get(3).isUnread());
        }
        // After the link closes, pending main-looper work runs, so any late sound would show
        // before the final checks.
        ShadowLooper.idleMainLooper();
        assertTrue(players.isEmpty());
        assertEquals(null, soundPool());

        // A new screen shows the private reminder on again and the group reminder still off.
        notify = openRow(main, R.string.setting_notify_and_voice, NotifyAndVoiceActivity.class);
        assertTrue(switchAt(notify, 0).isChecked());
        assertFalse(switchAt(notify, 3).isChecked());
    }

    /**
     * Reads the switch in the row at an on-screen position of the settings list.
     */
    private static CompoundButton switchAt(NotifyAndVoiceActivity screen, int row) {
        return ((ListView) screen.findViewById(R.id.lv_setting)).getChildAt(row).findViewById(R.id.switch_btn);
    }

    /** The pool the app plays its sounds with, made on the first sound played. */
    private static SoundPool soundPool() throws Exception {
        return (SoundPool) soundPoolField().get(null);
    }

    /**
     * Looks up the private static field on each call and opens it to reflection; get and set pass
     * null as the instance because the field is static.
     */
    private static Field soundPoolField() throws Exception {
        Field pool = SoundPoolUtil.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return pool;
    }
}
