/*
 * Makes a picture upload fail by pointing the app's base URL at a closed local port. The message
 * must then show status 5 in the chat and in the database, together with an upload error toast.
 * After the real URL is restored, resending from the failed mark's dialog uploads the picture, and
 * status 4 is stored under the same client message id.
 */
package com.ixsazo.yxchat.media;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsazo.yxchat.GloableParams;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

/** A picture whose upload fails is marked failed; resending it uploads and sends it. */
@RunWith(RobolectricTestRunner.class)
public class UploadFailureTest {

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
    public void failedUploadIsMarkedAndResent() throws Exception {
        LoginInfoModel bob = Chats.user("13800000062");
        LoginInfoModel ann = Chats.user("13800000061");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        Media.photo("late.jpg", 64, 48);
        FlyChatActivity chat = Media.openChat(Chats.signInAs(ann), "13800000062");

        // The file host cannot be reached while the picture goes out.
        int closedPort;
        // Port 0 picks a free port. Closing the socket right away leaves a port that nothing is
        // expected to listen on, so connections are refused rather than hanging.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Only requests made after this call use the closed port; the chat is already open.
        GloableParams.setBaseUrl("http://" + TestServer.server.getHost() + ":" + closedPort + "/");
        chat.findViewById(R.id.iv_chat_more).performClick();
        GridView tools = chat.findViewById(R.id.gvChatTool);
        tools.getAdapter().getView(0, null, tools).performClick();
        ChooseActivity choose = Chats.follow(chat, ChooseActivity.class);
        RecyclerView pictures = choose.findViewById(R.id.rv_image);
        assertTrue(waitFor(() -> pictures.getChildCount() == 1));
        pictures.getChildAt(0).findViewById(R.id.cb_item).performClick();
        choose.findViewById(R.id.rl_send).performClick();
        // Status 5 is the failed state here, and the toast is the upload error.
        assertTrue(waitFor(() -> Media.ofType(chat, 2).getStatus() == 5));
        assertEquals(chat.getString(R.string.file_upload_error), ShadowToast.getTextOfLatestToast());
        long clientMsgId = Media.ofType(chat, 2).getClientMsgId();
        // Reading the row back by client message id shows the failure is stored, not only shown.
        assertEquals(5, DataBaseManager.getInstance().getMsgItemByClientId(clientMsgId).getStatus());

        // Back online: the failed mark offers a resend.
        GloableParams.setBaseUrl(TestServer.server.getBaseUrl());
        // The real URL is back, so the resend can reach the host.
        ListView list = chat.findViewById(R.id.lv_chat);
        View failed = list.getChildAt(0).findViewById(R.id.msg_status);
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick();
        // The resend dialog comes from the tap on the mark.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_resend).performClick();
        assertTrue(waitFor(() -> Media.ofType(chat, 2).getStatus() == 4));
        assertTrue(Media.ofType(chat, 2).getUrl().startsWith(TestServer.server.getBaseUrl()));
        // The same client message id is reused, so the stored row is updated rather than
        // duplicated.
        assertEquals(4, DataBaseManager.getInstance().getMsgItemByClientId(clientMsgId).getStatus());
    }
}
