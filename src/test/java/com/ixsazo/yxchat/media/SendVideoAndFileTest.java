/*
 * Sends a video and a text file picked from the chooser's video and file tabs, then checks what
 * bob gets. The video message comes first and the file second. Both reach status 4 before bob
 * opens the chat. Bob's copy of the video downloads by itself. The file row shows it is not yet
 * downloaded until tapped; the tap opens it with a view intent and the row then shows it as
 * downloaded.
 */
package com.ixsazo.yxchat.media;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import okio.Okio;

/** A video and a file picked on the chooser's tabs are sent; the receiver downloads and opens the file. */
@RunWith(RobolectricTestRunner.class)
public class SendVideoAndFileTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        Media.installStore();
    }

    @After
    public void stopServer() throws Exception {
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void videoAndFileAreSentAndTheFileOpensForTheReceiver() throws Exception {
        LoginInfoModel bob = Chats.user("13800000022");
        LoginInfoModel ann = Chats.user("13800000021");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        File clip = Media.video("clip.mp4");
        Media.text("notes.txt", "meeting at nine");

        FlyChatActivity chat = Media.openChat(Chats.signInAs(ann), "13800000022");
        chat.findViewById(R.id.iv_chat_more).performClick();
        GridView tools = chat.findViewById(R.id.gvChatTool);
        tools.getAdapter().getView(0, null, tools).performClick();
        ChooseActivity choose = Chats.follow(chat, ChooseActivity.class);
        // Switching tabs keeps earlier ticks, so the video and the file go out in one send.
        choose.findViewById(R.id.item_video).performClick();
        RecyclerView videos = choose.findViewById(R.id.rv_video);
        assertTrue(waitFor(() -> videos.getChildCount() == 1));
        videos.getChildAt(0).findViewById(R.id.cb_item).performClick();
        choose.findViewById(R.id.item_file).performClick();
        RecyclerView files = choose.findViewById(R.id.rv_file);
        assertTrue(waitFor(() -> files.getChildCount() == 1));
        files.getChildAt(0).findViewById(R.id.cb_item).performClick();
        choose.findViewById(R.id.rl_send).performClick();

        List<MsgItemModel> sent = Media.messages(chat);
        // Type 3 is the video and type 6 the file, in the order they were ticked.
        assertEquals(3, sent.get(0).getMsgType());
        assertEquals(6, sent.get(1).getMsgType());
        // The video's thumbnail exists as soon as the message is added, before the upload ends.
        assertTrue(new File(sent.get(0).getLocalthumburl()).isFile());
        assertTrue(waitFor(() -> Media.messages(chat).get(0).getStatus() == 4 && Media.messages(chat).get(1).getStatus() == 4));

        FlyChatActivity bobChat = Media.openChat(Chats.signInAs(bob), "13800000021");
        assertTrue(waitFor(() -> Media.messages(bobChat).size() == 2));
        // The video copy arrives without a tap, unlike the file below.
        assertTrue(waitFor(() -> Media.sameFile(Media.ofType(bobChat, 3).getLocalpath(), clip)));

        ListView list = bobChat.findViewById(R.id.lv_chat);
        View fileRow = Chats.row(list, "notes.txt");
        assertTrue(Chats.texts(fileRow).contains(bobChat.getString(R.string.Did_not_download)));
        fileRow.findViewById(R.id.ll_chatcontent).performClick();
        // The tap first downloads the file, so the view intent starts only later.
        assertTrue(waitFor(() -> shadowOf(bobChat).peekNextStartedActivity() != null));
        Intent open = shadowOf(bobChat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        File opened = new File(Media.ofType(bobChat, 6).getLocalpath());
        // The intent's path ends with the downloaded file's name, and that file holds the sent
        // text.
        assertTrue(open.getData().getPath().endsWith("/" + opened.getName()));
        assertEquals("meeting at nine", Okio.buffer(Okio.source(opened)).readUtf8());
        assertTrue(waitFor(() -> Chats.texts(Chats.row(list, "notes.txt")).contains(bobChat.getString(R.string.Have_downloaded))));
    }
}
