/*
 * Tests that the data-and-storage screens report and clear the app's cache. The test writes a 3
 * MiB file into the image cache directory under the app's cache dir. It then goes from the
 * settings tab to data and storage and on to its first row's screen. There the first row must be
 * titled "clear cache" and show a size other than empty or "0K". Confirming the clear must delete
 * the file and reset the size to "0K".
 */
package com.ixsazo.yxchat.settings;

import static com.ixsazo.yxchat.settings.SettingsScreens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.DataAndStorageActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.StorageAndUseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The cache size is shown under data and storage, and clearing empties the cache. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop();
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        TestServer.signIn("13900000051");
        FlyMainActivity main = SettingsScreens.settingsTab().get();
        // The file goes in the `image_manager_disk_cache` folder under the cache dir, so that
        // clearing the cache has something to delete.
        File cached = new File(main.getCacheDir(), "image_manager_disk_cache/picture.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 * 1024 = 3,145,728 zero bytes, enough to make the shown size clearly
            // nonzero.
            out.write(new byte[3 * 1024 * 1024]);
        }
        DataAndStorageActivity data = SettingsScreens.openRow(main, R.string.setting_data_and_storage, DataAndStorageActivity.class);
        shadowOf((ListView) data.findViewById(R.id.lv_setting)).performItemClick(0);
        StorageAndUseActivity storage = follow(data, StorageAndUseActivity.class);
        ListView rows = storage.findViewById(R.id.lv_setting);
        assertEquals(storage.getString(R.string.clear_cache), rowText(rows, R.id.tv_title));
        String before = rowText(rows, R.id.tv_right);
        // The shown size is passed as the failure message, so a failure reports what the screen
        // displayed.
        assertFalse(before, before.isEmpty() || before.equals("0K"));

        shadowOf(rows).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the posted clearing and the relabel before the file and the row are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(cached.exists());
        assertEquals("0K", rowText(rows, R.id.tv_right));
    }

    /**
     * Reads the given view from the first list row, the clear-cache row.
     */
    private static String rowText(ListView rows, int id) {
        return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
    }
}
