package com.ixsazo.yxchat.settings;

import static com.ixsazo.yxchat.settings.SettingsScreens.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.NotifyAndVoiceActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.MsgInfoItemGroupModel;
import com.ixsazo.yxchat.utils.NotifyAndVoiceUtil;
import com.ixsazo.yxchat.utils.SoundPoolUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Job 3: the notification switches persist, and the new-message sound follows them. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void remindSwitchPersistsAndSilencesNewMessages() throws Exception {
        long peer = TestServer.signIn("13900000032").getUserInfo().getUid();
        long me = TestServer.signIn("13900000031").getUserInfo().getUid();
        FlyMainActivity main = SettingsScreens.settingsTab().get();
        NotifyAndVoiceActivity notify = openRow(main, R.string.setting_notify_and_voice, NotifyAndVoiceActivity.class);
        switchAt(notify, 0).performClick();
        assertEquals("NO", DataBaseManager.getInstance().getVoiceSetting(me).getRemind());

        notify = openRow(main, R.string.setting_notify_and_voice, NotifyAndVoiceActivity.class);
        assertFalse(switchAt(notify, 0).isChecked());
        assertTrue(switchAt(notify, 3).isChecked());

        ConversationModel chat = new ConversationModel();
        chat.setJid(String.valueOf(me));
        chat.setLocalId(String.valueOf(peer));
        DataBaseManager.getInstance().saveConversation(chat);
        List<MsgInfoItemGroupModel> arrived = new Gson().fromJson(
                "[{\"sendType\":1,\"sendId\":" + peer + ",\"msgInfoItems\":[{\"sendUid\":" + peer + "}]}]",
                new TypeToken<List<MsgInfoItemGroupModel>>() {
                }.getType());
        soundPoolField().set(null, null);
        NotifyAndVoiceUtil.setVoice(arrived);
        assertEquals(null, soundPool());

        switchAt(notify, 0).performClick();
        NotifyAndVoiceUtil.setVoice(arrived);
        shadowOf(soundPool()).notifyResourceLoaded(R.raw.send_msg_voice, true);
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.send_msg_voice));
    }

    private static CompoundButton switchAt(NotifyAndVoiceActivity screen, int row) {
        return ((ListView) screen.findViewById(R.id.lv_setting)).getChildAt(row).findViewById(R.id.switch_btn);
    }

    /** The pool the app plays its sounds with, made on the first sound played. */
    private static SoundPool soundPool() throws Exception {
        return (SoundPool) soundPoolField().get(null);
    }

    private static Field soundPoolField() throws Exception {
        Field pool = SoundPoolUtil.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return pool;
    }
}
