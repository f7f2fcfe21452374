/*
 * Downloads a URL into a file with one shared OkHttp client and reports progress to a callback on
 * the main thread. download builds the request and posts onStart, then enqueues the call.
 * onResponse runs save on OkHttp's thread, which streams the body into a temporary file with
 * throttled progress posts, checks the length and renames it over the target. After that, onFinish
 * is posted. Every failure goes through postFail, which logs and posts onFail. All callbacks go
 * through one main-looper Handler, so they arrive in the order they were posted.
 */
package com.ixsazo.yxchat.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file with OkHttp. The file is written as "<name>.tmp" and renamed when
 * complete, so the target exists only after a whole download.
 */
public class FileDownloaderUtils {

    private static final long CONNECT_TIMEOUT_SECONDS = 15;
    private static final long READ_TIMEOUT_SECONDS = 60;
    private static final int BUFFER_SIZE = 8192;
    /** With an unknown length, progress is reported every this many bytes. */
    private static final int UNKNOWN_LENGTH_STEP = 64 * 1024;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Built on first use and then shared by every download, so one connection pool serves all of
     * them.
     */
    private static OkHttpClient client;

    /**
     * Progress of one download. Every call arrives on the main thread: onStart, then onProgress
     * (bytes; max is 0 when the server gives no length), then onFinish or onFail.
     */
    public interface DownloadCallBack {
        void onStart();

        void onProgress(int max, int now);

        void onFinish();

        void onFail(Throwable e);
    }

    /**
     * Synchronized so that two downloads starting at once still build only one client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Downloads url into target in the background; an older target is replaced on success.
     */
    public static void download(String url, final File target, final DownloadCallBack callBack) {
        final Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            // Not an http(s) URL.
            postFail(callBack, e);
            // Returns before onStart is posted, so for a bad URL the caller sees onFail alone.
            return;
        }
        // Posted before the call is enqueued, so onStart reaches the main thread ahead of any
        // progress, finish or fail that OkHttp's thread posts later.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }
        });
        // onFailure covers network errors and timeouts; onResponse runs for every HTTP status, and
        // save turns non-success statuses into failures.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFail(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, target, callBack);
                    // Posted only after save has renamed the file and after all of its progress
                    // posts, so onFinish comes last and the target is complete.
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFinish();
                            }
                        }
                    });
                } catch (IOException e) {
                    postFail(callBack, e);
                } finally {
                    // Closes the response whether save returned or threw.
                    response.close();
                }
            }
        });
    }

    /** Writes the body to target, reporting progress; runs on OkHttp's thread. */
    private static void save(Response response, File target, DownloadCallBack callBack) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The temporary file sits beside the target, so the final rename stays within one folder.
        File tmp = new File(target.getPath() + ".tmp");
        long length = body.contentLength();
        // contentLength is -1 when the server sends no length; lengths above Integer.MAX_VALUE
        // also give 0, since the callback takes ints.
        final int max = length > 0 && length <= Integer.MAX_VALUE ? (int) length : 0;
        long done = 0;
        // Starting at -1 means the first chunk is always reported.
        long lastReported = -1;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Once per percent, or every UNKNOWN_LENGTH_STEP bytes without a length.
                long mark = max > 0 ? done * 100 / max : done / UNKNOWN_LENGTH_STEP;
                // With max 1,000,000 the first 8192-byte chunk gives mark 0 and is reported, and
                // the next report comes once 10,000 bytes are done, so there are about 101 reports
                // in all. Without a length, a report comes once per 64 KiB.
                if (mark != lastReported) {
                    lastReported = mark;
                    postProgress(callBack, max, (int) Math.min(done, Integer.MAX_VALUE));
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        // A body shorter or longer than announced is thrown away, so a truncated download never
        // becomes the target.
        if (max > 0 && done != max) {
            tmp.delete();
            throw new IOException("incomplete download: " + done + " of " + max + " bytes");
        }
        // The old target is deleted first, because File.renameTo onto an existing file fails on
        // some platforms.
        if (target.exists() && !target.delete()) {
            tmp.delete();
            throw new IOException("cannot replace " + target);
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot rename " + tmp + " to " + target);
        }
    }

    private static void postProgress(final DownloadCallBack callBack, final int max, final int now) {
        if (callBack == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callBack.onProgress(max, now);
            }
        });
    }

    private static void postFail(final DownloadCallBack callBack, final Throwable e) {
        // Logged even when there is no callback to tell.
        ItalkLog.e("FileDownloaderUtils", "download failed: " + e);
        if (callBack == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(e);
            }
        });
    }
}
