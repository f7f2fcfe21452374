/*
 * Drives the account security screen against the test server. One test changes the
 * offline-deletion period, checks that a newly opened screen shows it, then moves the account to a
 * new phone number through confirmation, number entry and an SMS code read back from the server.
 * The other deletes the account. Both end on the login screen with the stored token empty, and a
 * final sign-in shows whether the user id survived.
 */
package com.ixsazo.yxchat.settings;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.settings.SettingsScreens.follow;
import static com.ixsazo.yxchat.settings.SettingsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.master.activity.AccountShowActivity;
import com.ixsazo.yxchat.master.activity.ChangeAccountActivity;
import com.ixsazo.yxchat.master.activity.ConfirmChangeAccountActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.master.activity.SMSVerifyForChangeAccountActivity;
import com.ixsazo.yxchat.master.manager.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Account deletion after months offline, and moving the account to a new phone number. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop();
    }

    @Test
    public void offlineMonthsAreKeptAndPhoneNumberChangesBySmsCode() throws Exception {
        // The uid is kept to compare with the account reached at the end.
        long uid = TestServer.signIn("13900000061").getUserInfo().getUid();
        FlyMainActivity main = SettingsScreens.settingsTab().get();
        final AccountShowActivity account = SettingsScreens.openRow(main, R.string.yx_account_safety, AccountShowActivity.class);
        // Before any choice the screen shows the yearly label, which arrives asynchronously.
        assertTrue(waitFor(() -> account.getString(R.string.account_offline_year).equals(text(account, R.id.tv_account_offline))));
        account.findViewById(R.id.rl_account_offline).performClick();
        // The option dialog's "three" entry picks the new period.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_account_three).performClick();
        assertTrue(waitFor(() -> account.getString(R.string.account_offline_three).equals(text(account, R.id.tv_account_offline))));
        // A second instance of the screen must show the choice too, so it is stored and not only
        // shown by the first one.
        final AccountShowActivity reopened = SettingsScreens.openRow(main, R.string.yx_account_safety, AccountShowActivity.class);
        assertTrue(waitFor(() -> account.getString(R.string.account_offline_three).equals(text(reopened, R.id.tv_account_offline))));

        reopened.findViewById(R.id.rl_change_account).performClick();
        ConfirmChangeAccountActivity confirm = follow(reopened, ConfirmChangeAccountActivity.class);
        confirm.findViewById(R.id.tv_next).performClick();
        ChangeAccountActivity change = follow(confirm, ChangeAccountActivity.class);
        ((EditText) change.findViewById(R.id.etInput)).setText("13900000062");
        // Submitting the number asks for confirmation in an alert whose positive button continues.
        change.findViewById(R.id.txt_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button run, so the verification screen has been
        // started when follow looks for it.
        ShadowLooper.idleMainLooper();
        final SMSVerifyForChangeAccountActivity verify = follow(change, SMSVerifyForChangeAccountActivity.class);
        // The server issues a code for the new number; the test reads it there instead of
        // receiving an SMS.
        assertTrue(waitFor(() -> TestServer.server.lastCode("13900000062") != null));
        ((EditText) verify.findViewById(R.id.et_sms)).setText(TestServer.server.lastCode("13900000062"));
        // Typing the code is enough to submit it; no button is pressed before the login screen
        // starts.
        assertTrue(waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null));
        Intent login = shadowOf(verify).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        // The local sign-in is cleared once the number has changed.
        assertTrue(TextUtils.isEmpty(UCManager.getInstance().getTokenId()));
        LoginRegisterActivity loginScreen = Robolectric.buildActivity(LoginRegisterActivity.class, login).setup().get();
        // The login screen built from that intent comes filled in with the new number.
        assertEquals("13900000062", ((EditText) loginScreen.findViewById(R.id.etInput)).getText().toString());
        // Signing in with the new number reaches the same uid, so the account moved rather than a
        // new one being made.
        assertEquals(uid, TestServer.signIn("13900000062").getUserInfo().getUid());
    }

    @Test
    public void deletedAccountLeavesForTheLoginScreen() throws Exception {
        long uid = TestServer.signIn("13900000063").getUserInfo().getUid();
        FlyMainActivity main = SettingsScreens.settingsTab().get();
        AccountShowActivity account = SettingsScreens.openRow(main, R.string.yx_account_safety, AccountShowActivity.class);
        account.findViewById(R.id.rl_cancel_account).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The login screen starts asynchronously after the deletion is confirmed.
        assertTrue(waitFor(() -> shadowOf(account).peekNextStartedActivity() != null));
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        // The stored token is empty once the account is gone.
        assertTrue(TextUtils.isEmpty(UCManager.getInstance().getTokenId()));
        // The number signs up anew.
        assertNotEquals(uid, TestServer.signIn("13900000063").getUserInfo().getUid());
    }
}
