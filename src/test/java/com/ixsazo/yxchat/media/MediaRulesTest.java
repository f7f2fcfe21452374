/*
 * Checks three rules that media sending depends on. Each test starts a fresh TestServer and an
 * empty media index, and stops them afterwards. One test sends signed multipart uploads straight
 * to the file host and changes one input per call. The other two drive the chat screen: one
 * uploads a picture after the server has ended the login, and one releases the voice button too
 * early.
 */
package com.ixsazo.yxchat.media;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.network.utils.ClientTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The rules the media jobs rest on: the file host's checks, an expired login, a too short voice note. */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {

    /**
     * A plain client separate from the app, so the direct calls see the host's raw JSON answers.
     */
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        // Empties the media index and the FileProvider folder cache, so no earlier test's photos
        // are listed and this test's own folders are used.
        Media.installStore();
    }

    @After
    public void stopServer() throws Exception {
        // Media.microphone() swaps a static audio source, which would otherwise keep pacing
        // recordings in later tests.
        ShadowAudioRecord.clearSource();
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void fileHostTakesOnlySignedUploadsForKnownReceiversAndServesWhatItKeeps() throws Exception {
        LoginInfoModel bob = Chats.user("13800000072");
        LoginInfoModel ann = Chats.user("13800000071");
        long uid = Chats.uid(ann);
        // Each failing call differs from the good call at 316 in one input. A wrong secret and a
        // uid that does not own the secret both get code 60000, and a receiver id that no user has
        // gets 80006.
        assertEquals(60000, upload(uid, "not the secret", Chats.uid(bob)).get("code").getAsInt());
        assertEquals(60000, upload(uid + 1000, ann.getFileAuthId(), Chats.uid(bob)).get("code").getAsInt());
        assertEquals(80006, upload(uid, ann.getFileAuthId(), 999999).get("code").getAsInt());
        JsonObject ok = upload(uid, ann.getFileAuthId(), Chats.uid(bob));
        assertEquals(0, ok.get("code").getAsInt());
        String url = ok.getAsJsonObject("data").get("rawPath").getAsString();
        try (Response got = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("hello", got.body().string());
        }
        // Changing only the file name gives 404, so the host serves only the files it keeps.
        try (Response missing = http.newCall(new Request.Builder().url(url.replace("/note.txt", "/other.txt")).build()).execute()) {
            assertEquals(404, missing.code());
        }
    }

    /** Uploads "hello" as note.txt for the receiver, signed as uid with the file secret. */
    private JsonObject upload(long uid, String fileAuthId, long recId) throws Exception {
        // Seconds, not milliseconds: the same value goes into the IM-timestamp header and into the
        // signed string.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "note.txt", RequestBody.create(MediaType.parse("text/plain"), "hello"))
                .addFormDataPart("recType", "1").addFormDataPart("recId", String.valueOf(recId)).addFormDataPart("type", "6")
                .build();
        // The signed string joins uid, timestamp, request path and secret with ampersands and then
        // takes MD5; for uid 5 at time 1700 it is 5&1700&/chitchat/uploadFile&secret.
        Request request = new Request.Builder().url(TestServer.server.getBaseUrl() + "chitchat/uploadFile").post(body)
                .header("IM-Uid", String.valueOf(uid)).header("IM-timestamp", time)
                .header("IM-Auth", ClientTools.hashMd5(uid + "&" + time + "&/chitchat/uploadFile&" + fileAuthId))
                .build();
        // The body is parsed as JSON whatever the HTTP status, so callers check the code field.
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void uploadAfterTheLoginEndedFailsAndOpensTheLoginScreen() throws Exception {
        LoginInfoModel bob = Chats.user("13800000074");
        LoginInfoModel ann = Chats.user("13800000073");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        Media.photo("old.jpg", 64, 48);
        FlyChatActivity chat = Media.openChat(Chats.signInAs(ann), "13800000074");
        // The server ends ann's login while her chat stays open, so the upload below is the first
        // request to meet the ended login.
        TestServer.post("user/logout", "tokenId", ann.getTokenId());

        chat.findViewById(R.id.iv_chat_more).performClick();
        GridView tools = chat.findViewById(R.id.gvChatTool);
        tools.getAdapter().getView(0, null, tools).performClick();
        ChooseActivity choose = Chats.follow(chat, ChooseActivity.class);
        RecyclerView pictures = choose.findViewById(R.id.rv_image);
        assertTrue(waitFor(() -> pictures.getChildCount() == 1));
        pictures.getChildAt(0).findViewById(R.id.cb_item).performClick();
        choose.findViewById(R.id.rl_send).performClick();
        // The picture message reaches status 5, the value UploadFailureTest checks after a failed
        // upload. Then the app opens the login screen, finishes the chat and clears the user id.
        assertTrue(waitFor(() -> Media.ofType(chat, 2).getStatus() == 5));
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chat.isFinishing());
        assertEquals(0, UCManager.getInstance().getUserId());
    }

    @Test
    public void voiceNoteShorterThanASecondIsNotSent() throws Exception {
        LoginInfoModel bob = Chats.user("13800000076");
        LoginInfoModel ann = Chats.user("13800000075");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        // Silence arrives at real pace: a read of n bytes sleeps n*1000/32000 ms, so 3200 bytes
        // take 100 ms.
        Media.microphone();
        FlyChatActivity chat = Media.openChat(Chats.signInAs(ann), "13800000076");
        View record = chat.findViewById(R.id.btn_voice_record);
        // Down at 0 ms and up at 100 ms holds the button for a tenth of a second, well under one
        // second.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(Media.ofType(chat, 4));
        assertEquals(chat.getString(R.string.chat_voice_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals(chat.getString(R.string.chat_voice_hold), Chats.texts(record).trim());
    }
}
