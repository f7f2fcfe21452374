/*
 * Tests that edit a profile from the settings tab and check the results on the profile screen, to
 * another account, and in the server's user data. The first test changes sex, birthday, signature,
 * account name, area and nickname in turn. Each change goes through its own dialog or screen, and
 * the test waits for that save before going on. The second test picks an avatar from the gallery,
 * returns a cropped JPEG, and checks that the uploaded URL serves an image. It then checks that
 * taking a photo requests the camera permission. A `TestServer` is started and stopped around each
 * test.
 */
package com.ixsazo.yxchat.settings;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.settings.SettingsScreens.follow;
import static com.ixsazo.yxchat.settings.SettingsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.ChangeAccountNameActivity;
import com.ixsazo.yxchat.activity.EditUserInfoActivity;
import com.ixsazo.yxchat.activity.QRCodeActivity;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.SelectCountryAreaActivity;
import com.ixsazo.yxchat.master.activity.SignatureActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import java.io.FileOutputStream;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Editing one's profile from the settings tab; the changes show to another user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.stop();
    }

    @Test
    public void profileEditsShowOnProfileAndToOthers() throws Exception {
        final LoginInfoModel me = TestServer.signIn("13900000011");
        ActivityController<FlyMainActivity> tab = SettingsScreens.settingsTab();
        FlyMainActivity main = tab.get();
        main.findViewById(R.id.rl_user_info).performClick();
        ActivityController<EditUserInfoActivity> controller = SettingsScreens.controller(main, EditUserInfoActivity.class).setup();
        final EditUserInfoActivity profile = controller.get();

        profile.findViewById(R.id.rt_sex).performClick();
        // The `empty_chat` view in the sex dialog is the choice that stores sex 2, which the
        // profile later shows as female.
        ShadowDialog.getLatestDialog().findViewById(R.id.empty_chat).performClick();
        assertTrue(waitFor(() -> UCManager.getInstance().getUserInfo().getSex() == 2));

        profile.findViewById(R.id.rt_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePicker` months count from zero, so month 4 is May and the stored birthday becomes
        // "1990-05-17".
        picker.getDatePicker().updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "1990-05-17".equals(UCManager.getInstance().getUserInfo().getBirthDay())));

        profile.findViewById(R.id.rt_signature).performClick();
        final SignatureActivity signature = follow(profile, SignatureActivity.class);
        ((EditText) signature.findViewById(R.id.et_signature)).setText("  Out hiking  ");
        signature.findViewById(R.id.txt_right).performClick();
        // The signature screen finishing means the save was accepted.
        assertTrue(waitFor(signature::isFinishing));

        profile.findViewById(R.id.fm_setting_accountname).performClick();
        final ChangeAccountNameActivity accountName = follow(profile, ChangeAccountNameActivity.class);
        EditText etName = accountName.findViewById(R.id.et_name);
        etName.setText("alic");
        accountName.findViewById(R.id.txt_right).performClick();
        // "alic" is rejected with `tips_account_name_limit` and the screen stays open.
        assertEquals(accountName.getString(R.string.tips_account_name_limit), ShadowToast.getTextOfLatestToast());
        // Idling lets the previous tap's posted work finish before the next name is tried.
        ShadowLooper.idleMainLooper();
        etName.setText("1alice");
        accountName.findViewById(R.id.txt_right).performClick();
        // "1alice" is rejected with a different tip, `tips_account_name_limit3`.
        assertEquals(accountName.getString(R.string.tips_account_name_limit3), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        etName.setText("alice01");
        accountName.findViewById(R.id.txt_right).performClick();
        // "alice01" passes both checks and the screen closes.
        assertTrue(waitFor(accountName::isFinishing));

        profile.findViewById(R.id.rt_area).performClick();
        final SelectCountryAreaActivity area = follow(profile, SelectCountryAreaActivity.class);
        // Takes the list child at index 1 and keeps its text, so it can be compared with the
        // profile after the profile screen resumes.
        TextView firstArea = ((ListView) area.findViewById(R.id.areaLv)).getChildAt(1).findViewById(R.id.tvArea);
        String areaName = firstArea.getText().toString();
        firstArea.performClick();
        assertTrue(waitFor(area::isFinishing));

        profile.findViewById(R.id.rt_qrcode).performClick();
        QRCodeActivity qr = follow(profile, QRCodeActivity.class);
        assertTrue(qr.getWindow().getDecorView().isShown());

        // Pausing and resuming makes the profile screen refresh from the stored user before its
        // fields are read.
        controller.pause().resume();
        assertEquals(areaName, text(profile, R.id.tv_area));
        assertEquals(profile.getString(R.string.sex_select_female), text(profile, R.id.tv_setting_gender));
        assertEquals("1990-05-17", text(profile, R.id.tv_setting_birthday));
        assertEquals("Out hiking", text(profile, R.id.tv_signature_show));
        assertEquals("alice01", text(profile, R.id.tv_setting_accountname));

        profile.findViewById(R.id.fm_nick_name).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_edit)).setText(" Alice ");
        nameDialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(waitFor(profile::isFinishing));
        // Resuming the main screen refreshes its header, which must now show "Alice".
        tab.pause().resume();
        assertEquals("Alice", text(main, R.id.tv_name));

        // From here the second account is active, so both the details screen and the
        // `user/userInfo` query use its token to view the first account.
        TestServer.signIn("13900000012");
        Intent details = new Intent(RuntimeEnvironment.getApplication(), FlyFriendDetailsActivity.class)
                .putExtra("GROUP_ID", String.valueOf(me.getUserInfo().getUid()));
        final FlyFriendDetailsActivity seen = Robolectric.buildActivity(FlyFriendDetailsActivity.class, details).setup().get();
        assertTrue(waitFor(() -> "Alice".equals(text(seen, R.id.tv_name))));
        assertEquals("alice01", text(seen, R.id.tv_account_name));
        assertEquals("Out hiking", TestServer.post("user/userInfo", "tokenId", UCManager.getInstance().getTokenId(),
                "uid", String.valueOf(me.getUserInfo().getUid())).get("signature").getAsString());
    }

    @Test
    public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
        final LoginInfoModel me = TestServer.signIn("13900000013");
        // Granting storage read lets the gallery choice start the picker at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FlyMainActivity main = SettingsScreens.settingsTab().get();
        main.findViewById(R.id.rl_user_info).performClick();
        EditUserInfoActivity profile = follow(main, EditUserInfoActivity.class);

        profile.findViewById(R.id.iv_photo).performClick();
        // In the photo dialog, `empty_chat` is the gallery choice; it starts an `ACTION_PICK` for
        // a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.empty_chat).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("content://media/external/images/media/7", crop.intent.getData().toString());
        // The crop request names a file as its output. The test writes a 480 by 480 red JPEG at
        // quality 90 there, as the cropper would, and then reports success.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap cropped = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The avatar field fills only after the upload, so waiting for it to be non-empty waits
        // for the server.
        assertTrue(waitFor(() -> !UCManager.getInstance().getUserInfo().getAvatar().isEmpty()));
        String avatar = UCManager.getInstance().getUserInfo().getAvatar();
        assertTrue(avatar.startsWith(TestServer.server.getBaseUrl()));
        // Fetching the avatar URL must return a non-empty `image/jpeg` body; try-with-resources
        // closes the response.
        try (okhttp3.Response picture = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            assertEquals("image/jpeg", picture.header("Content-Type"));
            assertTrue(picture.body().bytes().length > 0);
        }
        // With storage granted and the camera not, taking a photo asks for the camera first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title).performClick();
        assertTrue(Arrays.asList(shadowOf(profile).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        TestServer.signIn("13900000014");
        // The second account reads the first account's avatar from the server and gets the same
        // URL.
        assertEquals(avatar, TestServer.post("user/userInfo", "tokenId", UCManager.getInstance().getTokenId(),
                "uid", String.valueOf(me.getUserInfo().getUid())).get("avatar").getAsString());
    }
}
