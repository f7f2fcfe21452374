/*
 * Builds an ACTION_SEND intent for either one file or a piece of text, and opens it in a chooser.
 * FShareBuilder collects the activity, a FileProvider authority, and the optional path, fallback
 * MIME type, text and subject. build() copies these into an FShare whose fields never change, and
 * shareBySystem() reads them to choose the file branch or the text branch. Failures are logged and
 * end the call without throwing: a missing file, a path the provider cannot map on Android N and
 * later, or no app to receive the intent.
 */
package com.ixsazo.yxchat.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.ixsazo.yxchat.utils.FileUtils;

import java.io.File;

/**
 * Shares a file or a text through the system share sheet. Built with FShareBuilder.
 */
public class FShare {

    private static final String TAG = "FShare";

    /**
     * All six fields come from the builder once, so repeated shareBySystem() calls on one instance
     * send the same thing.
     */
    private final Activity activity;
    private final String authority;
    private final String filePath;
    private final String defaultMimeType;
    private final String shareContent;
    private final String shareSubject;

    private FShare(FShareBuilder builder) {
        this.activity = builder.activity;
        this.authority = builder.authority;
        this.filePath = builder.filePath;
        this.defaultMimeType = builder.defaultMimeType;
        this.shareContent = builder.shareContent;
        this.shareSubject = builder.shareSubject;
    }

    /**
     * Opens the share sheet: with a file path (the file must exist) the file is sent, typed by its
     * extension or else the default MIME type; otherwise the content is sent as plain text.
     */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A non-empty path always takes the file branch, even when content is also set; the
        // content then travels as EXTRA_TEXT beside the stream.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (!file.exists()) {
                Log.w(TAG, "nothing to share, missing " + filePath);
                return;
            }
            Uri uri;
            try {
                // getUriForFile throws IllegalArgumentException when the file is not under any
                // path the provider declares.
                uri = FileProvider.getUriForFile(activity, authority, file);
            } catch (IllegalArgumentException e) {
                // the file lies outside the provider's paths
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.w(TAG, "cannot share, outside provider paths " + filePath);
                    return;
                }
                uri = Uri.fromFile(file);
            }
            String type = FileUtils.getMIMEType(file);
            if ("*/*".equals(type) && !TextUtils.isEmpty(defaultMimeType)) {
                type = defaultMimeType;
            }
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant the receiving app cannot open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!TextUtils.isEmpty(shareContent)) {
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            }
        } else {
            intent.setType("text/plain");
            // Null content becomes an empty string, so a text share always carries EXTRA_TEXT.
            intent.putExtra(Intent.EXTRA_TEXT, shareContent == null ? "" : shareContent);
        }
        if (!TextUtils.isEmpty(shareSubject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        }
        // The subject also serves as the chooser title and may be null here.
        Intent chooser = Intent.createChooser(intent, shareSubject);
        try {
            activity.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app to share with");
        }
    }

    public static class FShareBuilder {
        private final Activity activity;
        private final String authority;
        private String filePath;
        private String defaultMimeType;
        private String shareContent;
        private String shareSubject;

        /**
         * @param authority the FileProvider authority for shared files; null means the app's own
         *                  (package name + ".fileProvider")
         */
        public FShareBuilder(Activity activity, String authority) {
            this.activity = activity;
            // The fallback must match the provider authority declared for the app, or
            // getUriForFile fails and file shares end in the catch above.
            this.authority = authority != null ? authority : activity.getPackageName() + ".fileProvider";
        }

        public FShareBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /** Used when the file's extension gives no type, e.g. "image/*". */
        public FShareBuilder setDefaultMimeType(String defaultMimeType) {
            this.defaultMimeType = defaultMimeType;
            return this;
        }

        public FShareBuilder setShareContent(String shareContent) {
            this.shareContent = shareContent;
            return this;
        }

        public FShareBuilder setShareSubject(String shareSubject) {
            this.shareSubject = shareSubject;
            return this;
        }

        public FShare build() {
            return new FShare(this);
        }
    }
}
