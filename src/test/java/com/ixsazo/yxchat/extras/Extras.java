package com.ixsazo.yxchat.extras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;

import static org.junit.Assert.assertTrue;

/** Steps the extras tests share, on top of Chats. */
final class Extras {

    private Extras() {
    }

    /**
     * Builds the screen that from has just started, with the intent carried across a Parcel as
     * the system does, so the new screen gets copies of the objects it was handed.
     */
    static <T extends Activity> T followCopy(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        next.replaceExtras(copy.getExtras());
        return Chats.follow(from, expected);
    }

    /** Opens the conversation whose row shows name, once it has arrived in the main screen's list. */
    static FlyChatActivity openChat(FlyMainActivity main, String name) throws Exception {
        ListView conversations = main.findViewById(R.id.lvConversation);
        assertTrue("conversation " + name, TestServer.waitFor(() -> Chats.row(conversations, name) != null));
        Chats.row(conversations, name).performClick();
        return Chats.follow(main, FlyChatActivity.class);
    }
}
