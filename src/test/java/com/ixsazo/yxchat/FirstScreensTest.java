/*
 * Drives the first-run screens under Robolectric: each test seeds shared preferences, runs
 * LauncherActivity through launch, then moves from screen to screen with follow, which builds
 * whatever activity the previous screen started. Two stored values decide where the launcher goes
 * and what the login screen shows. A feature_version of 1 skips the guide (skipGuide), and a
 * yxchat_service_show of 1 keeps the consent dialog away (consent). Dialogs, toasts and started
 * intents are read through Robolectric shadows, and tests idle the main looper before checking
 * results that come from posted work.
 */
package com.ixsazo.yxchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.ixsazo.yxchat.master.activity.FeedbackActivity;
import com.ixsazo.yxchat.master.activity.FlyCountryActivity;
import com.ixsazo.yxchat.master.activity.FlyLoginActivity;
import com.ixsazo.yxchat.master.activity.GuideActivity;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.master.activity.SMSVerifyActivity;
import com.ixsazo.yxchat.master.activity.ServiceAgreementActivity;
import com.ixsazo.yxchat.master.view.FlyInputView;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.view.dialog.FirstServiceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The screens a new user meets, each reached from the launcher as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreensTest {

    /** Runs the launcher and builds the screen it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Class<T> expected) {
        // setup() takes the launcher through create, start and resume, so an activity it starts
        // during any of these is already recorded as its next started one.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The launcher must finish as it hands over, so it does not stay underneath the screen it
        // opened.
        assertTrue(launcher.isFinishing());
        // Building the new screen from the launcher's own intent keeps any extras the launcher put
        // in it.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Like launch, but starting from a screen that is already built; getNextStartedActivity
     * removes the intent it returns, so repeated calls on one screen see its starts in order.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Stores the value that the consent dialog's agree button stores (see
     * consentIsAskedUntilAgreed), so LoginRegisterActivity opens without the dialog.
     */
    public static void consent() {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "yxchat_service_show", 1);
    }

    /**
     * Stores the value that the guide's start button stores, so the launcher goes straight to
     * LoginRegisterActivity.
     */
    public static void skipGuide() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("feature_version", 1).commit();
    }

    @Test
    public void firstRunShowsGuideThenLogin() {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        ImageView frame = guide.findViewById(R.id.iv_animation);

        // Moving to the second page starts its frame animation at a1_1; two seconds of main-looper
        // time later it must show a1_23.
        pager.setCurrentItem(1);
        int start = shadowOf(frame.getDrawable()).getCreatedFromResId();
        assertEquals(R.drawable.a1_1, start);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(R.drawable.a1_23, shadowOf(frame.getDrawable()).getCreatedFromResId());

        // The start button must record feature_version 1, finish the guide and open the login
        // screen.
        guide.findViewById(R.id.tv_start).performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(guide).getInt("feature_version", 0));
        assertTrue(guide.isFinishing());
        follow(guide, LoginRegisterActivity.class);

        // With feature_version now stored, a second launch must go straight to the login screen;
        // launch asserts that class.
        launch(LoginRegisterActivity.class);
    }

    @Test
    public void consentIsAskedUntilAgreed() {
        skipGuide();
        LoginRegisterActivity login = launch(LoginRegisterActivity.class);
        // With the guide skipped and no consent stored, the login screen shows the consent dialog
        // as soon as it is set up.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof FirstServiceDialog && consent.isShowing());

        // Cancelling does not dismiss consent; it raises an alert, and after its positive button
        // the consent dialog is still showing and nothing is stored.
        consent.findViewById(R.id.tv_cancel).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(consent.isShowing());
        assertEquals(0, (int) SharedPreferencesUtils.getParam(login, "yxchat_service_show", 0));

        // Agreeing stores 1 under yxchat_service_show.
        consent.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, (int) SharedPreferencesUtils.getParam(login, "yxchat_service_show", 0));
        // Clearing the shadow's record of dialogs makes the null check below apply to the second
        // launch only.
        ShadowDialog.reset();
        launch(LoginRegisterActivity.class);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        skipGuide();
        consent();
        LoginRegisterActivity login = launch(LoginRegisterActivity.class);
        TextView agreement = login.findViewById(R.id.tv_agreement);
        // The privacy link must open the agreement page with html_type 1, and the
        // service-agreement link must open it with html_type 0; the default of -1 makes a missing
        // extra fail the check.
        clickSpan(agreement, login.getString(R.string.yx_service_privacy));
        assertEquals(1, follow(login, ServiceAgreementActivity.class).getIntent().getIntExtra("html_type", -1));
        clickSpan(agreement, login.getString(R.string.setting_service_agrement));
        assertEquals(0, follow(login, ServiceAgreementActivity.class).getIntent().getIntExtra("html_type", -1));
    }

    private static void clickSpan(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        // Finds the link's words in the displayed text and requires exactly one clickable span
        // over them, so a click cannot land on a neighbouring link.
        int at = spanned.toString().indexOf(text);
        ClickableSpan[] spans = spanned.getSpans(at, at + text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(view);
        // Runs whatever the click posted before the caller looks for the started activity.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void countryIsPickedAndPhoneConfirmed() {
        skipGuide();
        consent();
        LoginRegisterActivity login = launch(LoginRegisterActivity.class);
        // With no phone number entered, next only shows the missing-number toast.
        login.findViewById(R.id.btn_next).performClick();
        assertEquals(login.getString(R.string.login_mobile_none), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.rtCountry).performClick();
        FlyCountryActivity countries = follow(login, FlyCountryActivity.class);
        ListView list = countries.findViewById(R.id.lv_fly_country);
        int rows = list.getAdapter().getCount();
        ((EditText) countries.findViewById(R.id.et_fly_country_search)).setText("+44");
        // Idling lets the search filter run before the row count is compared with the unfiltered
        // count taken above.
        ShadowLooper.idleMainLooper();
        assertTrue(list.getAdapter().getCount() < rows);
        // Picking the first filtered row must finish the picker with the code and the country name
        // as its result.
        shadowOf(list).performItemClick(0);
        assertTrue(countries.isFinishing());
        Intent result = shadowOf(countries).getResultIntent();
        assertEquals("+44", result.getStringExtra("countryNumber"));
        // Robolectric does not hand the result back by itself, so it is delivered to the login
        // screen here; the screen then shows the code and the country name.
        shadowOf(login).receiveResult(new Intent(login, FlyCountryActivity.class), Activity.RESULT_OK, result);
        assertEquals("+44", ((TextView) login.findViewById(R.id.tvCountryCode)).getText().toString());
        assertEquals(result.getStringExtra("countryName"), ((TextView) login.findViewById(R.id.tvCountry)).getText().toString());

        ((EditText) login.findViewById(R.id.etInput)).setText("7700900123");
        // Next with a number shows a confirmation whose message joins the code and the number: +44
        // and 7700900123 give +447700900123.
        login.findViewById(R.id.btn_next).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("+447700900123"));
        // Confirming opens SMSVerifyActivity with the number and the area code as separate extras.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent sms = shadowOf(login).getNextStartedActivity();
        assertEquals(SMSVerifyActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("7700900123", sms.getStringExtra("phoneNum"));
        assertEquals("+44", sms.getStringExtra("areaCode"));
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndFillsTheAccount() {
        skipGuide();
        consent();
        // A stored login_account must be filled into the password screen's phone field.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "login_account", "13900001111");
        LoginRegisterActivity login = launch(LoginRegisterActivity.class);
        login.findViewById(R.id.tvPassLogin).performClick();
        FlyLoginActivity passLogin = follow(login, FlyLoginActivity.class);
        FlyInputView phone = passLogin.findViewById(R.id.inputPhone);
        assertEquals("13900001111", phone.getEtInput().getText().toString());

        // With the phone filled and no password, the password toast shows; with both fields empty,
        // the phone toast shows, so the phone is checked first.
        passLogin.findViewById(R.id.btnLogin).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        phone.getEtInput().setText("");
        ShadowLooper.idleMainLooper();
        passLogin.findViewById(R.id.btnLogin).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refusal may leave the screen or start another.
        assertFalse(passLogin.isFinishing());
        assertEquals(null, shadowOf(passLogin).getNextStartedActivity());
    }

    @Test
    public void feedbackOpensFromBothLoginScreens() {
        skipGuide();
        consent();
        LoginRegisterActivity login = launch(LoginRegisterActivity.class);
        login.findViewById(R.id.tv_feedback).performClick();
        FeedbackActivity feedback = follow(login, FeedbackActivity.class);
        assertNotNull(feedback.findViewById(R.id.et_content));
        ShadowLooper.idleMainLooper();
        // The first follow already took the feedback intent, so the next follow sees only the
        // password screen's start.
        login.findViewById(R.id.tvPassLogin).performClick();
        FlyLoginActivity passLogin = follow(login, FlyLoginActivity.class);
        // The password screen has its own feedback link, which must open the same page.
        passLogin.findViewById(R.id.tv_feedback).performClick();
        follow(passLogin, FeedbackActivity.class);
    }
}
