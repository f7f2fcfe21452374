package com.ixsazo.yxchat.group;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.TestServer;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyGroupDetailsActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.LoginInfoModel;

import org.robolectric.shadows.ShadowLooper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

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

    /** GETs from the server and answers the envelope's data; fails on another code. */
    static JsonObject get(String path, String tokenId) throws Exception {
        Request request = new Request.Builder().url(TestServer.server.getBaseUrl() + path + "?tokenId=" + tokenId).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(path + ": " + envelope, 0, envelope.get("code").getAsInt());
            return envelope.getAsJsonObject("data");
        }
    }

    /** Sends a JSON body (PUT or POST) as the member, as the app's rights screens do; answers the code. */
    static int sendJson(String method, String path, LoginInfoModel member, String json) throws Exception {
        Request request = new Request.Builder().url(TestServer.server.getBaseUrl() + path + "?tokenId=" + member.getTokenId())
                .method(method, RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("code").getAsInt();
        }
    }

    /** Posts a form to the server and answers the envelope's code. */
    static int postCode(String path, String... keysAndValues) throws Exception {
        try {
            TestServer.post(path, keysAndValues);
            return 0;
        } catch (IllegalStateException refused) {
            return JsonParser.parseString(refused.getMessage().substring(path.length() + 2)).getAsJsonObject().get("code").getAsInt();
        }
    }

    /** The group's rights as the server keeps them. */
    static int rights(LoginInfoModel member, long gid) throws Exception {
        return get("group/" + gid + "/rights", member.getTokenId()).get("rights").getAsInt();
    }

    /** The shown row of the recycler whose texts contain text, or null. */
    static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Chats.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Lets a screen's first answers arrive: idles the main looper until it has stayed without work
     * for a moment (the local server answers far sooner), at most five seconds.
     */
    static void settle() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(250);
        } while (!shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view, then lets the main looper run (a bound view takes one tap per loop). */
    static void tap(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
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
