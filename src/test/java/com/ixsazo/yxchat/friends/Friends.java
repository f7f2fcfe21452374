package com.ixsazo.yxchat.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.LauncherActivity;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.network.link.LinkClient;
import com.network.link.LinkService;
import com.network.link.queue.LinkQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** The app's user switched between accounts of one stand-in server, with their screens and link. */
final class Friends {

    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private static ServiceController<LinkService> link;

    private Friends() {
    }

    static long uid(LoginInfoModel login) {
        return login.getUserInfo().getUid();
    }

    /** Closes the app, stores this login and opens the main screen from the launcher, link connected. */
    static FlyMainActivity signInAs(LoginInfoModel login) throws Exception {
        closeApp();
        UCManager.getInstance().saveLoginInfo(login);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("feature_version", 1).commit();
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "yxchat_service_show", 1);
        FlyMainActivity main = follow(Robolectric.buildActivity(LauncherActivity.class).setup().get(), FlyMainActivity.class);
        link = Robolectric.buildService(LinkService.class).create();
        link.get().onBind(new Intent(RuntimeEnvironment.getApplication(), LinkService.class));
        assertTrue("link authenticated", TestServer.waitFor(() -> LinkClient.getInstance().getConnectStatus()));
        return main;
    }

    static void closeApp() throws Exception {
        if (link != null) {
            link.destroy();
            link = null;
            assertTrue(TestServer.waitFor(() -> !LinkClient.getInstance().getConnectStatus()));
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        screens.clear();
        LinkQueue.INSTANCE.clear();
    }

    /** Builds the screen that from has just started. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The contact's row opens the chat; the message's row (its avatar or its content) opens details. */
    static FlyFriendDetailsActivity openDetails(FlyMainActivity main, String contact, String message, int tap) throws Exception {
        ListView contacts = main.findViewById(R.id.lvContact);
        assertTrue(TestServer.waitFor(() -> row(contacts, contact) != null));
        row(contacts, contact).performClick();
        FlyChatActivity chat = follow(main, FlyChatActivity.class);
        ListView list = chat.findViewById(R.id.lv_chat);
        assertTrue(TestServer.waitFor(() -> row(list, message) != null));
        row(list, message).findViewById(tap).performClick();
        return follow(chat, FlyFriendDetailsActivity.class);
    }

    /** Picks an item of the details screen's menu. */
    static void menu(Activity details, int item) {
        details.findViewById(R.id.iv_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** The row of the list whose texts contain text, or null. */
    static View row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** Taps the view under root showing text (a dialog's button); answers whether there was one. */
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** All visible texts of a view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
