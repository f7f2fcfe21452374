package com.ixsazo.yxchat.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

/**
 * File helpers: MIME types, opening a file in another app, shrinking bitmaps, text matching.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /** MIME type from the file's extension, the any-type wildcard when unknown. */
    public static String getMIMEType(File file) {
        String name = file == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }

    /**
     * Opens the file in an app that can view its type, through the app's FileProvider
     * (authority: package name + ".fileProvider"). Does nothing when no app can open it.
     */
    public static void openFile(File file, Activity activity) {
        if (file == null || activity == null || !file.exists()) {
            return;
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        } catch (IllegalArgumentException e) {
            // the file lies outside the provider's paths
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.w(TAG, "cannot share " + file.getName());
                return;
            }
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMIMEType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + file.getName());
        }
    }

    /**
     * Scales the bitmap down so its JPEG size (quality 100) is at most maxSize KB; a bitmap that
     * is small enough comes back unchanged.
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double maxSize) {
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        double sizeKb = baos.toByteArray().length / 1024.0;
        if (sizeKb <= maxSize) {
            return bitmap;
        }
        // the byte size goes with the pixel count, so each side shrinks by the square root
        double scale = Math.sqrt(maxSize / sizeKb);
        Matrix matrix = new Matrix();
        matrix.postScale((float) scale, (float) scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** True when sub occurs in text, ignoring case; false when either is null. */
    public static boolean isSubString(String text, String sub) {
        if (text == null || sub == null) {
            return false;
        }
        return text.toLowerCase(Locale.ROOT).contains(sub.toLowerCase(Locale.ROOT));
    }
}
