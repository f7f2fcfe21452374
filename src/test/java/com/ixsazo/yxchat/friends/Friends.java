package com.ixsazo.yxchat.friends;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.activity.SearchNetContactActivity;

import org.robolectric.RuntimeEnvironment;

/** The steps the friend tests take beside the app's user and screens of chat/Chats. */
final class Friends {

    private Friends() {
    }

    /** The contact's row opens the chat; the message's row (its avatar or its content) opens details. */
    static FlyFriendDetailsActivity openDetails(FlyMainActivity main, String contact, String message, int tap) throws Exception {
        ListView contacts = main.findViewById(R.id.lvContact);
        assertTrue(TestServer.waitFor(() -> Chats.row(contacts, contact) != null));
        Chats.row(contacts, contact).performClick();
        FlyChatActivity chat = Chats.follow(main, FlyChatActivity.class);
        ListView list = chat.findViewById(R.id.lv_chat);
        assertTrue(TestServer.waitFor(() -> Chats.row(list, message) != null));
        Chats.row(list, message).findViewById(tap).performClick();
        return Chats.follow(chat, FlyFriendDetailsActivity.class);
    }

    /** Picks an item of the details screen's menu. */
    static void menu(Activity details, int item) {
        details.findViewById(R.id.iv_edit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** The add-friend screen, from the first entry of the main screen's "+" menu. */
    static SearchNetContactActivity addFriendScreen(FlyMainActivity main) {
        main.findViewById(R.id.img_right).performClick();
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        return Chats.follow(main, SearchNetContactActivity.class);
    }
}
