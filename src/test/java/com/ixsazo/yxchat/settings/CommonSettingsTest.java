/*
 * Switches the app language twice, then checks the rebuilt main and general screens, the chat text
 * size and background saved from the chat settings screen, and that emptying chat records deletes
 * a stored conversation. Controllers are kept for the main and general screens because a language
 * switch rebuilds them, and each new instance is read back through its controller. Rows of the
 * general list are reached by position: 0 opens chat settings, 1 the language list, 3 the
 * empty-chats dialog.
 */
package com.ixsazo.yxchat.settings;

import static com.ixsazo.yxchat.settings.SettingsScreens.follow;
import static com.ixsazo.yxchat.settings.SettingsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.ChangeLanguageActivity;
import com.ixsazo.yxchat.activity.SettingChatBgActivity;
import com.ixsazo.yxchat.master.activity.ChatSettingActivity;
import com.ixsazo.yxchat.master.activity.CommonSettingActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ConversationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Language, chat text size, chat background and emptying the chats from the general settings. */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop();
    }

    @Test
    public void languageTextSizeAndBackgroundAreApplied() throws Exception {
        TestServer.signIn("13900000041");
        ActivityController<FlyMainActivity> tab = SettingsScreens.settingsTab();
        FlyMainActivity main = tab.get();
        // The app starts in simplified Chinese until the user picks another language.
        assertEquals("通用", main.getString(R.string.setting_common));
        // setup() runs the general screen through its lifecycle while keeping the controller, so
        // commonScreen.get() returns the rebuilt instance after each switch.
        ActivityController<CommonSettingActivity> commonScreen = SettingsScreens.rowController(main, R.string.setting_common, CommonSettingActivity.class).setup();
        CommonSettingActivity common = commonScreen.get();
        assertEquals("通用", text(common, R.id.txt_title));

        // Traditional Chinese, then English; each switch rebuilds the open screens.
        for (int choice = 1; choice <= 2; choice++) {
            // The screen is fetched from the controller on each pass, since the first switch
            // replaces the earlier instance.
            row(commonScreen.get(), 1).performClick();
            ChangeLanguageActivity language = follow(commonScreen.get(), ChangeLanguageActivity.class);
            shadowOf((ListView) language.findViewById(R.id.lv_language)).performItemClick(choice);
            ShadowLooper.idleMainLooper();
            // Picking a language finishes the language screen.
            assertTrue(language.isFinishing());
        }
        // Both references are renewed because the objects held before the switches were replaced.
        common = commonScreen.get();
        main = tab.get();
        assertEquals("General", text(common, R.id.txt_title));
        // The rebuilt main screen holds its four tabs once; the chats tab shows its list alone.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        main.findViewById(R.id.rt_message).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Chats", text(main, R.id.txt_title));
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only the conversation fragment is visible; every other tab's fragment is hidden.
            assertEquals(fragment instanceof com.ixsazo.yxchat.master.fragment.ConversationFragment, fragment.isVisible());
        }
        main.findViewById(R.id.rt_setting).performClick();
        ShadowLooper.idleMainLooper();
        // The settings tab's first row title is in English too.
        assertEquals("Notifications and sounds", rowTitle((ListView) main.findViewById(R.id.lv_setting), 0));

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        row(common, 0).performClick();
        ChatSettingActivity chat = follow(common, ChatSettingActivity.class);
        SeekBar font = chat.findViewById(R.id.sbFont);
        // setProgress does not call onStopTrackingTouch, so the listener is called directly, as at
        // the end of a real drag.
        font.setProgress(6);
        shadowOf(font).getOnSeekBarChangeListener().onStopTrackingTouch(font);
        chat.findViewById(R.id.tvChatBg).performClick();
        SettingChatBgActivity background = follow(chat, SettingChatBgActivity.class);
        // Grid position 2 is the third background, chat_bg_3.
        shadowOf((GridView) background.findViewById(R.id.gv_chat_bg)).performItemClick(2);
        assertEquals(R.drawable.chat_bg_3, SettingChatBgActivity.getChatBgResId());

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        row(common, 0).performClick();
        chat = follow(common, ChatSettingActivity.class);
        // A new chat settings screen reads the saved progress 6 back.
        assertEquals(6, ((SeekBar) chat.findViewById(R.id.sbFont)).getProgress());
        TextView sample = chat.findViewById(R.id.tvReceive);
        // Text size in pixels divided by scaledDensity gives sp; progress 6 must give an 18 sp
        // sample, within 0.01.
        assertEquals(18f, sample.getTextSize() / sample.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // "Empty chat records" deletes every conversation.
        ConversationModel old = new ConversationModel();
        // A conversation under the signed-in user's id with local id 999 gives the empty action
        // something to delete.
        old.setJid(String.valueOf(UCManager.getInstance().getUserId()));
        old.setLocalId("999");
        old.setUserId("999");
        old.save();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        row(common, 3).performClick();
        // The dialog's empty_chat entry deletes at once: the database is checked right after, with
        // no waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.empty_chat).performClick();
        assertTrue(DataBaseManager.getInstance().getConversations().isEmpty());
    }

    /**
     * ListView.getChildAt counts only rows on screen, so these positions match list positions only
     * while the list is scrolled to the top.
     */
    private static android.view.View row(CommonSettingActivity common, int position) {
        return ((ListView) common.findViewById(R.id.lv_setting)).getChildAt(position).findViewById(R.id.rt_bg);
    }

    /**
     * Reads a row's title text by the same on-screen position.
     */
    private static String rowTitle(ListView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }
}
