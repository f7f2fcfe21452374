/*
 * Follows two device photos from ann's picker to bob's picture browser against a fresh TestServer
 * and media index. Ann selects both pictures and sends them, and the test waits until both
 * messages reach status 4 with file-host URLs. Bob's chat must then hold local copies identical to
 * the device files. Tapping a picture opens the browser, where a swipe pages to the second picture
 * and the forward button hands on that single message.
 */
package com.ixsazo.yxchat.media;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.activity.ImagePreActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.ForwardMsgsActivity;
import com.ixsazo.yxchat.master.activity.ImageVideoBrowserActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Pictures picked from the device are uploaded, sent, downloaded by the receiver and browsed. */
@RunWith(RobolectricTestRunner.class)
public class SendImageTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        // Without this, the picker could list photos indexed by earlier tests.
        Media.installStore();
    }

    @After
    public void stopServer() throws Exception {
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void pickedPicturesReachTheReceiverAndOpenInTheBrowser() throws Exception {
        LoginInfoModel bob = Chats.user("13800000012");
        LoginInfoModel ann = Chats.user("13800000011");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        Media.photo("red.jpg", 64, 48);
        Media.photo("blue.jpg", 48, 64);

        FlyChatActivity chat = Media.openChat(Chats.signInAs(ann), "13800000012");
        chat.findViewById(R.id.iv_chat_more).performClick();
        GridView tools = chat.findViewById(R.id.gvChatTool);
        tools.getAdapter().getView(0, null, tools).performClick();
        ChooseActivity choose = Chats.follow(chat, ChooseActivity.class);
        RecyclerView grid = choose.findViewById(R.id.rv_image);
        // Two photos were indexed, so the grid settles at two rows.
        assertTrue(waitFor(() -> grid.getChildCount() == 2));
        // A tap on a picture itself opens the preview.
        grid.getChildAt(0).findViewById(R.id.iv_image).performClick();
        // The preview opens on top of the chooser, so the chooser's grid is still there to tick.
        Chats.follow(choose, ImagePreActivity.class);
        grid.getChildAt(0).findViewById(R.id.cb_item).performClick();
        grid.getChildAt(1).findViewById(R.id.cb_item).performClick();
        choose.findViewById(R.id.rl_send).performClick();
        // Sending closes the chooser at once, and both messages are already in the chat before any
        // upload ends.
        assertTrue(choose.isFinishing());

        List<MsgItemModel> sent = Media.messages(chat);
        assertEquals(2, sent.size());
        // Status 4 is the value both messages reach once uploaded and sent; their URLs then sit
        // under the host's chitchat/file/ path and keep the picked names, red before blue.
        assertTrue(waitFor(() -> Media.messages(chat).get(0).getStatus() == 4 && Media.messages(chat).get(1).getStatus() == 4));
        String prefix = TestServer.server.getBaseUrl() + "chitchat/file/";
        assertTrue(Media.messages(chat).get(0).getUrl().startsWith(prefix));
        assertTrue(Media.messages(chat).get(0).getUrl().endsWith("/red.jpg"));
        assertTrue(Media.messages(chat).get(1).getUrl().endsWith("/blue.jpg"));
        ListView list = chat.findViewById(R.id.lv_chat);
        // The sender's own row shows the picture drawn.
        assertTrue(waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.iv_sendPicture)).getDrawable() != null));

        // The waits pass only once bob's thumbnail file for each message holds the same bytes as
        // the device photo of that name.
        FlyChatActivity bobChat = Media.openChat(Chats.signInAs(bob), "13800000011");
        // in the order the server took them
        assertTrue(waitFor(() -> Media.messages(bobChat).size() == 2
                && Media.sameFile(Media.messages(bobChat).get(0).getLocalthumburl(), Media.photoNamed(Media.messages(bobChat).get(0)))
                && Media.sameFile(Media.messages(bobChat).get(1).getLocalthumburl(), Media.photoNamed(Media.messages(bobChat).get(1)))));
        ListView bobList = bobChat.findViewById(R.id.lv_chat);
        assertTrue(waitFor(() -> ((ImageView) bobList.getChildAt(0).findViewById(R.id.iv_sendPicture)).getDrawable() != null));

        // Tapping the first picture opens the browser at it, hence 1/2.
        bobList.getChildAt(0).findViewById(R.id.ll_chatcontent).performClick();
        ImageVideoBrowserActivity browser = Chats.follow(bobChat, ImageVideoBrowserActivity.class);
        TextView index = browser.findViewById(R.id.tv_index);
        assertEquals("1/2", index.getText().toString());
        ViewPager pager = browser.findViewById(R.id.viewPagerBrowser);
        // The drag runs from 90% to 10% of the view's width in ten moves of 8% each, within 110
        // ms.
        Media.swipeLeft(browser.findViewById(R.id.mnGestureView));
        assertTrue(waitFor(() -> pager.getCurrentItem() == 1));
        assertEquals("2/2", index.getText().toString());
        // The page is found by its position used as a tag, which holds for pages the adapter has
        // built.
        View page = pager.findViewWithTag(1);
        assertTrue(waitFor(() -> ((ImageView) page.findViewById(R.id.image)).getDrawable() != null));

        // The shown picture is forwarded from the viewer (its taps count a moment apart).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Forwarding starts the forward screen with a list holding only the shown message, a
        // picture of type 2.
        browser.findViewById(R.id.iv_forward).performClick();
        Intent forward = shadowOf(browser).getNextStartedActivity();
        assertEquals(ForwardMsgsActivity.class.getName(), forward.getComponent().getClassName());
        List<?> forwarded = (List<?>) forward.getSerializableExtra("forward_msgs");
        assertEquals(1, forwarded.size());
        assertEquals(2, ((MsgItemModel) forwarded.get(0)).getMsgType());
    }
}
