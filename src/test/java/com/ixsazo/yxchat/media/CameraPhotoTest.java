/*
 * Drives the camera path end to end under Robolectric. Ann opens a chat with Bob, clicks the
 * second entry of the chat tool grid, captures in TakePicVideoActivity and hands the camera's
 * result intent back to the chat. The chat must then hold a type 2 message with status 4, and
 * Bob's chat must show a type 2 message whose thumbnail is the same file as the captured photo.
 * Each test starts a fresh TestServer with camera, audio and storage permissions granted, and
 * closes the app before stopping the server.
 */
package com.ixsazo.yxchat.media;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.TakePicVideoActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A photo taken on the camera screen is sent as a picture. */
@RunWith(RobolectricTestRunner.class)
public class CameraPhotoTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        // Granted on the application shadow before any activity opens, so the camera screen finds
        // the permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() throws Exception {
        // The app is closed while the server is still running, and only then is the server
        // stopped.
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void photoFromTheCameraIsSentAsAPicture() throws Exception {
        LoginInfoModel bob = Chats.user("13800000042");
        LoginInfoModel ann = Chats.user("13800000041");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));

        FlyChatActivity chat = Media.openChat(Chats.signInAs(ann), "13800000042");
        chat.findViewById(R.id.iv_chat_more).performClick();
        GridView tools = chat.findViewById(R.id.gvChatTool);
        tools.getAdapter().getView(1, null, tools).performClick();
        // The request is peeked, not consumed, so the same intent can be handed to receiveResult
        // later. Chats.follow then opens the activity it started.
        Intent request = shadowOf(chat).peekNextStartedActivityForResult().intent;
        TakePicVideoActivity camera = Chats.follow(chat, TakePicVideoActivity.class);
        // One click is enough: the camera screen finishes with RESULT_OK, and its "path" extra
        // names the photo file used in the final comparison.
        capture(camera.findViewById(R.id.jcameraview)).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        File photo = new File(result.getStringExtra("path"));

        // Robolectric does not route results back on its own, so the result is delivered to the
        // chat as if the camera had returned.
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, result);
        // The null check comes first because ofType can return null until the message appears.
        assertTrue(waitFor(() -> Media.ofType(chat, 2) != null && Media.ofType(chat, 2).getStatus() == 4));

        FlyChatActivity bobChat = Media.openChat(Chats.signInAs(bob), "13800000041");
        assertTrue(waitFor(() -> Media.ofType(bobChat, 2) != null && Media.sameFile(Media.ofType(bobChat, 2).getLocalthumburl(), photo)));
    }

    /** The camera view's capture button (the round one). */
    private static View capture(ViewGroup cameraView) {
        // Only direct children are scanned, and the first TextView whose text equals the constant
        // wins. If none matches, the AssertionError fails the test with a clear message.
        for (int i = 0; i < cameraView.getChildCount(); i++) {
            View child = cameraView.getChildAt(i);
            if (child instanceof TextView && "\u25CF".contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no capture button");
    }
}
