/*
 * Walks from settings through the general screen to the about screen, checks its title and the
 * version row, then checks for updates three times against the test server. First nothing is
 * published and a toast says the version is current; then a release with no file fails its
 * download; then a release with content is offered, downloaded into the app's external "apk"
 * folder and handed to an install intent. Each check is a fresh item click on row 3 of the about
 * list, after running the main looper forward one second.
 */
package com.ixsazo.yxchat.settings;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.settings.SettingsScreens.follow;
import static com.ixsazo.yxchat.settings.SettingsScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.AboutActivity;
import com.ixsazo.yxchat.master.activity.CommonSettingActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.view.AppHintUpdateDialog;
import com.ixsazo.yxchat.view.AppUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The about screen shows the version; checking finds no update, then the one published, which is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop();
    }

    @Test
    public void versionShownAndPublishedUpdateOffered() throws Exception {
        TestServer.signIn("13900000071");
        FlyMainActivity main = SettingsScreens.settingsTab().get();
        CommonSettingActivity common = SettingsScreens.openRow(main, R.string.setting_common, CommonSettingActivity.class);
        ((ListView) common.findViewById(R.id.lv_setting)).getChildAt(4).findViewById(R.id.rt_bg).performClick();
        // follow picks up the activity the previous click started.
        final AboutActivity about = follow(common, AboutActivity.class);
        assertEquals(about.getString(R.string.yx_setting_about), text(about, R.id.txt_title));
        ListView rows = about.findViewById(R.id.lv_setting);
        // Row 3 of the about list is the update check; its right-hand text shows the current
        // version.
        View updateRow = rows.getChildAt(3);
        assertEquals(about.getString(R.string.check_version_update), ((TextView) updateRow.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(about.getString(R.string.version_current, "1.0"), ((TextView) updateRow.findViewById(R.id.tv_right)).getText().toString());

        // Runs main-looper tasks due within the next second before clicking, so work posted
        // earlier has finished.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(rows).performItemClick(3);
        // With nothing published the check ends in the "already newest" toast.
        assertTrue(waitFor(() -> about.getString(R.string.toast_version_new).equals(ShadowToast.getTextOfLatestToast())));

        // A release whose file the server cannot serve: the failed download closes its progress dialog and says why.
        TestServer.server.publishVersion(2, 0, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(rows).performItemClick(3);
        // The update offer dialog appears asynchronously once the check returns.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppHintUpdateDialog));
        // Chats.click must find the confirm button by its text inside the dialog's view tree; the
        // assert fails if it does not.
        assertTrue(Chats.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), about.getString(R.string.commondialog_btn_sure)));
        // After confirming, the newest dialog is the download progress dialog.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof AppUpdateDialog);
        assertTrue(waitFor(() -> !progress.isShowing() && "HTTP 404".equals(ShadowToast.getTextOfLatestToast())));

        // Any bytes serve as the release file; they are compared with the saved file at the end.
        byte[] apk = "PK release 2".getBytes("US-ASCII");
        TestServer.server.publishVersion(2, 0, apk);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(rows).performItemClick(3);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppHintUpdateDialog));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The offer's texts, joined by the texts helper, must mention the new version.
        assertTrue(texts(offer.getWindow().getDecorView()).contains("2"));

        // Accepted: the release is downloaded and handed to the package installer.
        assertTrue(Chats.click(offer.getWindow().getDecorView(), about.getString(R.string.commondialog_btn_sure)));
        // The download ends by starting an activity, so the test waits for that intent.
        assertTrue(waitFor(() -> shadowOf(about).peekNextStartedActivity() != null));
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Exactly one file must be in the app's external apk folder after both downloads.
        File[] saved = about.getExternalFilesDir("apk").listFiles();
        assertEquals(1, saved.length);
        // Only the last path segment is compared, so the intent may use any scheme or authority as
        // long as it names the saved file.
        assertEquals(Uri.fromFile(saved[0]).getLastPathSegment(), install.getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(saved[0].toPath()));
    }

    /**
     * Collects the text of every TextView in a view tree, depth first, each followed by a newline;
     * a group holding a title "Update" and a button "OK" gives "Update\nOK\n". Other views add
     * only their children's text.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
