package com.ixsazo.yxchat.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.LauncherActivity;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The way into the settings screens, as the app joins them: launcher, main screen, settings tab. */
final class SettingsScreens {

    private SettingsScreens() {
    }

    /** Runs the launcher of a signed-in user and opens the settings tab of the main screen. */
    static ActivityController<FlyMainActivity> settingsTab() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ActivityController<FlyMainActivity> main = controller(launcher, FlyMainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        main.get().findViewById(R.id.rt_setting).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the settings-tab row titled title and builds the screen it opens. */
    static <T extends Activity> T openRow(FlyMainActivity main, int title, Class<T> expected) {
        return rowController(main, title, expected).setup().get();
    }

    /** Taps the settings-tab row titled title; the controller of the screen it opens. */
    static <T extends Activity> ActivityController<T> rowController(FlyMainActivity main, int title, Class<T> expected) {
        ListView rows = main.findViewById(R.id.lv_setting);
        String text = main.getString(title);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.rt_bg).performClick();
                return controller(main, expected);
            }
        }
        throw new AssertionError("no settings row " + text);
    }

    /** Builds the screen from started next, which must be of class expected. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return controller(from, expected).setup().get();
    }

    static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
