package com.ixsazo.yxchat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsazo.stubserver.StubServer;
import com.ixsazo.yxchat.master.activity.wallet.helper.FastClickUtil;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.LoginInfoModel;
import com.network.utils.ClientTools;

import androidx.core.content.FileProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The in-process stand-in server for tests, the app pointed at it, and the few steps tests take
 * before the screens they test: waiting for network results and signing a user in.
 */
public final class TestServer {

    public static StubServer server;

    public static StubServer start() throws Exception {
        server = StubServer.start(0, 0);
        GloableParams.setBaseUrl(server.getBaseUrl());
        return server;
    }

    /**
     * Stops the server once the app's calls in flight have ended (an answer that failed on the
     * stop would land in the next test); the screens a test leaves open stay behind on the old event
     * bus. The next test's taps are not measured against this test's last one (FastClickUtil), as in
     * a new process.
     */
    public static void stop() throws InterruptedException {
        if (server != null) {
            quiet();
            server.stop();
            server = null;
        }
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
            Field lastClick = FastClickUtil.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, -1L);
            // Its roots were read from the last test's data folders.
            Field providerRoots = FileProvider.class.getDeclaredField("sCache");
            providerRoots.setAccessible(true);
            ((Map<?, ?>) providerRoots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds or ten seconds pass; answers it. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Lets the app's calls in flight end and their answers arrive: the main looper idles until the
     * server has had no request for 300 ms (at most five seconds).
     */
    public static void quiet() throws InterruptedException {
        if (server == null) {
            return;
        }
        long end = System.currentTimeMillis() + 5000;
        int seen = -1;
        long since = 0;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            long now = System.currentTimeMillis();
            if (server.requestCount() != seen) {
                seen = server.requestCount();
                since = now;
            } else if (now - since >= 300) {
                break;
            }
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Posts a form to the server and answers the envelope's data; fails on another code. */
    public static JsonObject post(String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        return call(new Request.Builder().url(server.getBaseUrl() + path).post(form.build()).build(), path);
    }

    /** GET with the fields as its query; answers the envelope's data, fails on another code. */
    public static JsonObject get(String path, String... keysAndValues) throws Exception {
        HttpUrl.Builder url = HttpUrl.get(server.getBaseUrl() + path).newBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            url.addQueryParameter(keysAndValues[i], keysAndValues[i + 1]);
        }
        return call(new Request.Builder().url(url.build()).build(), path);
    }

    private static JsonObject call(Request request, String path) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (envelope.get("code").getAsInt() != 0) {
                throw new IllegalStateException(path + ": " + envelope);
            }
            return envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : new JsonObject();
        }
    }

    /** Makes phone (+86) an account with this password on the server only (the app stays signed out). */
    public static void account(String phone, String password) throws Exception {
        post("profile/sendCode", "account", phone, "areaCode", "86", "type", "4");
        JsonObject login = post("profile/login", "account", phone, "areaCode", "86", "type", "2",
                "checkCode", server.lastCode(phone));
        post("user/editPassword", "tokenId", login.get("tokenId").getAsString(), "newPwd", ClientTools.hashMd5(password));
    }

    /** Posts a JSON body to the server (path with its query), as the app's JSON calls do. */
    public static void postJson(String pathAndQuery, String json) throws Exception {
        Request request = new Request.Builder().url(server.getBaseUrl() + pathAndQuery)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        new OkHttpClient().newCall(request).execute().close();
    }

    /** Signs phone (+86) in by SMS code, a new number signing up, and keeps the login as the app does. */
    public static LoginInfoModel signIn(String phone) throws Exception {
        post("profile/sendCode", "account", phone, "areaCode", "86", "type", "4");
        JsonObject data = post("profile/login", "account", phone, "areaCode", "86", "type", "2",
                "checkCode", server.lastCode(phone));
        LoginInfoModel login = new Gson().fromJson(data, LoginInfoModel.class);
        UCManager.getInstance().saveLoginInfo(login);
        return login;
    }
}
