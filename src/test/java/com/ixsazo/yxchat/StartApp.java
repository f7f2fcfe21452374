/*
 * Starts a StubServer and points the app's base URL at it, then runs LauncherActivity and builds
 * whatever screen it starts, as FirstScreensTest.launch does but without asserting which screen
 * that is. It prints every visible text of that screen, and of a dialog if one is showing over it,
 * and then stops the server.
 */
package com.ixsazo.yxchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsazo.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the stand-in server and the app under Robolectric, as the launcher would, and prints
 * what the app's first screen shows. Run it by name: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StubServer server = StubServer.start(0, 0);
        GloableParams.setBaseUrl(server.getBaseUrl());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        // The class is looked up from the name in the intent, because which screen comes first
        // depends on the stored preferences.
        Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        // Idling runs the work the new screen posted before its texts are read.
        ShadowLooper.idleMainLooper();
        StringBuilder out = new StringBuilder("First screen: " + screenClass.getSimpleName() + "\n");
        texts(screen.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog on top:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        System.out.println(out);
        server.stop();
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all its
     * children, and each non-empty TextView, EditText included, adds one indented line.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
