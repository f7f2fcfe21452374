package com.ixsazo.yxchat.extras;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.activity.AddPrivateActivity;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.view.dialog.PickerDialog;
import com.network.protocol.ItalkMindMessage;
import com.network.protocol.link.body.HeaderMessage;
import com.network.protocol.link.body.PushMessage;
import com.network.protocol.link.body.SendItalkMessage;
import com.network.protocol.link.parse.ProtocolBodyParseHelper;
import com.network.utils.ClientTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A burn-after-reading time set on a private chat; a message disappears once it has been
 * read and the time has passed, the user's own when the peer has read it.
 */
@RunWith(RobolectricTestRunner.class)
public class BurnAfterReadingTest {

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
    public void readMessagesBurnOnBothSides() throws Exception {
        LoginInfoModel ann = Chats.user("13800000001");
        LoginInfoModel bob = Chats.user("13800000002");
        TestServer.server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        FlyMainActivity main = Chats.signInAs(ann);
        assertTrue(waitFor(() -> DataBaseManager.getInstance().getContacts().size() == 1));
        main.findViewById(R.id.img_right).performClick();
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(3).performClick();
        AddPrivateActivity pick = Chats.follow(main, AddPrivateActivity.class);
        Chats.row(pick.findViewById(R.id.list), "13800000002").performClick();
        FlyChatActivity chat = Chats.follow(pick, FlyChatActivity.class);
        ListView list = chat.findViewById(R.id.lv_chat);

        try (Chats.Peer bobLink = new Chats.Peer(bob)) {
            chat.findViewById(R.id.iv_destroy_time).performClick();
            PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
            picker.moveIndex(1);
            ShadowLooper.idleMainLooper();
            picker.findViewById(R.id.tv_sure).performClick();
            SendItalkMessage.ItalkMessage setting = bobLink.receive();
            assertEquals(17, setting.getMsgType());
            assertEquals(1, setting.getIsPrivate());
            assertEquals(5, content(setting, "destroySeconds"));

            // Ann's message burns 5 s after Bob has read it; Bob's 5 s after Ann has seen it.
            Chats.send(chat, "secret");
            SendItalkMessage.ItalkMessage secret = bobLink.receive();
            assertEquals(1, secret.getIsPrivate());
            assertEquals(5, content(secret, "destroySeconds"));
            bobLink.send(bobLink.privateMessage(Chats.uid(ann), "{\"textMsg\":\"burn me\",\"destroySeconds\":5}"));
            assertTrue(waitFor(() -> Chats.row(list, "burn me") != null));
            ItalkMindMessage readByAnn = bobLink.take(ProtocolBodyParseHelper.MSG_READ);
            assertEquals(Chats.uid(ann), ((PushMessage.MsgAckMessage) readByAnn.getBody()).getRecId());
            bobLink.send(read(Chats.uid(ann), secret.getMsgId()));
            Thread.sleep(4000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(Chats.row(list, "secret") != null);
            // The screen checks each second (its clock is the looper's); the times are real seconds.
            long end = System.currentTimeMillis() + 5000;
            while ((Chats.row(list, "secret") != null || Chats.row(list, "burn me") != null) && System.currentTimeMillis() < end) {
                Thread.sleep(200);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertTrue(Chats.row(list, "secret") == null && Chats.row(list, "burn me") == null);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(1, DataBaseManager.getInstance().getMsgItemByLocalId("9" + Chats.uid(bob), 1).size());
        }
    }

    private static long content(SendItalkMessage.ItalkMessage msg, String key) {
        return JsonParser.parseString(msg.getContent()).getAsJsonObject().get(key).getAsLong();
    }

    private static ItalkMindMessage read(long peerUid, long msgId) {
        HeaderMessage.ItalkMindHeader header = HeaderMessage.ItalkMindHeader.newBuilder()
                .setMessageId(ClientTools.getId()).setCmdType(ProtocolBodyParseHelper.MSG_READ.getCode()).setIsPrivate(1).build();
        return new ItalkMindMessage(header, PushMessage.MsgAckMessage.newBuilder().setRecType(1).setRecId(peerUid).setMsgId(msgId).build());
    }
}
