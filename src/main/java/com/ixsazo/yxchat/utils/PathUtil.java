/*
 * Keeps one shared instance that holds the signed-in user's image folder, and turns picked Uris
 * into readable file paths. initDirs sets the folder, and getImagePath sets it up for the stored
 * user when it is still unset. getImageAbsolutePath first tries to find the real file behind a
 * file, document or content Uri through getDataColumn. Only when that gives no readable path does
 * copyToCache copy the content into the cache and return the copy's path.
 */
package com.ixsazo.yxchat.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.master.manager.UCManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the signed-in user's files live, and file paths for content Uris.
 * Layout: (app's external files dir, else its files dir)/type/uid/image.
 */
public class PathUtil {

    private static PathUtil instance;

    /**
     * Null until initDirs runs; getImagePath fills it on first use.
     */
    private File imagePath;

    public static synchronized PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    private PathUtil() {
    }

    /** Sets up (and creates) the folders of one user; called when the user signs in. */
    public synchronized void initDirs(String type, String uid, Context context) {
        // Null when external storage is not available, so the internal files dir is used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // For type "user" and uid "42" this gives base/user/42/image.
        File userDir = new File(new File(base, type), uid);
        imagePath = new File(userDir, "image");
        // mkdirs also creates the missing type and uid folders above it.
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
    }

    /**
     * The signed-in user's image folder. After a restart (no fresh sign-in) the folders are set
     * up for the stored user first.
     */
    public synchronized File getImagePath() {
        // After a restart there is no sign-in call, so the folders are built for the user id
        // UCManager has stored.
        if (imagePath == null) {
            initDirs("user", String.valueOf(UCManager.getInstance().getUserId()), App.getInstance());
        }
        return imagePath;
    }

    /**
     * A file path for a picked Uri: file Uris give their path; documents and media give the file
     * they stand for when the provider tells it; anything else is copied into the cache folder and
     * that copy's path is returned. Null when nothing can be read.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A file Uri already carries its path; no provider is asked.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            // The document id has the form "volume:relative path", for example
            // "primary:DCIM/a.jpg" becomes the external storage root plus "/DCIM/a.jpg". Other
            // volumes leave path null and end in the cache copy.
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id holds the file path itself after the prefix.
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else {
                    try {
                        // Other download ids are treated as row numbers of the public downloads
                        // table; an id that is not a number leaves path null.
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException ignored) {
                    }
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids look like "image:12": the kind picks the table and the number is
                // looked up by _ID.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    path = getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                }
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        // A path is returned only when the file can really be read; a missing path or one without
        // read access falls through to the copy.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    @SuppressWarnings("deprecation")
    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The DATA column holds the file path; try-with-resources closes the cursor on every
        // return.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // providers that keep no file path refuse the column
        }
        return null;
    }

    /** Copies the Uri's content into the cache folder, keeping its display name. */
    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // Asks the provider for the name it shows, so the copy keeps the original name and
            // extension.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(name)) {
            // When no display name comes back, the last Uri segment is used, and failing that a
            // name built from the current time.
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "picked_" + System.currentTimeMillis();
        }
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // getName keeps only the last part of the name, so "a/b.jpg" is written as picked/b.jpg
        // inside the cache folder; a file with the same name there is overwritten.
        File out = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end of the stream, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            // A read or permission error returns null instead of a path.
            return null;
        }
        return out.getAbsolutePath();
    }
}
