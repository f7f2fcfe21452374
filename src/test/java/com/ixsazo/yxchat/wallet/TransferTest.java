/*
 * Drives one transfer flow under Robolectric against TestServer. Ann, Bob's friend with 10000
 * cents charged, sends transfers from tool position 3 of their chat. Bob then takes one and
 * returns another, and Ann's chat is checked again. Sends stay unpaid until PaidWallet.install,
 * and tearDown puts that back. Cents posted to the server show in units: 300 shows as "3.0".
 */
package com.ixsazo.yxchat.wallet;

import static com.ixsazo.yxchat.TestServer.server;
import static com.ixsazo.yxchat.TestServer.waitFor;
import static com.ixsazo.yxchat.wallet.RedPacketTest.chatWith;
import static com.ixsazo.yxchat.wallet.RedPacketTest.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.redPackage.TransferReceiveActivity;
import com.ixsazo.yxchat.master.activity.redPackage.TransferSendActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A transfer to a friend from the chat's tool panel; with the SDK set to paid, the friend takes one and returns another. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /**
     * Toast expected when sending before PaidWallet.install.
     */
    private static final String UNPAID = "wallet payment service unavailable";

    private LoginInfoModel ann;
    private LoginInfoModel bob;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        bob = Chats.user("13800000032");
        ann = Chats.user("13800000031");
        // Friendship is made on the server before anyone signs in, so chatWith finds each user in
        // the other's contact list.
        server.makeFriends(Chats.uid(ann), Chats.uid(bob));
        PaidWallet.open(ann.getTokenId());
        PaidWallet.open(bob.getTokenId());
        PaidWallet.pay("webox/recharge/create", ann.getTokenId(), 10000);
    }

    @After
    public void tearDown() throws Exception {
        PaidWallet.uninstall();
        Chats.closeApp();
        TestServer.stop();
    }

    @Test
    public void transferIsTakenOrReturnedAndBothSidesSeeIt() throws Exception {
        FlyChatActivity chat = chatWith(Chats.signInAs(ann), "13800000032");
        TransferSendActivity send = tool(chat, 3, TransferSendActivity.class);
        EditText amount = send.findViewById(R.id.etAmount);
        // An amount of 0 gives no toast at all: the latest toast stays null, unlike the unpaid
        // toast for 12.5.
        amount.setText("0");
        send.findViewById(R.id.btnSend).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        amount.setText("12.5");
        send.findViewById(R.id.btnSend).performClick();
        // Unpaid, the screen stays open after the toast. After install the same 12.5 goes through.
        assertTrue(waitFor(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(send.isFinishing());
        PaidWallet.install();
        send.findViewById(R.id.btnSend).performClick();
        assertTrue(waitFor(send::isFinishing));
        ListView annList = chat.findViewById(R.id.lv_chat);
        assertTrue(waitFor(() -> Chats.row(annList, "12.5") != null));
        // a transfer of 0.53 is sent and shown as 0.53, not one cent less
        TransferSendActivity small = tool(chat, 3, TransferSendActivity.class);
        ((EditText) small.findViewById(R.id.etAmount)).setText("0.53");
        small.findViewById(R.id.btnSend).performClick();
        assertTrue(waitFor(small::isFinishing));
        assertTrue(waitFor(() -> Chats.row(annList, "0.53") != null));
        // a second one, paid on the server alone: Ann's copy comes from the server's echo
        JsonObject second = TestServer.post("webox/transfer/create", "tokenId", ann.getTokenId(),
                "recId", String.valueOf(Chats.uid(bob)), "cash", "300", "isPrivate", "0", "textMsg", "");
        server.paymentNotice(second.get("requestId").getAsString(), second.get("token").getAsString());
        assertTrue(waitFor(() -> Chats.row(annList, "3.0") != null));

        FlyChatActivity bobChat = chatWith(Chats.signInAs(bob), "13800000031");
        ListView list = bobChat.findViewById(R.id.lv_chat);
        assertTrue(waitFor(() -> Chats.row(list, "12.5") != null && Chats.row(list, "3.0") != null));
        Chats.row(list, "12.5").findViewById(R.id.ll_chatcontent).performClick();
        TransferReceiveActivity take = Chats.follow(bobChat, TransferReceiveActivity.class);
        // Bob takes the 12.5 transfer with btnRec, and its row then shows transfer_state_ok.
        take.findViewById(R.id.btnRec).performClick();
        assertTrue(waitFor(take::isFinishing));
        String taken = bobChat.getString(R.string.transfer_state_ok);
        assertTrue(waitFor(() -> Chats.texts(Chats.row(list, "12.5")).contains(taken)));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Chats.row(list, "3.0").findViewById(R.id.ll_chatcontent).performClick();
        TransferReceiveActivity giveBack = Chats.follow(bobChat, TransferReceiveActivity.class);
        TextView returnLink = giveBack.findViewById(R.id.tvReturn);
        Spanned text = (Spanned) returnLink.getText();
        // The return action is a ClickableSpan inside tvReturn's text, so the first span's onClick
        // is called rather than clicking the view.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(returnLink);
        assertTrue(waitFor(giveBack::isFinishing));
        String returned = bobChat.getString(R.string.transfer_state_reject);
        assertTrue(waitFor(() -> Chats.texts(Chats.row(list, "3.0")).contains(returned)));

        FlyChatActivity annChat = chatWith(Chats.signInAs(ann), "13800000032");
        ListView annAgain = annChat.findViewById(R.id.lv_chat);
        String received = annChat.getString(R.string.transfer_state_ok);
        // Ann, signed in again, sees exactly one taken and one returned state. Opening her chat
        // starts no other screen.
        assertTrue(waitFor(() -> count(annAgain, received) == 1 && count(annAgain, returned) == 1));
        assertEquals(null, shadowOf(annChat).getNextStartedActivity());
    }

    /** How many messages of the list show this text. */
    private static int count(ListView list, String text) {
        // Renders every position and counts those whose texts contain text, so a state shown on
        // two rows counts 2.
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Chats.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                n++;
            }
        }
        return n;
    }
}
