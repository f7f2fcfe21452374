/*
 * Streams a file as an OkHttp request body in reads of up to 8192 bytes and, when a callback is
 * set, posts onLoading to the main thread each time the whole-number percent sent changes. A file
 * with no bytes never enters the loop, so it reports nothing.
 */
package com.ixsazo.yxchat.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file body that tells the callback (on the main thread) how many bytes have been written,
 * at most once per percent.
 */
final class ProgressRequestBody extends RequestBody {

    private static final int SEGMENT = 8192;

    private final MediaType contentType;
    private final File file;
    private final RetrofitCallback<?> callback;

    ProgressRequestBody(MediaType contentType, File file, RetrofitCallback<?> callback) {
        this.contentType = contentType;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo call counts from zero, so a body written again reports its progress again
        // from the start.
        final long total = contentLength();
        long sent = 0;
        long lastPercent = -1;
        Source source = Okio.source(file);
        try {
            Buffer buffer = new Buffer();
            long read;
            while ((read = source.read(buffer, SEGMENT)) != -1) {
                sink.write(buffer, read);
                sent += read;
                // e.g. total 20000: after 8192 bytes 40, after 16384 81, after 20000 100, so three
                // reports.
                long percent = total > 0 ? sent * 100 / total : 100;
                if (callback != null && percent != lastPercent) {
                    lastPercent = percent;
                    // A final copy is needed because sent keeps growing before the posted task
                    // runs.
                    final long progress = sent;
                    ThirdLibs.MAIN_THREAD.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoading(total, progress);
                        }
                    });
                }
            }
        } finally {
            source.close();
        }
    }
}
