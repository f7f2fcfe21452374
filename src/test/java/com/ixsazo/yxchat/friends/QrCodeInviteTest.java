/*
 * Covers the QR code and invite entries of the add-friend screen. Ann's code is saved to the media
 * store, and the bitmap shown on screen is also written to a cache file. Bob then picks that file
 * from the capture screen, and the decoded code must open Ann's details with the add button.
 * Native graphics mode gives real bitmaps, so the PNG holds the drawn code. The invite test checks
 * only the chooser intent the screen starts.
 */
package com.ixsazo.yxchat.friends;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.activity.QRCodeActivity;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.InviteFriendActivity;
import com.ixsazo.yxchat.master.activity.SearchNetContactActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.zbar.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Jobs 5 and 6: my QR code, saved to the gallery and scanned from a saved picture by another user; inviting by the share sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeInviteTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @After
    public void stopServer() throws Exception {
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void myCodeScannedFromAPictureOpensMyDetails() throws Exception {
        LoginInfoModel bob = TestServer.signIn("13800000002");
        LoginInfoModel ann = TestServer.signIn("13800000001");
        SearchNetContactActivity search = Friends.addFriendScreen(Chats.signInAs(ann));
        search.findViewById(R.id.layout_QrCode).performClick();
        QRCodeActivity code = Chats.follow(search, QRCodeActivity.class);
        // The nickname shown is the number Ann signed in with.
        assertEquals("13800000001", ((TextView) code.findViewById(R.id.tv_nick_name)).getText().toString());
        code.findViewById(R.id.ll_save).performClick();
        // Advances the main looper by 500 ms so that delayed save work and its toast run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(code.getString(R.string.yx_save_code_success), ShadowToast.getTextOfLatestToast());
        // Any row returned by the external images query counts as the saved code.
        try (Cursor saved = code.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertTrue(saved.moveToFirst());
        }
        // The code is read back from the ImageView and written out as a PNG, so Bob can pick it as
        // a picture.
        Bitmap shown = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.er_wei_ma)).getDrawable()).getBitmap();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Camera permission is granted before the capture screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SearchNetContactActivity bobsSearch = Friends.addFriendScreen(Chats.signInAs(bob));
        bobsSearch.findViewById(R.id.layout_scan).performClick();
        CaptureActivity scan = Chats.follow(bobsSearch, CaptureActivity.class);
        scan.findViewById(R.id.tv_capture_pick).performClick();
        // The pick button starts a GET_CONTENT picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the picker with the file's URI, as a gallery app would.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Polls the started-activity queue: an intent with no component is the picker and is
        // removed, and the wait ends once an explicit intent, the next screen, is at the front.
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(scan).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(scan).getNextStartedActivity(); // the picker the user already answered
            }
            return next != null && next.getComponent() != null;
        }));
        FlyFriendDetailsActivity details = Chats.follow(scan, FlyFriendDetailsActivity.class);
        assertTrue(Chats.texts(details.findViewById(R.id.tv_name)).contains("13800000001"));
        // The add button shows that Bob and Ann are not friends.
        assertEquals(details.getString(R.string.yx_friend_detail_add), ((TextView) details.findViewById(R.id.btnSend)).getText().toString());
    }

    @Test
    public void inviteSharesTheDownloadLink() throws Exception {
        SearchNetContactActivity search = Friends.addFriendScreen(Chats.signInAs(TestServer.signIn("13800000001")));
        search.findViewById(R.id.layout_invitefriend).performClick();
        // The invite entry starts a chooser, not an activity of the app.
        Intent chooser = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the invite hint followed by the download path constant.
        assertEquals(search.getString(R.string.invite_friend_hint) + InviteFriendActivity.DOWN_SECRET_PATH,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
