/*
 * Checks that the chat settings reach the chat. Ann opens the general settings, goes on to the
 * chat settings, sets the font bar and expects the preview text at 20sp, then picks the third
 * background. She then opens a chat holding a message from Bob and expects that text size and that
 * background drawable there.
 */
package com.ixsazo.yxchat.extras;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.SettingChatBgActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.ChatSettingActivity;
import com.ixsazo.yxchat.master.activity.CommonSettingActivity;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat settings' text size and background show in the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void textSizeAndBackgroundApplyToTheChat() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);

        // The general settings open the chat settings.
        main.startActivity(new Intent(main, CommonSettingActivity.class));
        CommonSettingActivity common = Chats.follow(main, CommonSettingActivity.class);
        ListView rows = common.findViewById(R.id.lv_setting);
        // The chat settings row is found by its label text, and the click goes to its rt_bg child,
        // not to the row itself.
        Chats.row(rows, common.getString(R.string.yx_setting_chat)).findViewById(R.id.rt_bg).performClick();
        ChatSettingActivity settings = Chats.follow(common, ChatSettingActivity.class);
        SeekBar font = settings.findViewById(R.id.sbFont);
        // Setting the progress does not fire the drag-end callback, so the listener's
        // onStopTrackingTouch is called as a finished drag would call it; progress 8 is expected
        // to give 20sp.
        font.setProgress(8);
        shadowOf(font).getOnSeekBarChangeListener().onStopTrackingTouch(font);
        // getTextSize returns pixels, so 20sp is converted with the same display metrics, and both
        // comparisons allow a 0.01 pixel difference.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, settings.getResources().getDisplayMetrics());
        assertEquals(size, ((TextView) settings.findViewById(R.id.tvSend)).getTextSize(), 0.01);
        settings.findViewById(R.id.tvChatBg).performClick();
        SettingChatBgActivity backgrounds = Chats.follow(settings, SettingChatBgActivity.class);
        GridView grid = backgrounds.findViewById(R.id.gv_chat_bg);
        // Grid position 2 is zero-based, and the chat is later expected to use chat_bg_3.
        shadowOf(grid).performItemClick(2);

        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            // Bob's text is sent only after both settings are made, and the chat row showing it is
            // then checked.
            bobLink.sendText(Chats.uid(ann), "how big?");
            FlyChatActivity chat = Extras.openChat(main, "13800000002");
            ListView list = chat.findViewById(R.id.lv_chat);
            assertTrue(waitFor(() -> Chats.row(list, "how big?") != null));
            TextView text = Chats.row(list, "how big?").findViewById(R.id.tv_chatcontent);
            assertEquals(size, text.getTextSize(), 0.01);
            ImageView background = chat.findViewById(R.id.rl_chat_bg);
            // getCreatedFromResId tells which resource the background drawable was built from.
            assertEquals(R.drawable.chat_bg_3, shadowOf(background.getDrawable()).getCreatedFromResId());
        }
    }
}
