/*
 * Tests that a login answer saved through UCManager is the one the app reads back, that it keeps
 * later profile edits, and that the launcher picks its next screen from it. Each test signs in
 * through signIn, which parses and saves an answer. Then launch builds LauncherActivity and reads
 * which activity it started. UCManager.getInstance is shared between tests and helpers, so a later
 * signIn replaces what an earlier one saved.
 */
package com.ixsazo.yxchat.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixsazo.yxchat.LauncherActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login kept in the local store, and where the launcher sends the user by it. */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    /** Keeps a login answer for uid as the login screens do. */
    static void signIn(long uid) {
        // The answer uses single quotes and bare names, which Gson's fromJson from a string reads
        // leniently. Every field carries uid, so two sign-ins can be told apart. The port is 9000
        // + uid % 100: both 1001 and 5001 give 9001. The mobile for 1001 is "13900001001".
        String answer = "{tokenId:'token" + uid + "',fileAuthId:'file" + uid + "',userInfo:{uid:" + uid
                + ",username:'user" + uid + "',mobile:'1390000" + uid + "'},linkInfo:{authId:'auth" + uid
                + "',majorLinkIp:'127.0.0.1',majorLinkPort:" + (9000 + uid % 100) + "}}";
        UCManager.getInstance().saveLoginInfo(new Gson().fromJson(answer, LoginInfoModel.class));
    }

    private static String launch() {
        // feature_version is stored as 1 before the launcher is created, so its choice of screen
        // is made with that value in place. commit writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("feature_version", 1).commit();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The first intent the launcher started names the screen the user is sent to.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void savedLoginAnswersAfterRestartAndOpensMain() {
        // Uid 5001 signs in and then 1001. The token, file and auth ids read back as 1001's, so
        // the second answer replaced the first.
        signIn(5001);
        signIn(1001);
        UCManager uc = UCManager.getInstance();
        assertEquals(1001, uc.getUserId());
        assertEquals("token1001", uc.getTokenId());
        assertEquals("file1001", uc.getFileAuthId());
        assertEquals("auth1001", uc.getLinkServerInfo().getAuthId());
        assertEquals(9001, uc.getLinkServerInfo().getMajorLinkPort());

        UserInfoModel user = uc.getUserInfo();
        user.setUsername("Ann");
        user.setSignature("hello");
        uc.updateUserInfo(user);
        // The wallet id is written after the profile edit. The read-back shows it kept the new
        // name and signature, and the mobile still comes from the login answer.
        uc.updateUserInfoWallet("w-1");
        UserInfoModel stored = uc.getUserInfo();
        assertEquals("Ann", stored.getUsername());
        assertEquals("hello", stored.getSignature());
        assertEquals("13900001001", stored.getMobile());
        assertEquals("w-1", stored.getWalletId());

        assertEquals(FlyMainActivity.class.getName(), launch());
    }

    @Test
    public void clearedLoginLeavesNobodyAndOpensLogin() {
        signIn(1001);
        UCManager.getInstance().clearLoginInfo();
        UCManager uc = UCManager.getInstance();
        assertEquals(0, uc.getUserId());
        assertEquals("", uc.getTokenId());
        assertNull(uc.getUserInfo());
        assertNull(uc.getLinkServerInfo());
        assertEquals(LoginRegisterActivity.class.getName(), launch());
    }
}
