/*
 * Runs one long scenario across three signed-in users. Ann sends two fixture pictures and one text
 * file to Bob through ChooseActivity. Bob reaches ChatFileActivity from Ann's details, where the
 * pictures are grouped under today's date and the file appears on the file tab. In select mode he
 * shares one picture, deletes it, and forwards the remaining picture to Carol. Carol's chat must
 * then hold that picture with its thumbnail and original file name. Each step polls with waitFor
 * wherever the screens load or sync asynchronously.
 */
package com.ixsazo.yxchat.media;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.ChatFileActivity;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.ForwardMsgsActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The chat files screen lists a conversation's pictures and files by day; selected items
 * are shared, deleted and forwarded.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFilesTest {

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
    public void filesAreListedByDaySharedDeletedAndForwarded() throws Exception {
        LoginInfoModel carol = Chats.user("13800000053");
        LoginInfoModel bob = Chats.user("13800000052");
        LoginInfoModel ann = Chats.user("13800000051");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        TestServer.server.makeFriends(Chats.uid(bob), Chats.uid(carol));
        // These fixtures are what the chooser lists, which is why the test expects two picture
        // rows and one file row.
        Media.photo("one.jpg", 64, 48);
        Media.photo("two.jpg", 48, 64);
        Media.text("plan.txt", "plan");

        // Ann sends two pictures and a file.
        FlyChatActivity chat = Media.openChat(Chats.signInAs(ann), "13800000052");
        chat.findViewById(R.id.iv_chat_more).performClick();
        GridView tools = chat.findViewById(R.id.gvChatTool);
        // The first tool-grid entry opens ChooseActivity, in contrast to the second entry, which
        // the camera test uses.
        tools.getAdapter().getView(0, null, tools).performClick();
        ChooseActivity choose = Chats.follow(chat, ChooseActivity.class);
        RecyclerView pictures = choose.findViewById(R.id.rv_image);
        // The picture list fills after the screen opens, so the test polls until both rows exist
        // before ticking them.
        assertTrue(waitFor(() -> pictures.getChildCount() == 2));
        pictures.getChildAt(0).findViewById(R.id.cb_item).performClick();
        pictures.getChildAt(1).findViewById(R.id.cb_item).performClick();
        choose.findViewById(R.id.item_file).performClick();
        RecyclerView files = choose.findViewById(R.id.rv_file);
        assertTrue(waitFor(() -> files.getChildCount() == 1));
        files.getChildAt(0).findViewById(R.id.cb_item).performClick();
        choose.findViewById(R.id.rl_send).performClick();
        // All of Ann's messages must reach status 4 before Bob signs in, otherwise Bob could see
        // an incomplete conversation.
        assertTrue(waitFor(() -> Media.messages(chat).stream().allMatch(m -> m.getStatus() == 4)));

        // Bob opens Ann's details from her picture in the chat, then the chat files.
        FlyChatActivity bobChat = Media.openChat(Chats.signInAs(bob), "13800000051");
        // Bob waits until every type 2 message has a local path, because the chat files screen
        // works from the stored messages.
        assertTrue(waitFor(() -> Media.messages(bobChat).stream().filter(m -> m.getMsgType() == 2)
                .allMatch(m -> m.getLocalpath() != null)));
        ListView list = bobChat.findViewById(R.id.lv_chat);
        // The first list row holds Ann's message, and clicking her avatar opens her details.
        list.getChildAt(0).findViewById(R.id.iv_userhead).performClick();
        FlyFriendDetailsActivity details = Chats.follow(bobChat, FlyFriendDetailsActivity.class);
        details.findViewById(R.id.rt_file).performClick();
        ChatFileActivity chatFiles = Chats.follow(details, ChatFileActivity.class);

        // All three messages were sent in this run, so they fall in a single day group whose
        // header uses this yyyy-MM-dd format.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        RecyclerView days = chatFiles.findViewById(R.id.rv_image);
        assertEquals(1, days.getChildCount());
        assertEquals(today, ((TextView) days.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        // The count label is the number followed by the string resource, here "2" plus
        // select_images.
        assertEquals("2" + chatFiles.getString(R.string.select_images),
                ((TextView) days.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        chatFiles.findViewById(R.id.item_file).performClick();
        RecyclerView fileDays = chatFiles.findViewById(R.id.rv_file);
        assertTrue(Chats.texts(fileDays.getChildAt(0)).contains("plan.txt"));
        // Switching back to the image tab makes the later lookups of days and grid refer to the
        // visible picture list.
        chatFiles.findViewById(R.id.item_image).performClick();

        // Select the first picture: share it, then delete it.
        chatFiles.findViewById(R.id.tv_chose).performClick();
        GridView grid = days.getChildAt(0).findViewById(R.id.gridview);
        grid.getChildAt(0).findViewById(R.id.iv_image).performClick();
        MsgItemModel first = chatFiles.checkList.get(0);
        chatFiles.findViewById(R.id.iv_share).performClick();
        // Sharing starts a chooser that wraps the real send intent in EXTRA_INTENT. That intent
        // uses ACTION_SEND_MULTIPLE even for a single item.
        Intent chooser = shadowOf(chatFiles).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> shared = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, shared.size());

        chatFiles.findViewById(R.id.iv_delete).performClick();
        // Confirming the dialog removes the message from the database by client id. The day count
        // then drops from 2 to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertNull(DataBaseManager.getInstance().getMsgItemByClientId(first.getClientMsgId()));
        assertTrue(waitFor(() -> ("1" + chatFiles.getString(R.string.select_images)).equals(
                ((TextView) days.getChildAt(0).findViewById(R.id.tv_count)).getText().toString())));

        // The delete ended select mode. Forward the other picture to Carol.
        assertEquals(View.GONE, chatFiles.findViewById(R.id.rl_option).getVisibility());
        chatFiles.findViewById(R.id.tv_chose).performClick();
        // The grid is looked up again instead of reusing the earlier reference, so the click lands
        // on the list as it stands after the delete.
        GridView left = days.getChildAt(0).findViewById(R.id.gridview);
        left.getChildAt(0).findViewById(R.id.iv_image).performClick();
        // The name is recorded before forwarding so it can be compared with Carol's copy.
        String forwardedName = chatFiles.checkList.get(0).getFilename();
        chatFiles.findViewById(R.id.iv_forward).performClick();
        ForwardMsgsActivity forward = Chats.follow(chatFiles, ForwardMsgsActivity.class);
        ListView contacts = forward.findViewById(R.id.lvContact);
        // The contact rows load asynchronously and are matched by phone number. Clicking Carol's
        // row forwards the picture and finishes the screen.
        assertTrue(waitFor(() -> Chats.row(contacts, "13800000053") != null));
        Chats.row(contacts, "13800000053").performClick();
        assertTrue(forward.isFinishing());

        FlyChatActivity carolChat = Media.openChat(Chats.signInAs(carol), "13800000052");
        // Carol's thumbnail must be the same file that Media.photoNamed resolves for her message,
        // and the file name must match the one recorded before forwarding.
        assertTrue(waitFor(() -> Media.ofType(carolChat, 2) != null
                && Media.sameFile(Media.ofType(carolChat, 2).getLocalthumburl(), Media.photoNamed(Media.ofType(carolChat, 2)))));
        assertEquals(forwardedName, Media.ofType(carolChat, 2).getFilename());
    }
}
