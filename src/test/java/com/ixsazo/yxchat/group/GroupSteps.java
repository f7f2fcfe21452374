package com.ixsazo.yxchat.group;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyGroupDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

/** Steps the group tests share: a group made on the server, and its details opened from the app's main screen. */
final class GroupSteps {

    private GroupSteps() {
    }

    /** The owner makes a group of the members on the server, as the name screen does; answers its gid. */
    static long makeGroup(LoginInfoModel owner, String name, LoginInfoModel... members) throws Exception {
        StringBuilder uids = new StringBuilder(String.valueOf(Chats.uid(owner)));
        for (LoginInfoModel member : members) {
            uids.append(',').append(Chats.uid(member));
        }
        JsonObject group = TestServer.post("group/addMember", "tokenId", owner.getTokenId(), "uidGroup", uids.toString(),
                "groupId", "0", "groupName", name);
        return group.get("gid").getAsLong();
    }

    /** Taps the list's item whose texts contain text, as a finger on its row does. */
    static void tapItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Chats.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** The group's chat, opened from the conversation list once its name shows. */
    static FlyChatActivity openChat(FlyMainActivity main, String name) throws Exception {
        ListView conversations = main.findViewById(R.id.lvConversation);
        assertTrue(waitFor(() -> Chats.row(conversations, name) != null));
        Chats.row(conversations, name).performClick();
        return Chats.follow(main, FlyChatActivity.class);
    }

    /** The group's details, opened from its chat. */
    static FlyGroupDetailsActivity openDetails(FlyMainActivity main, String name) throws Exception {
        FlyChatActivity chat = openChat(main, name);
        chat.findViewById(R.id.img_right).performClick();
        return Chats.follow(chat, FlyGroupDetailsActivity.class);
    }
}
