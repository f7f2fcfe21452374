/*
 * Tests that drive the privacy screens through Robolectric against a `TestServer`, which is
 * started before each test and stopped after it. The first test uses three accounts and makes two
 * of them friends. It limits the phone number to one picked contact, flips the row-6 switch and
 * saves, then checks what each other account sees on the details screen and in a phone search. The
 * second test switches the app through three languages. After each switch it checks that the
 * privacy list still shows the server's default values for a fresh account. `rowValue` and
 * `details` read values from the screens once pending UI work has run.
 */
package com.ixsazo.yxchat.settings;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.settings.SettingsScreens.follow;
import static com.ixsazo.yxchat.settings.SettingsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.PrivacyAddSpecialActivity;
import com.ixsazo.yxchat.master.activity.PrivacyPermissionActivity;
import com.ixsazo.yxchat.master.activity.PrivacySetActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.utils.ChangeLanguageUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Privacy rules set on the privacy screens and kept by the server for other users. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PrivacyTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop();
    }

    @Test
    public void phoneShownOnlyToTheAllowedContactAndNotFoundBySearch() throws Exception {
        // The account signed in last is the one the screens run as; later `signIn` calls switch to
        // the other accounts to view this one.
        final LoginInfoModel friend = TestServer.signIn("13900000022");
        TestServer.signIn("13900000023");
        final LoginInfoModel me = TestServer.signIn("13900000021");
        TestServer.server.makeFriends(me.getUserInfo().getUid(), friend.getUserInfo().getUid());
        FlyMainActivity main = SettingsScreens.settingsTab().get();
        // Waits until the friendship reaches the local contact store, so the contact picker later
        // offers exactly one contact.
        assertTrue(waitFor(() -> DataBaseManager.getInstance().getContacts().size() == 1));

        final PrivacyPermissionActivity privacy = SettingsScreens.openRow(main, R.string.privacy_setting, PrivacyPermissionActivity.class);
        final ListView rows = privacy.findViewById(R.id.lv_pravicy);
        // Waiting for row 3 to read "friends" means the server's values have filled the list
        // before any row is tapped.
        assertTrue(waitFor(() -> privacy.getString(R.string.privacy_friend).equals(rowValue(rows, 3))));
        rows.getChildAt(3).findViewById(R.id.rt_content).performClick();
        ActivityController<PrivacySetActivity> setController = SettingsScreens.controller(privacy, PrivacySetActivity.class).setup();
        final PrivacySetActivity phone = setController.get();
        // This rule screen hides the "all" choice, leaving none and allow.
        assertEquals(View.GONE, phone.findViewById(R.id.rt_all).getVisibility());
        phone.findViewById(R.id.rt_none).performClick();
        // Choosing none first sets the base rule; the allow row then starts the contact picker for
        // a result.
        phone.findViewById(R.id.rt_allow).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(phone).getNextStartedActivityForResult();
        PrivacyAddSpecialActivity special = Robolectric.buildActivity(PrivacyAddSpecialActivity.class, pick.intent).setup().get();
        ListView contacts = special.findViewById(R.id.list);
        assertEquals(1, contacts.getAdapter().getCount());
        shadowOf(contacts).performItemClick(0);
        special.findViewById(R.id.img_right).performClick();
        // The picker's result is handed back by hand, since each screen here is built separately
        // rather than started by the system.
        shadowOf(phone).receiveResult(pick.intent, shadowOf(special).getResultCode(), shadowOf(special).getResultIntent());
        // One picked contact gives the count string formatted with "1".
        assertEquals(phone.getString(R.string.privacy_special_users, "1"), text(phone, R.id.tv_allow));
        phone.findViewById(R.id.txt_right).performClick();
        assertTrue(waitFor(() -> phone.getString(R.string.qr_code_save_success).equals(ShadowToast.getTextOfLatestToast())));
        // After saving, the row shows only the base rule, none, not the allowed exception.
        assertEquals(phone.getString(R.string.privacy_none), rowValue(rows, 3));

        rows.getChildAt(6).findViewById(R.id.switch_btn).performClick();
        privacy.findViewById(R.id.txt_right).performClick();
        // Clearing the earlier save toast makes the wait below pass only on a toast raised after
        // this second save.
        ShadowToast.reset();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));

        TestServer.signIn("13900000022");
        // The allowed friend sees the number with its area code in parentheses.
        assertEquals("(86)13900000021", text(details(me), R.id.tv_phone));
        TestServer.signIn("13900000023");
        assertEquals("", text(details(me), R.id.tv_phone));
        FlyMainActivity other = SettingsScreens.settingsTab().get();
        other.findViewById(R.id.rt_message).performClick();
        EditText search = other.findViewById(R.id.sv_search);
        // The search box is made visible by hand before text and the send action are fed to it.
        search.setVisibility(View.VISIBLE);
        search.setText("13900000021");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // After the row-6 change, searching by the first account's phone is expected to find no
        // one.
        assertTrue(waitFor(() -> other.getString(R.string.search_none).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The rows are told apart by their titles, so each language needs distinct ones. */
    @Test
    public void privacyRowsShowTheServersValuesInEveryLanguage() throws Exception {
        // A fresh account, so the rows checked below hold the server's defaults.
        TestServer.signIn("13900000024");
        ActivityController<FlyMainActivity> main = SettingsScreens.settingsTab();
        for (Locale language : new Locale[]{Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH}) {
            // As ChangeLanguageActivity switches it.
            ChangeLanguageUtils.changeAppLanguage(language);
            // The language event makes the main screen rebuild itself; idling then lets that
            // rebuild run.
            EventBus.getDefault().post(new CommentEvent(CommentEvent.CHANGE_LANGUAGE));
            ShadowLooper.idleMainLooper();
            // The rebuilt main screen opens on the chats tab.
            main.get().findViewById(R.id.rt_setting).performClick();
            ShadowLooper.idleMainLooper();
            final PrivacyPermissionActivity privacy = SettingsScreens.openRow(main.get(), R.string.privacy_setting, PrivacyPermissionActivity.class);
            final ListView rows = privacy.findViewById(R.id.lv_pravicy);
            // The locale is the failure message, so a failure names the language whose rows went
            // wrong.
            assertTrue(language.toString(), waitFor(() -> privacy.getString(R.string.privacy_friend).equals(rowValue(rows, 3))));
            assertEquals(privacy.getString(R.string.privacy_all), rowValue(rows, 4));
            assertTrue(((CompoundButton) rows.getChildAt(5).findViewById(R.id.switch_btn)).isChecked());
            assertTrue(((CompoundButton) rows.getChildAt(6).findViewById(R.id.switch_btn)).isChecked());
        }
    }

    /**
     * Idles the main looper before each read so pending list updates are laid out; `waitFor` calls
     * it repeatedly until the server's values land.
     */
    private static String rowValue(ListView rows, int position) {
        ShadowLooper.idleMainLooper();
        return ((TextView) rows.getChildAt(position).findViewById(R.id.tv_right)).getText().toString();
    }

    /** Another user's view of me: the details screen, filled from the server. */
    private static Activity details(LoginInfoModel me) throws Exception {
        // The uid is passed as a string under `GROUP_ID`. The wait for a non-empty name means the
        // server's reply has filled the screen before the caller reads other fields from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyFriendDetailsActivity.class)
                .putExtra("GROUP_ID", String.valueOf(me.getUserInfo().getUid()));
        final FlyFriendDetailsActivity details = Robolectric.buildActivity(FlyFriendDetailsActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> !text(details, R.id.tv_name).isEmpty()));
        return details;
    }
}
