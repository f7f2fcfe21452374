/*
 * Sends a merged bundle and opens it on the other side. Ann has four messages in her chat with Bob
 * (his text, her text, a picture and a file); she selects all four and shares them to Carl. Signed
 * in as Carl, the test expects one message of type 19 whose details screen lists the four entries.
 * From there it opens the picture in the browser and downloads and opens the file. Carl then
 * forwards the received bundle to Bob, who also gets it as type 19.
 */
package com.ixsazo.yxchat.extras;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.event.ChooseFileEvent;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.ForwardMsgsActivity;
import com.ixsazo.yxchat.master.activity.MixedMessageDetailsActivity;
import com.ixsazo.yxchat.master.activity.browser.FlyBrowserActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MixedMsgListItemModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Several messages forwarded merged into one bundle; the receiver opens it and sees each. */
@RunWith(RobolectricTestRunner.class)
public class MergedForwardTest {

    /**
     * JUnit deletes this folder and its files after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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
    @SuppressWarnings("unchecked")
    public void mergedBundleIsSentAndOpened() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        LoginInfoModel carl = Chats.user("13800000003");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(carl));
        // Carl is made a friend of Ann, who shares to him, and of Bob, to whom he forwards at the
        // end.
        TestServer.server.makeFriends(Chats.uid(bob), Chats.uid(carl));
        FlyMainActivity main = Chats.signInAs(ann);
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            bobLink.sendText(Chats.uid(ann), "from bob");
            FlyChatActivity chat = Extras.openChat(main, "13800000002");
            ListView list = chat.findViewById(R.id.lv_chat);
            // Ann's own text follows Bob's, at position 1.
            Chats.send(chat, "from ann");
            // A picture and a file, as the chooser hands them to the chat.
            File picture = folder.newFile("view.jpg");
            // A real 40 by 30 JPEG and a small text file are written, so the upload and the later
            // download carry actual content.
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            File notes = folder.newFile("notes.txt");
            try (FileOutputStream out = new FileOutputStream(notes)) {
                out.write("meeting at nine".getBytes("UTF-8"));
            }
            // Posting the chooser's event makes the chat send both files, which land at positions
            // 2 and 3.
            EventBus.getDefault().post(new ChooseFileEvent(Arrays.asList(picture.getPath(), notes.getPath())));
            // Waits for four rows and for status 4 on each of Ann's three messages before going
            // on.
            assertTrue(waitFor(() -> list.getAdapter().getCount() == 4 && ((MsgItemModel) list.getAdapter().getItem(1)).getStatus() == 4
                    && ((MsgItemModel) list.getAdapter().getItem(2)).getStatus() == 4 && ((MsgItemModel) list.getAdapter().getItem(3)).getStatus() == 4));
            // Bob's link takes Ann's three messages: her text and the two files.
            for (int i = 0; i < 3; i++) {
                bobLink.receive();
            }

            // Selection starts on Bob's text. Ann's text is added by its content, the picture by
            // position 2 because it has no text to find it by, and the file by its name.
            Chats.pick(list, "from bob", R.string.yx_chatmenu_more);
            Chats.row(list, "from ann").findViewById(R.id.tv_chatcontent).performClick();
            list.getAdapter().getView(2, null, list).findViewById(R.id.rl_blank_click).performClick();
            Chats.row(list, "notes.txt").findViewById(R.id.ll_chatcontent).performClick();
            chat.findViewById(R.id.ivMoreShare).performClick();
            // Share, unlike the forward used elsewhere in this document, sends the selection as
            // one bundle, and the forward screen finishes once Carl is picked.
            ForwardMsgsActivity forward = Extras.followCopy(chat, ForwardMsgsActivity.class);
            ListView contacts = forward.findViewById(R.id.lvContact);
            assertTrue(waitFor(() -> Chats.row(contacts, "13800000003") != null));
            Chats.row(contacts, "13800000003").performClick();
            assertTrue(forward.isFinishing());
        }

        // Carl's app gets one message holding both, and opens it.
        main = Chats.signInAs(carl);
        // Signing in as Carl replaces Ann's session, so the bundle is now read from his side.
        FlyChatActivity chat = Extras.openChat(main, "13800000001");
        ListView list = chat.findViewById(R.id.lv_chat);
        assertEquals(1, list.getAdapter().getCount());
        MsgItemModel bundle = (MsgItemModel) list.getAdapter().getItem(0);
        assertEquals(19, bundle.getMsgType());
        // The title names Ann and Bob, the two senders in the bundle.
        assertEquals(chat.getString(R.string.mixedmsg_title_chat, "13800000001", "13800000002"), bundle.getTitle());
        Chats.row(list, bundle.getTitle()).findViewById(R.id.ll_chatcontent).performClick();
        MixedMessageDetailsActivity details = Chats.follow(chat, MixedMessageDetailsActivity.class);
        assertEquals(bundle.getTitle(), ((TextView) details.findViewById(R.id.txt_title)).getText().toString());
        ListView entries = details.findViewById(R.id.lvMixed);
        assertEquals(4, entries.getAdapter().getCount());
        // Each entry shows its sender's number and its text; the picture has no text, so its empty
        // string leaves only the sender to match.
        String[][] expected = {{"13800000002", "from bob"}, {"13800000001", "from ann"}, {"13800000001", ""},
                {"13800000001", "notes.txt"}};
        for (int i = 0; i < expected.length; i++) {
            String shown = Chats.texts(entries.getAdapter().getView(i, null, entries));
            assertTrue(shown, shown.contains(expected[i][0]) && shown.contains(expected[i][1]));
        }

        // The picture opens in the browser, the file downloads and opens.
        shadowOf(entries).performItemClick(2);
        // The picture entry starts the browser, which is built and set up to show that it opens.
        Intent browse = shadowOf(details).getNextStartedActivity();
        assertEquals(FlyBrowserActivity.class.getName(), browse.getComponent().getClassName());
        FlyBrowserActivity browser = Robolectric.buildActivity(FlyBrowserActivity.class, browse).setup().get();
        assertTrue(browser != null);
        shadowOf(entries).performItemClick(3);
        // The file is downloaded before it opens, so the test waits for the view intent to be
        // started.
        assertTrue(waitFor(() -> shadowOf(details).peekNextStartedActivity() != null));
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Position 3 of the intent's mixed_models list is the file. The opened path ends with its
        // local name, and its bytes match the text written earlier.
        MixedMsgListItemModel file = ((List<MixedMsgListItemModel>) details.getIntent().getSerializableExtra("mixed_models")).get(3);
        assertTrue(open.getData().getPath().endsWith("/" + new File(file.getLocalpath()).getName()));
        assertEquals("meeting at nine", new String(Files.readAllBytes(new File(file.getLocalpath()).toPath()), "UTF-8"));

        // Forwarded one by one to Bob, the received bundle reaches him as a merged message.
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            // Carl's chat holds only the bundle, and forwarding it still delivers it to Bob as
            // type 19.
            Chats.pick(list, bundle.getTitle(), R.string.yx_chatmenu_more);
            chat.findViewById(R.id.ivMoreForward).performClick();
            ForwardMsgsActivity forward = Extras.followCopy(chat, ForwardMsgsActivity.class);
            ListView contacts = forward.findViewById(R.id.lvContact);
            assertTrue(waitFor(() -> Chats.row(contacts, "13800000002") != null));
            Chats.row(contacts, "13800000002").performClick();
            assertEquals(19, bobLink.receive().getMsgType());
        }
    }
}
