/*
 * Drives the share screen the way the system would launch it for ACTION_SEND intents and checks
 * what Bob's peer connection receives. A test server is started before each test and stopped after
 * it. The share helper builds the screen from an intent and waits for its loading dialog to close.
 * It then taps the row showing the contact and confirms by clicking the button whose text matches
 * the sure string. Four items are shared in turn on one open peer link: a text, a PNG, a PDF and a
 * plain-text file. Each receive is expected to match the share just made, in that order.
 */
package com.ixsazo.yxchat.extras;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.HandleShareActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.network.protocol.link.body.SendItalkMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** A text, an image and a file shared from another app go to the contact picked. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest {

    /**
     * Gives each test a fresh directory for the files it shares; JUnit deletes it once the test
     * ends.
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

    /** The share screen as the system opens it for the intent; the contact is picked and confirmed. */
    private HandleShareActivity share(Intent intent, String contact) throws Exception {
        // setup() takes the activity through create, start and resume, so the screen reads the
        // intent just as it would when the system launches it.
        HandleShareActivity screen = Robolectric.buildActivity(HandleShareActivity.class, intent).setup().get();
        // The shared file is copied on a thread; the loading view goes when the copy ends.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing()));
        ListView contacts = screen.findViewById(R.id.lvContact);
        // Every row is checked, not just the first match, so each row whose texts contain the
        // contact gets clicked; with Ann's single friend that is one click.
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            if (Chats.texts(contacts.getAdapter().getView(i, null, contacts)).contains(contact)) {
                shadowOf(contacts).performItemClick(i);
            }
        }
        // The item click opens a confirm dialog, which is now the latest one; if no dialog
        // appeared, getLatestDialog gives null and the next line fails.
        Dialog confirm = ShadowDialog.getLatestDialog();
        String sure = screen.getString(R.string.commondialog_btn_sure);
        clickText(confirm.getWindow().getDecorView(), sure);
        // Runs the work posted to the main thread, so the send and finish that the confirm starts
        // are done before the caller checks isFinishing.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Walks the view tree depth-first and clicks every TextView whose text equals the given text
     * exactly; buttons qualify because Button extends TextView, and the walk does not stop at the
     * first match.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void sharedTextImageAndFileGoToThePickedContact() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        // Waits until the friendship made on the server reaches the local contacts, so the share
        // screen has Bob to list.
        assertTrue(waitFor(() -> DataBaseManager.getInstance().getContacts().size() == 1));
        // The peer link is closed by try-with-resources after all four shares.
        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this");
            HandleShareActivity screen = share(text, "13800000002");
            assertTrue(screen.isFinishing());
            // The text share must reach Bob as a message whose textMsg field holds the shared
            // string.
            assertEquals("look at this", ShareIntoAppTest.text(bobLink.receive()));

            File png = folder.newFile("shot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // An 8 by 8 bitmap compressed to PNG gives a real image file to pass as the
                // stream.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent image = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png));
            assertTrue(share(image, "13800000002").isFinishing());
            FlyChatActivity chat = Extras.openChat(main, "13800000002");
            ListView list = chat.findViewById(R.id.lv_chat);
            // Two rows: the shared text at index 0 and the picture at index 1.
            assertEquals(2, list.getAdapter().getCount());
            MsgItemModel shared = (MsgItemModel) list.getAdapter().getItem(1);
            assertEquals(2, shared.getMsgType());
            // The local copy must have the same length as the source file, showing that the whole
            // file was copied.
            assertTrue(new File(shared.getLocalpath()).length() == png.length());
            // Its row uploads the picture and then sends it.
            SendItalkMessage.ItalkMessage picture = bobLink.receive();
            assertEquals(2, picture.getMsgType());
            // The content must carry a URL under the test server's chitchat/file/ path, showing
            // that the picture was uploaded before it was sent.
            assertTrue(picture.getContent().contains(TestServer.server.getBaseUrl() + "chitchat/file/"));

            // Any other file goes as a file message.
            sharedFileArrives(bobLink, "notes.pdf", "application/pdf", "%PDF-1.4");
            // A text file shared as plain text with no text extra goes as a file message too.
            sharedFileArrives(bobLink, "notes.txt", "text/plain", "meeting at nine");
        }
    }

    /** A file of the given type, shared as a stream to Bob, reaches him as a file message named as the file. */
    private void sharedFileArrives(Chats.Peer bobLink, String name, String type, String content) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists, so each call needs a distinct
        // name.
        File shared = folder.newFile(name);
        Files.write(shared.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        assertTrue(share(intent, "13800000002").isFinishing());
        SendItalkMessage.ItalkMessage message = bobLink.receive();
        assertEquals(6, message.getMsgType());
        // The file's name must appear in the message content.
        assertTrue(message.getContent().contains(name));
    }

    /**
     * Parses the content as JSON and returns its textMsg string; it throws if the content is not a
     * JSON object with that field.
     */
    static String text(SendItalkMessage.ItalkMessage msg) {
        return com.google.gson.JsonParser.parseString(msg.getContent()).getAsJsonObject().get("textMsg").getAsString();
    }
}
