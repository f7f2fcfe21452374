package com.ixsazo.yxchat.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ixsazo.yxchat.App;

import java.io.File;

/**
 * Downloads the new app version and hands it to the package installer.
 */
public class DownLoadApk {

    private static final String TAG = "DownLoadApk";
    private static final String APK_DIR = "apk";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private final String url;
    private final File apkFile;

    public DownLoadApk(String url) {
        this.url = url;
        this.apkFile = new File(getApkDir(App.getContext()), "update_" + Integer.toHexString(String.valueOf(url).hashCode()) + ".apk");
    }

    /**
     * Starts the download; the callbacks arrive on the main thread.
     *
     * @param useDownloaded true: an APK already fully downloaded from this same URL is used as it
     *                      is, without downloading again; false: always download afresh
     */
    public void downloadApk(final FileDownloaderUtils.DownloadCallBack callBack, boolean useDownloaded) {
        if (useDownloaded && apkFile.isFile() && apkFile.length() > 0) {
            int size = (int) Math.min(apkFile.length(), Integer.MAX_VALUE);
            if (callBack != null) {
                callBack.onStart();
                callBack.onProgress(size, size);
                callBack.onFinish();
            }
            return;
        }
        ItalkLog.sysOut("download apk " + url + " -> " + apkFile);
        FileDownloaderUtils.download(url, apkFile, callBack);
    }

    /**
     * Opens the package installer on the downloaded APK through the app's FileProvider
     * (authority <packageName>.fileProvider). Does nothing before the download has finished.
     */
    public void installApk(Context context) {
        if (!apkFile.isFile()) {
            ItalkLog.e(TAG, "no downloaded apk at " + apkFile);
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ItalkLog.e(TAG, "no package installer: " + e);
        }
    }

    /** The app's external files folder "apk", or the cache folder when there is no external storage. */
    private static File getApkDir(Context context) {
        File dir = context.getExternalFilesDir(APK_DIR);
        if (dir == null) {
            dir = new File(context.getCacheDir(), APK_DIR);
        }
        return dir;
    }
}
