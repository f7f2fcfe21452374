package com.ixsazo.yxchat.framework.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixsazo.yxchat.GloableParams;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.PathUtil;
import com.network.utils.ClientTools;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the file of a chat message (GET on its url, signed with the IM-* headers) into the
 * signed-in user's folder: (PathUtil user folder)/file/sendUid_clientMsgId_name. A file that is
 * already there is not fetched again, and requests for the same file while it downloads share one
 * transfer.
 *
 * When the stored message (same client id and sender, same url) exists, its local path, and for a
 * thumbnail request its local thumbnail too, are set to the file and a FlyMsgEvent
 * "event_update_msg_status" is posted on the main thread, so a chat row bound again shows it.
 * Callbacks run on a worker thread.
 */
public class LWDownloadManager {

    private static final String TAG = "LWDownloadManager";

    private static final long CONNECT_TIMEOUT_SECONDS = 15;
    private static final long READ_TIMEOUT_SECONDS = 60;

    /** Path signed into IM-Auth for files under /chitchat/file/; any other address is signed with UPLOAD_AUTH_PATH. */
    private static final String FILE_AUTH_PATH = "/chitchat/file/";
    private static final String UPLOAD_AUTH_PATH = "/chitchat/uploadFile";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static LWDownloadManager instance;

    private final OkHttpClient client;
    private final ExecutorService executor;
    /** Waiting callers per target file, while that file downloads. */
    private final Map<String, List<Waiter>> running = new HashMap<>();

    private LWDownloadManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private int count;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "download-" + (++count));
                thread.setDaemon(true);
                return thread;
            }
        });
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static synchronized LWDownloadManager getInstance() {
        if (instance == null) {
            instance = new LWDownloadManager();
        }
        return instance;
    }

    /**
     * Downloads the message's file with nobody listening; the stored message gets its local path.
     *
     * @param key     the message's client id
     * @param sendUid the sender's uid
     * @param url     the file's address
     */
    public void startDownload(String key, String sendUid, String url) {
        startDownload(key, sendUid, url, null, false);
    }

    /**
     * Downloads the message's file.
     *
     * @param key      the message's client id
     * @param sendUid  the sender's uid
     * @param url      the file's address; an existing local path is answered at once
     * @param callback may be null; gets progress, then success with the local path or an error
     * @param isThumb  the file stands for the message's picture in lists: the stored message's
     *                 local thumbnail is set to it as well
     */
    public void startDownload(final String key, final String sendUid, final String url,
                              final OssManager.ProgressCallback callback, final boolean isThumb) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                begin(key, sendUid, url, new Waiter(callback, isThumb));
            }
        });
    }

    private void begin(String key, String sendUid, String url, Waiter waiter) {
        if (TextUtils.isEmpty(url)) {
            waiter.error(key, url, "no url");
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Not remote: the sender's own file that was never uploaded, or a local copy.
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            File local = new File(path);
            if (local.isFile()) {
                waiter.success(key, url, local.getAbsolutePath());
            } else {
                waiter.error(key, url, "no such file: " + url);
            }
            return;
        }
        File target = targetFile(key, sendUid, url);
        if (target.isFile() && target.length() > 0) {
            List<Waiter> waiters = new ArrayList<>();
            waiters.add(waiter);
            finish(key, sendUid, url, target, waiters);
            return;
        }
        String targetPath = target.getAbsolutePath();
        synchronized (running) {
            List<Waiter> waiters = running.get(targetPath);
            if (waiters != null) {
                // Already downloading: this caller hears the same result.
                waiters.add(waiter);
                return;
            }
            waiters = new ArrayList<>();
            waiters.add(waiter);
            running.put(targetPath, waiters);
        }
        String error = null;
        try {
            fetch(url, target);
        } catch (Exception e) {
            ItalkLog.e(TAG, "download failed " + url + ": " + e);
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        List<Waiter> waiters;
        synchronized (running) {
            waiters = running.remove(targetPath);
        }
        if (error != null) {
            for (Waiter w : waiters) {
                w.error(key, url, error);
            }
        } else {
            finish(key, sendUid, url, target, waiters);
        }
    }

    /** GETs url into target through a temporary file, telling the waiters of target the progress. */
    private void fetch(String url, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("cannot create " + dir);
        }
        Request request = signed(new Request.Builder().url(url), url).get().build();
        File part = new File(target.getPath() + ".part");
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty answer");
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress(target.getAbsolutePath(), percent);
                        }
                    }
                }
            }
            if (total > 0 && done != total) {
                throw new IOException("incomplete: " + done + " of " + total + " bytes");
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            if (part.exists()) {
                part.delete();
            }
        }
    }

    private void progress(String targetPath, double percent) {
        List<Waiter> copy;
        synchronized (running) {
            List<Waiter> waiters = running.get(targetPath);
            if (waiters == null) {
                return;
            }
            copy = new ArrayList<>(waiters);
        }
        for (Waiter w : copy) {
            w.progress(percent);
        }
    }

    /** Records the file on the stored message, then answers the waiters. */
    private void finish(String key, String sendUid, String url, File file, List<Waiter> waiters) {
        boolean thumb = false;
        for (Waiter w : waiters) {
            thumb |= w.isThumb;
        }
        String path = file.getAbsolutePath();
        try {
            updateStoredMessage(key, sendUid, url, path, thumb);
        } catch (Exception e) {
            ItalkLog.e(TAG, "cannot record download of " + key + ": " + e);
        }
        for (Waiter w : waiters) {
            w.success(key, url, path);
        }
    }

    /**
     * Sets the local path (and local thumbnail) of the stored message with this client id, sender
     * and url. The update event is posted only when the stored row did change, so a row that starts
     * a download on every bind does not loop.
     */
    private void updateStoredMessage(String key, String sendUid, String url, String path, boolean thumb) {
        long clientMsgId;
        try {
            clientMsgId = Long.parseLong(key);
        } catch (NumberFormatException e) {
            return;
        }
        DataBaseManager db = DataBaseManager.getInstance();
        MsgItemModel stored = db.getMsgItemByClientId(clientMsgId);
        if (stored == null || !url.equals(stored.getUrl())
                || (!TextUtils.isEmpty(sendUid) && !sendUid.equals(String.valueOf(stored.getSendUid())))) {
            return;
        }
        boolean needPath = !path.equals(stored.getLocalpath()) && !isFile(stored.getLocalpath());
        boolean needThumb = thumb && !path.equals(stored.getLocalthumburl()) && !isFile(stored.getLocalthumburl());
        if (!needPath && !needThumb) {
            return;
        }
        if (needPath) {
            stored.setLocalpath(path);
        }
        if (needThumb) {
            stored.setLocalthumburl(path);
        }
        db.updateMsg(stored);
        final MsgItemModel updated = db.getMsgItemByClientId(clientMsgId);
        if (updated == null
                || (needPath && !path.equals(updated.getLocalpath()))
                || (needThumb && !path.equals(updated.getLocalthumburl()))) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FlyMsgEvent(FlyMsgEvent.EVENT_UPDATE_MSG_STATUS, updated));
            }
        });
    }

    private static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** (user folder)/file/sendUid_key_name, name being the last segment of the url. */
    private static File targetFile(String key, String sendUid, String url) {
        String name = null;
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            List<String> segments = httpUrl.pathSegments();
            if (!segments.isEmpty()) {
                name = segments.get(segments.size() - 1);
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = "file";
        }
        name = name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
        File userDir = PathUtil.getInstance().getImagePath().getParentFile();
        return new File(new File(userDir, "file"), safe(sendUid) + "_" + safe(key) + "_" + name);
    }

    private static String safe(String text) {
        return TextUtils.isEmpty(text) ? "0" : text.replaceAll("[^0-9A-Za-z-]", "_");
    }

    /**
     * The headers the file host reads: app version, device id, no compression and, when someone is
     * signed in, IM-Uid, IM-timestamp (seconds) and IM-Auth = md5(uid&timestamp&path&fileAuthId).
     */
    private static Request.Builder signed(Request.Builder builder, String url) {
        builder.header("appVersion", GloableParams.versionName == null ? "" : GloableParams.versionName)
                .header("uniqueId", CommonUtils.getInstallIMEI())
                .header("Accept-Encoding", "identity")
                .header("Authorization", "ToKen");
        long uid = UCManager.getInstance().getUserId();
        if (uid != 0) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String path = url.contains(FILE_AUTH_PATH) ? FILE_AUTH_PATH : UPLOAD_AUTH_PATH;
            builder.header("IM-Uid", String.valueOf(uid))
                    .header("IM-timestamp", timestamp)
                    .header("IM-Auth", ClientTools.hashMd5(uid + "&" + timestamp + "&" + path + "&"
                            + UCManager.getInstance().getFileAuthId()));
        }
        return builder;
    }

    /** One caller of startDownload. */
    private static final class Waiter {
        final OssManager.ProgressCallback callback;
        final boolean isThumb;

        Waiter(OssManager.ProgressCallback callback, boolean isThumb) {
            this.callback = callback;
            this.isThumb = isThumb;
        }

        void progress(double percent) {
            if (callback != null) {
                callback.onProgressCallback(percent);
            }
        }

        void success(String key, String url, String path) {
            if (callback != null) {
                callback.onSuccessCallback(key, url, path);
            }
        }

        void error(String key, String url, String errMsg) {
            if (callback != null) {
                callback.onErrorCallback(key, url, errMsg);
            }
        }
    }
}
