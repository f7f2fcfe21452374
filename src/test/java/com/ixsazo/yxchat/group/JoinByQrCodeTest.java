/*
 * Drives the join-by-QR flow through the app's screens against a TestServer, with Chats.closeApp
 * run before the server stops. Ann makes a group with bob and raises its rights, and the picture
 * on her group's QR screen is saved as a PNG in the cache directory. Dan signs in, opens the
 * scanner from the main screen's popup menu and picks that file instead of using the camera. The
 * scan alone must leave dan outside the group. Ann then accepts his request from her new-friends
 * list, the server lists dan as a member, and his link receives a type-11 message naming ann as
 * fromUid.
 */
package com.ixsazo.yxchat.group;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.NewFriendsListActivity;
import com.ixsazo.yxchat.activity.QRCodeActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyGroupDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.zbar.CaptureActivity;
import com.network.protocol.link.body.SendItalkMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A user joins a group by its QR code; with review on, the owner lets them in from new friends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoinByQrCodeTest {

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
    public void scannedCodeAsksToJoinAndTheOwnerLetsIn() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel dan = Chats.user("13800000004");
        long gid = GroupSteps.makeGroup(ann, "Team", bob);
        // 0x97F | 0x2000 is 0x297F (10623). Under this value, the assertions below show that a
        // scan leaves dan outside until ann accepts him.
        assertEquals(0, GroupSteps.sendJson("PUT", "group/" + gid + "/rights", ann, "{\"rights\":" + (0x97F | 0x2000) + "}"));

        FlyGroupDetailsActivity details = GroupSteps.openDetails(Chats.signInAs(ann), "Team");
        details.findViewById(R.id.rt_code).performClick();
        QRCodeActivity code = Chats.follow(details, QRCodeActivity.class);
        // This is the bitmap the QR screen renders. The class's NATIVE graphics mode gives it real
        // pixels, and the scanner needs those pixels to read a code back from the saved file.
        Bitmap shown = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.er_wei_ma)).getDrawable()).getBitmap();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group-code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        FlyMainActivity main = Chats.signInAs(dan);
        // The camera permission is granted before the scanner opens, as a user would grant it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.img_right).performClick();
        // The popup's content is a LinearLayout, and its third child starts CaptureActivity, which
        // the next lines follow.
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(2).performClick();
        CaptureActivity scan = Chats.follow(main, CaptureActivity.class);
        scan.findViewById(R.id.tv_capture_pick).performClick();
        // Robolectric does not run the picker, so the test answers the pick request itself with
        // the saved PNG's file Uri. The scanner then reads it and finishes.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertTrue(waitFor(() -> scan.isFinishing()));
        // The toast and the missing uid in the member list together show that the scan sent a
        // request rather than adding dan at once.
        assertEquals(scan.getString(R.string.code_scan_toast_hint2), ShadowToast.getTextOfLatestToast());
        assertFalse(members(ann, gid).contains("\"uid\":" + Chats.uid(dan)));

        // Signing in again switches the app to ann. Her new-friends screen lists dan's request
        // under his phone number, and txt_add accepts it.
        main = Chats.signInAs(ann);
        main.findViewById(R.id.layout_addfriend).performClick();
        NewFriendsListActivity requests = Chats.follow(main, NewFriendsListActivity.class);
        ListView list = requests.findViewById(R.id.listview);
        assertTrue(waitFor(() -> Chats.row(list, "13800000004") != null));
        Chats.row(list, "13800000004").findViewById(R.id.txt_add).performClick();
        // Acceptance is checked on the server, polling until fetchMembers includes dan's uid.
        assertTrue(waitFor(() -> members(ann, gid).contains("\"uid\":" + Chats.uid(dan))));

        // Dan's link opens only after he is let in. The first message it receives must be the
        // type-11 notice, with fromType 1 and ann as fromUid.
        try (Chats.Peer danLink = new Chats.Peer(dan)) {
            SendItalkMessage.ItalkMessage joined = danLink.receive();
            assertEquals(11, joined.getMsgType());
            JsonObject content = JsonParser.parseString(joined.getContent()).getAsJsonObject();
            assertEquals(1, content.get("fromType").getAsInt());
            assertEquals(Chats.uid(ann), content.get("fromUid").getAsLong());
        }
    }

    /**
     * Returns the fetchMembers data as JSON text, so callers test membership by searching for a
     * "uid": entry.
     */
    private static String members(LoginInfoModel member, long gid) throws Exception {
        return TestServer.post("group/fetchMembers", "tokenId", member.getTokenId(), "groupId", String.valueOf(gid)).toString();
    }
}
