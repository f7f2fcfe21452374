/*
 * Signs in two users, binds the link service for one, and uses the other's token to ask the test
 * server whether the first is online. Logging out through the profile screen must start the login
 * screen, clear the local token, turn the status offline and make the server refuse the old token.
 * Signing in again and binding a new service brings the status back online. status and envelope
 * call the server directly with OkHttp, outside the app.
 */
package com.ixsazo.yxchat.settings;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.settings.SettingsScreens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.EditUserInfoActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.network.link.LinkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Logging out from the profile ends the sign-in and its link; signing in again works. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop();
    }

    @Test
    public void logoutClosesTheLinkAndReturnsToLogin() throws Exception {
        // The second sign-in makes 13900000091 the app's current user; only the watcher's token is
        // kept.
        final String watcher = TestServer.signIn("13900000092").getTokenId();
        final LoginInfoModel me = TestServer.signIn("13900000091");
        ActivityController<FlyMainActivity> mainScreen = SettingsScreens.settingsTab();
        FlyMainActivity main = mainScreen.get();
        // What the system does for the main screen's bindService: create the link service and bind it.
        ServiceController<LinkService> link = Robolectric.buildService(LinkService.class).create();
        // After binding, the watcher must see the user online.
        link.get().onBind(new Intent(main, LinkService.class));
        assertTrue(waitFor(() -> "ONLINE".equals(status(watcher, me))));

        main.findViewById(R.id.rl_user_info).performClick();
        final EditUserInfoActivity profile = follow(main, EditUserInfoActivity.class);
        // The exit button asks for confirmation in an alert before logging out.
        profile.findViewById(R.id.tv_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null));
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(UCManager.getInstance().getTokenId()));
        // The server sees the user go offline after logout.
        assertTrue(waitFor(() -> "OFFLINE".equals(status(watcher, me))));
        // The login screen clears the task: the main screen goes, and with its binding the service.
        mainScreen.pause().stop().destroy();
        link.destroy();
        // The old token, posted to user/userInfo, now gets code 60000 back.
        assertEquals(60000, envelope("user/userInfo?tokenId=" + me.getTokenId() + "&uid=" + me.getUserInfo().getUid(), true).get("code").getAsInt());

        TestServer.signIn("13900000091");
        main = SettingsScreens.settingsTab().get();
        // A new service instance is bound, as the system would do for the new main screen.
        Robolectric.buildService(LinkService.class).create().get().onBind(new Intent(main, LinkService.class));
        assertTrue(waitFor(() -> "ONLINE".equals(status(watcher, me))));
    }

    /** me's online status as another user's app asks for it. */
    private static String status(String token, LoginInfoModel me) throws Exception {
        // Asks with the watcher's token; data.lineStatus holds the "ONLINE" or "OFFLINE" text the
        // test compares.
        JsonObject answer = envelope("friend/fetchUserStatus?tokenId=" + token + "&uid=" + me.getUserInfo().getUid(), false);
        return answer.getAsJsonObject("data").get("lineStatus").getAsString();
    }

    private static JsonObject envelope(String pathAndQuery, boolean post) throws Exception {
        // A GET unless post is set, which turns it into a POST with an empty body and no media
        // type.
        Request.Builder request = new Request.Builder().url(TestServer.server.getBaseUrl() + pathAndQuery);
        if (post) {
            request.post(okhttp3.RequestBody.create(null, new byte[0]));
        }
        // try-with-resources closes the response after its body is read and parsed as a JSON
        // object.
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
