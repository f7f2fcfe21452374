package com.ixsazo.yxchat.framework.common;

/**
 * File host helpers. Callers use only ProgressCallback, the listener of a file download
 * (LWDownloadManager.startDownload).
 */
public class OssManager {

    /**
     * Listener of one file transfer. The methods are called on a worker thread, so UI work has to
     * be posted to the main thread.
     */
    public interface ProgressCallback {

        /**
         * @param progress percent done, 0 to 100 (only when the size is known)
         */
        void onProgressCallback(double progress);

        /**
         * @param key  the transfer's key (the message's client id)
         * @param url  the address the file came from
         * @param path absolute path of the local file
         */
        void onSuccessCallback(String key, String url, String path);

        /**
         * @param key    the transfer's key (the message's client id)
         * @param url    the address the file should have come from
         * @param errMsg why the transfer failed
         */
        void onErrorCallback(String key, String url, String errMsg);
    }
}
