/*
 * Sends feedback from the about screen and a complaint about a friend from the friend's details,
 * checking each time that an empty text is refused with a toast and that a filled one shows
 * success, finishes its screen and leaves a report line in the log. The friend signs in first, so
 * the second sign-in leaves this user as the one the reports name. lastReport reads the newest log
 * entry under one tag.
 */
package com.ixsazo.yxchat.settings;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.settings.SettingsScreens.follow;
import static com.ixsazo.yxchat.settings.SettingsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.AboutActivity;
import com.ixsazo.yxchat.master.activity.CommonSettingActivity;
import com.ixsazo.yxchat.master.activity.ComplaintActivity;
import com.ixsazo.yxchat.master.activity.ComplaintNoticeActivity;
import com.ixsazo.yxchat.master.activity.ComplaintTypeActivity;
import com.ixsazo.yxchat.master.activity.FeedbackActivity;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Feedback (from About) and a report on a friend (from their details) go to the
 * bug-reporting service; empty texts are refused; the reporting rules show.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackComplaintTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop();
    }

    @Test
    public void feedbackAndReportAreSentAndEmptyTextRefused() throws Exception {
        long friend = TestServer.signIn("13900000082").getUserInfo().getUid();
        long me = TestServer.signIn("13900000081").getUserInfo().getUid();
        // Friendship lets the details screen for the friend's uid be opened once contacts arrive.
        TestServer.server.makeFriends(me, friend);
        FlyMainActivity main = SettingsScreens.settingsTab().get();
        CommonSettingActivity common = SettingsScreens.openRow(main, R.string.setting_common, CommonSettingActivity.class);
        ((ListView) common.findViewById(R.id.lv_setting)).getChildAt(4).findViewById(R.id.rt_bg).performClick();
        AboutActivity about = follow(common, AboutActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Item 2 of the about list opens feedback.
        shadowOf((ListView) about.findViewById(R.id.lv_setting)).performItemClick(2);
        FeedbackActivity feedback = follow(about, FeedbackActivity.class);
        // Sending with empty content stays on the screen and shows the refusal toast.
        feedback.findViewById(R.id.txt_right).performClick();
        assertEquals(feedback.getString(R.string.feedback_none_content), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("The app is great");
        feedback.findViewById(R.id.txt_right).performClick();
        assertEquals(feedback.getString(R.string.toast_feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // Feedback names the sender by phone number.
        assertEquals("feedback {name=13900000081}: The app is great", lastReport());

        // Waits for the contact list to be stored locally before opening the friend's details.
        assertTrue(waitFor(() -> !DataBaseManager.getInstance().getContacts().isEmpty()));
        // The friend's uid goes in the GROUP_ID extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyFriendDetailsActivity.class)
                .putExtra("GROUP_ID", String.valueOf(friend));
        FlyFriendDetailsActivity details = Robolectric.buildActivity(FlyFriendDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.iv_edit).performClick();
        // The edit button opens a popup whose complaint entry leads to the reason list.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvComplaint).performClick();
        ComplaintTypeActivity types = follow(details, ComplaintTypeActivity.class);
        ListView reasons = types.findViewById(R.id.lvComplain);
        // The list footer opens the reporting rules, checked against their string resource.
        types.findViewById(R.id.tv_footer).performClick();
        ComplaintNoticeActivity notice = follow(types, ComplaintNoticeActivity.class);
        assertEquals(notice.getString(R.string.yx_complaint_notice_content), text(notice, R.id.tvComplaint));

        // The reason screen stays alive under the rules screen, so its second row can still be
        // clicked and followed.
        reasons.getChildAt(1).performClick();
        ComplaintActivity complaint = follow(types, ComplaintActivity.class);
        // The chosen reason's text travels to the complaint screen in string_type; row 1 gives the
        // second entry of complaint_reason.
        assertEquals(types.getResources().getStringArray(R.array.complaint_reason)[1], complaint.getIntent().getStringExtra("string_type"));
        // An empty complaint is refused with a hint toast.
        complaint.findViewById(R.id.tvRightBar).performClick();
        assertEquals(complaint.getString(R.string.yx_complaint_ethint), ShadowToast.getTextOfLatestToast());
        ((EditText) complaint.findViewById(R.id.etComplaint)).setText("Sends me scam links");
        complaint.findViewById(R.id.tvRightBar).performClick();
        // The success toast appears only after the main looper runs the posted result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(complaint.getString(R.string.yx_complaint_success), ShadowToast.getTextOfLatestToast());
        assertTrue(complaint.isFinishing());
        // A complaint names the sender by uid and prefixes its text with "complaint-".
        assertEquals("feedback {name=" + me + "}: complaint-Sends me scam links", lastReport());
    }

    private static String lastReport() {
        // Fails the test when no report was logged, then returns the message of the newest entry.
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Bugtags");
        assertFalse(logs.isEmpty());
        return logs.get(logs.size() - 1).msg;
    }
}
