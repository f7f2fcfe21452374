/*
 * Records a voice note by holding the record button in one user's chat, checks it is uploaded,
 * then opens the other user's chat and plays the received copy. The local server and signed-in
 * users come from TestServer and Chats, and each side finds the message of type 4 with
 * Media.ofType. The two users are made friends before either chat opens.
 */
package com.ixsazo.yxchat.media;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.listener.FlyVoicePlayClickListener;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** A voice note recorded with the hold-to-talk button is sent, and the receiver plays it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        Media.microphone();
    }

    @After
    public void stopServer() throws Exception {
        // Clears the audio source given to Robolectric's AudioRecord so it does not carry into the
        // next test; the app is closed before the server it talks to stops.
        ShadowAudioRecord.clearSource();
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void heldButtonRecordsAVoiceNoteThatTheReceiverPlays() throws Exception {
        LoginInfoModel bob = Chats.user("13800000032");
        LoginInfoModel ann = Chats.user("13800000031");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));

        FlyChatActivity chat = Media.openChat(Chats.signInAs(ann), "13800000032");
        View record = chat.findViewById(R.id.btn_voice_record);
        // Pressing starts the recording; the event times 0 and 1300 ms match the real sleep
        // between down and up.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(chat.getString(R.string.chat_voice_release), Chats.texts(record).trim());
        // Real time passes while the button is held, and the note must then report at least 2
        // seconds.
        Thread.sleep(1300);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 1300, MotionEvent.ACTION_UP, 10, 10, 0));

        MsgItemModel note = Media.ofType(chat, 4);
        assertTrue(note.getSecond() >= 2);
        // Kept so the receiver's downloaded copy can be compared with the sender's file.
        File recorded = new File(note.getLocalpath());
        // The upload counts as done once the message status reaches 4 and its URL points at the
        // test server.
        assertTrue(waitFor(() -> Media.ofType(chat, 4).getStatus() == 4));
        assertTrue(Media.ofType(chat, 4).getUrl().startsWith(TestServer.server.getBaseUrl()));

        FlyChatActivity bobChat = Media.openChat(Chats.signInAs(bob), "13800000031");
        // Waits until the receiver's message exists and its local file matches the sender's
        // recording, so the download has finished.
        assertTrue(waitFor(() -> Media.ofType(bobChat, 4) != null && Media.sameFile(Media.ofType(bobChat, 4).getLocalpath(), recorded)));
        String played = Media.ofType(bobChat, 4).getLocalpath();
        // Robolectric's media player needs media info registered for a data source before it plays
        // it; the duration is seconds × 1000, so a 2-second note registers 2000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played), new ShadowMediaPlayer.MediaInfo(note.getSecond() * 1000, 0));
        ListView list = bobChat.findViewById(R.id.lv_chat);
        // Row 0 is the first visible row of the chat list, which here holds the voice note.
        list.getChildAt(0).findViewById(R.id.rtVoicePlay).performClick();
        assertTrue(waitFor(() -> FlyVoicePlayClickListener.isPlaying));
        // Playing the note marks the receiver's message as listened.
        assertTrue(waitFor(() -> Media.ofType(bobChat, 4).getIslisten()));
    }
}
