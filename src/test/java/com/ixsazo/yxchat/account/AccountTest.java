/*
 * Drives the account screens end to end under Robolectric, against a TestServer that setUp starts
 * and tearDown stops. The flows covered are sign-up with image and SMS codes, SMS and password
 * login, password change, an ended token, logout, and a request that gets no answer. Each test
 * clicks views and types into fields, then polls with waitFor until the server's reply shows up as
 * a visible view, a toast or a started activity. The private helpers share the navigation:
 * openSignUp and openPasswordLogin leave the login screen, fill writes into FlyInputView fields,
 * confirm presses OK on the latest alert, and started and next wait for whatever screen an
 * activity launches. Each test uses a different phone number.
 */
package com.ixsazo.yxchat.account;

import static com.ixsazo.yxchat.FirstScreensTest.follow;
import static com.ixsazo.yxchat.FirstScreensTest.launch;
import static com.ixsazo.yxchat.TestServer.server;
import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixsazo.yxchat.FirstScreensTest;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.EditUserInfoActivity;
import com.ixsazo.yxchat.master.activity.AccountShowActivity;
import com.ixsazo.yxchat.master.activity.FlyLoginActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.FlyRegisterActivity;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.master.activity.SMSVerifyActivity;
import com.ixsazo.yxchat.master.activity.SettingChangePassActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.view.FlyInputView;
import com.ixsazo.yxchat.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** Signing up, in and out, and changing the password, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        FirstScreensTest.skipGuide();
        FirstScreensTest.consent();
    }

    @After
    public void tearDown() throws Exception {
        // unansweredRequestShowsFailureAndDropsSpinner already stops the server itself, so in that
        // test tearDown stops it a second time.
        TestServer.stop();
    }

    @Test
    public void newNumberSignsUpWithPasswordAvatarAndName() throws Exception {
        // openSignUp returns with the phone and the correct image code entered and Next pressed;
        // the alert that follows must be confirmed before the SMS step appears.
        FlyRegisterActivity reg = openSignUp(launch(LoginRegisterActivity.class), "13700000001");
        confirm();
        // The SMS step is a view inside the same sign-up activity, so it is waited for by
        // visibility and not by a started activity.
        assertTrue(waitFor(() -> reg.findViewById(R.id.llVerify).isShown()));
        ((EditText) reg.findViewById(R.id.etMsgCode)).setText(server.lastCode("13700000001"));
        // The code typed just above is the one the server last issued for this number, read back
        // through lastCode.
        reg.findViewById(R.id.btnMsgNext).performClick();
        // Both password fields get the same value; btnLogin on this screen submits them and leads
        // to the profile step llSetInfo.
        fill(reg, R.id.inputPassward, "secret1");
        fill(reg, R.id.inputPasswardSure, "secret1");
        reg.findViewById(R.id.btnLogin).performClick();
        assertTrue(waitFor(() -> reg.findViewById(R.id.llSetInfo).isShown()));
        // The settings file keeps no password in plain text.
        assertFalse(reg.getSharedPreferences("yxchat_share_data", 0).getAll().containsValue("secret1"));
        // A picture from the gallery, cropped, becomes the avatar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage read permission is granted before the avatar is tapped; the dialog's empty_chat
        // entry then starts the pick that is answered below.
        reg.findViewById(R.id.ivHeader).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.empty_chat).performClick();
        // The first started-for-result intent is the picker; it is answered with a media content
        // URI.
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Answering the pick makes the screen request a crop, and that crop's EXTRA_OUTPUT names
        // the file the screen will read.
        ShadowActivity.IntentForResult crop = shadowOf(reg).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 240x240 JPEG is written to the crop's output path before the crop result arrives, so
        // there is an image at that path to upload.
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(reg).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload counts as done once the local user info holds a non-empty avatar.
        assertTrue(waitFor(() -> !TextUtils.isEmpty(UCManager.getInstance().getUserInfo().getAvatar())));
        // The picker's and the crop's requests, answered above, leave the screen's started list.
        while (shadowOf(reg).getNextStartedActivity() != null) {
            // Draining these intents before btnGo means started(reg) below returns the main screen
            // and not the picker or crop intent.
            ShadowLooper.idleMainLooper();
        }
        ((EditText) reg.findViewById(R.id.etNickname)).setText("Alice");
        reg.findViewById(R.id.btnGo).performClick();

        assertEquals(FlyMainActivity.class.getName(), started(reg).getComponent().getClassName());
        assertEquals("Alice", UCManager.getInstance().getUserInfo().getUsername());
        // The profile is read back from the server with the signed-in token and uid, so the check
        // covers what was stored and not only local state.
        JsonObject stored = TestServer.post("user/userInfo", "tokenId", UCManager.getInstance().getTokenId(),
                "uid", String.valueOf(UCManager.getInstance().getUserId()));
        assertEquals("Alice", stored.get("username").getAsString());
        // The server's avatar must equal the one the client holds after the upload.
        assertEquals(UCManager.getInstance().getUserInfo().getAvatar(), stored.get("avatar").getAsString());
    }

    @Test
    public void smsCodeLogsInOnlyWithTheLatestCode() throws Exception {
        LoginRegisterActivity login = launch(LoginRegisterActivity.class);
        ((EditText) login.findViewById(R.id.etInput)).setText("13700000002");
        // Next with a phone number brings up an alert, and it must be confirmed before the SMS
        // screen starts.
        login.findViewById(R.id.btn_next).performClick();
        confirm();
        SMSVerifyActivity sms = follow(login, SMSVerifyActivity.class);
        // Sending runs off the test thread, so the test waits until the server has issued a code
        // for this number.
        assertTrue(waitFor(() -> server.lastCode("13700000002") != null));
        String first = server.lastCode("13700000002");
        String refused = sms.getString(R.string.code_60001);
        // The wrong code is the issued one plus one, modulo a million and padded to six digits, so
        // it always differs: 123456 gives 123457 and 999999 wraps to 000000.
        enterCode(sms, String.format("%06d", (Integer.parseInt(first) + 1) % 1000000));
        assertTrue(waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));

        // Clearing the toast makes the next wait see only a toast raised after the resend.
        ShadowToast.reset();
        sms.findViewById(R.id.tv_resend).performClick();
        // After resend, the latest code must differ from the first before the old code is tried.
        assertTrue(waitFor(() -> !first.equals(server.lastCode("13700000002"))));
        enterCode(sms, first);
        assertTrue(waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(sms).getNextStartedActivity());

        // Only the newest code reaches the main screen and leaves a token.
        enterCode(sms, server.lastCode("13700000002"));
        assertEquals(FlyMainActivity.class.getName(), started(sms).getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(UCManager.getInstance().getTokenId()));
    }

    @Test
    public void signUpRefusesRegisteredNumberAndWrongImageCode() throws Exception {
        // The number is registered beforehand, so sign-up with it must end in the
        // register_acccount_isexist toast.
        TestServer.account("13700000003", "secret1");
        FlyRegisterActivity reg = openSignUp(launch(LoginRegisterActivity.class), "13700000003");
        String taken = reg.getString(R.string.register_acccount_isexist);
        assertTrue(waitFor(() -> taken.equals(ShadowToast.getTextOfLatestToast())));

        // The server's current image code for this install is shifted by one modulo 10000 and
        // padded to four digits, so 0042 becomes 0043 and 9999 becomes 0000; it never matches.
        String image = server.captcha(CommonUtils.getInstallIMEI());
        fill(reg, R.id.inputPhone, "13700000009");
        ((EditText) reg.findViewById(R.id.image_verify_code)).setText(String.format("%04d", (Integer.parseInt(image) + 1) % 10000));
        reg.findViewById(R.id.btnNext).performClick();
        confirm();
        String wrongImage = reg.getString(R.string.code_60003);
        assertTrue(waitFor(() -> wrongImage.equals(ShadowToast.getTextOfLatestToast())));
        // With the image code refused, no SMS code was issued for the new number.
        assertNull(server.lastCode("13700000009"));
    }

    @Test
    public void passwordLogsInAndWrongOneIsRefused() throws Exception {
        TestServer.account("13700000004", "secret1");
        FlyLoginActivity pass = openPasswordLogin(launch(LoginRegisterActivity.class));
        String refused = pass.getString(R.string.code_60002);
        logIn(pass, "13700000004", "secret2");
        assertTrue(waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));

        // The same screen is reused: logIn overwrites both fields before clicking again.
        logIn(pass, "13700000004", "secret1");
        assertEquals(FlyMainActivity.class.getName(), started(pass).getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(UCManager.getInstance().getTokenId()));
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        TestServer.account("13700000005", "secret1");
        TestServer.signIn("13700000005");
        FlyMainActivity main = launch(FlyMainActivity.class);
        // The settings tab is opened first so that its list holds the account-safety row.
        main.findViewById(R.id.rt_setting).performClick();
        openRow(main.findViewById(R.id.lv_setting), main.getString(R.string.yx_account_safety));
        AccountShowActivity account = follow(main, AccountShowActivity.class);
        account.findViewById(R.id.rl_change_pass).performClick();
        SettingChangePassActivity change = follow(account, SettingChangePassActivity.class);
        fill(change, R.id.inputPassward, "secret9");
        fill(change, R.id.inputPasswardSure, "secret9");
        change.findViewById(R.id.btnLogin).performClick();

        // Saving the new password sends the app to the login screen; next waits for that start and
        // builds it.
        FlyLoginActivity pass = openPasswordLogin(next(change, LoginRegisterActivity.class));
        // The old password must now be refused with code_60002.
        logIn(pass, "13700000005", "secret1");
        String refused = pass.getString(R.string.code_60002);
        assertTrue(waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        logIn(pass, "13700000005", "secret9");
        assertEquals(FlyMainActivity.class.getName(), started(pass).getComponent().getClassName());
    }

    @Test
    public void expiredTokenLeadsToLogin() throws Exception {
        // The token from signIn is ended on the server through user/logout before the main screen
        // starts.
        String token = TestServer.signIn("13700000006").getTokenId();
        TestServer.post("user/logout", "tokenId", token);
        FlyMainActivity main = launch(FlyMainActivity.class);

        // Starting the main screen with the ended token leads to the login screen and clears the
        // local token.
        assertEquals(LoginRegisterActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(UCManager.getInstance().getTokenId()));
    }

    @Test
    public void logOutEndsTheSignIn() throws Exception {
        String token = TestServer.signIn("13700000007").getTokenId();
        FlyMainActivity main = launch(FlyMainActivity.class);
        main.findViewById(R.id.rt_setting).performClick();
        // rl_user_info on the settings tab opens the profile editor, where tv_exit logs out after
        // a confirmation.
        main.findViewById(R.id.rl_user_info).performClick();
        EditUserInfoActivity edit = follow(main, EditUserInfoActivity.class);
        edit.findViewById(R.id.tv_exit).performClick();
        confirm();

        assertEquals(LoginRegisterActivity.class.getName(), started(edit).getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(UCManager.getInstance().getTokenId()));
        // The old token is checked on the server directly: post must throw IllegalStateException
        // with 60000 in its message, and a normal return fails the test.
        try {
            TestServer.post("user/token", "tokenId", token);
            throw new AssertionError("token still valid");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("60000"));
        }
    }

    @Test
    public void unansweredRequestShowsFailureAndDropsSpinner() throws Exception {
        FlyLoginActivity pass = openPasswordLogin(launch(LoginRegisterActivity.class));
        // Stopping the server once the password screen is open leaves the login request
        // unanswered.
        TestServer.stop();
        logIn(pass, "13700000008", "secret1");
        // The progress dialog is showing right after the click, before any reply.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        String failed = pass.getString(R.string.code_default);
        assertTrue(waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        // After the code_default toast, the same latest dialog must be dismissed and no screen
        // started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(pass).getNextStartedActivity());
    }

    /** From the login screen to sign-up, the image code loaded; phone and image code entered, Next. */
    private static FlyRegisterActivity openSignUp(LoginRegisterActivity login, String phone) throws Exception {
        // txt_right on the login screen leads to sign-up.
        login.findViewById(R.id.txt_right).performClick();
        FlyRegisterActivity reg = follow(login, FlyRegisterActivity.class);
        ImageView image = reg.findViewById(R.id.iv_verify_code);
        // The captcha image must be shown before the server's current code for this install is
        // read and typed.
        assertTrue(waitFor(() -> image.getDrawable() != null));
        fill(reg, R.id.inputPhone, phone);
        ((EditText) reg.findViewById(R.id.image_verify_code)).setText(server.captcha(CommonUtils.getInstallIMEI()));
        reg.findViewById(R.id.btnNext).performClick();
        return reg;
    }

    /**
     * Builds each adapter row fresh with getView and clicks rt_bg in the first row whose tv_title
     * text equals title; if no row matches, it fails with an AssertionError. The rows built here
     * are not attached to the list.
     */
    private static void openRow(ListView rows, String title) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.findViewById(R.id.rt_bg).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * tvPassLogin switches from the login screen to the password login screen.
     */
    private static FlyLoginActivity openPasswordLogin(LoginRegisterActivity login) {
        login.findViewById(R.id.tvPassLogin).performClick();
        return follow(login, FlyLoginActivity.class);
    }

    private static void logIn(FlyLoginActivity pass, String phone, String password) {
        fill(pass, R.id.inputPhone, phone);
        fill(pass, R.id.inputPassward, password);
        pass.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Sets the text of the EditText inside a FlyInputView; the view found by inputId must be a
     * FlyInputView or the cast fails.
     */
    private static void fill(Activity screen, int inputId, String text) {
        ((FlyInputView) screen.findViewById(inputId)).getEtInput().setText(text);
    }

    /**
     * The code goes into child index 1 of verifyInputView, which must be an EditText.
     */
    private static void enterCode(SMSVerifyActivity sms, String code) {
        ViewGroup input = sms.findViewById(R.id.verifyInputView);
        ((EditText) input.getChildAt(1)).setText(code);
    }

    /** Presses OK on the alert that shows up. */
    private static void confirm() throws Exception {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button posted before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Waits until from starts a screen; answers its intent. */
    private static Intent started(Activity from) throws Exception {
        // Peeking while waiting leaves the intent in place, then getNextStartedActivity removes
        // it, so a second call on the same activity gets the next intent.
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits until from starts the expected screen; builds it. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // Waits for a started intent but leaves it queued, so follow consumes it and builds the
        // screen.
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        return follow(from, expected);
    }
}
