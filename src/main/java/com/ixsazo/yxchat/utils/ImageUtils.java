package com.ixsazo.yxchat.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Bitmap helpers: letter avatars, per-user colours, video thumbnails, saving to the gallery.
 */
public class ImageUtils {

    /** Avatar and name colours; a user keeps the same colour everywhere. */
    private static final String[] COLORS = {
            "#F06292", "#BA68C8", "#7986CB", "#4FC3F7", "#4DB6AC",
            "#81C784", "#FFB74D", "#FF8A65", "#A1887F", "#90A4AE"};

    /** Side of a letter avatar in pixels. */
    private static final int AVATAR_SIZE = 120;

    /** The colour ("#RRGGBB") that belongs to a user id. */
    public static String getColorByUid(long uid) {
        return COLORS[(int) (Math.abs(uid % COLORS.length))];
    }

    /**
     * A round avatar showing the first character of the name (upper case) on the colour of the id
     * (a user, group or conversation id). An empty name shows "#".
     */
    public static Bitmap createBitmapByName(Context context, String name, String id) {
        String letter = "#";
        if (!TextUtils.isEmpty(name)) {
            String trimmed = name.trim();
            if (trimmed.length() > 0) {
                int end = trimmed.offsetByCodePoints(0, 1);
                letter = trimmed.substring(0, end).toUpperCase(Locale.getDefault());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(colorOfId(id)));
        canvas.drawCircle(AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, AVATAR_SIZE / 2f, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(AVATAR_SIZE * 0.45f);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(letter, 0, letter.length(), bounds);
        canvas.drawText(letter, AVATAR_SIZE / 2f, AVATAR_SIZE / 2f - bounds.exactCenterY(), paint);
        return bitmap;
    }

    /** The drawable as a bitmap; a BitmapDrawable gives its own bitmap. */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The first frame of a local video, or null when it cannot be read. */
    public static Bitmap getVideoThumb(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Saves the bitmap as a JPEG named fileName into the gallery (Pictures/yxChat). Returns false
     * when nothing could be written.
     */
    public static boolean saveBmp2Gallery(Context context, Bitmap bmp, String fileName) {
        if (context == null || bmp == null) {
            return false;
        }
        String displayName = fileName + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/yxChat");
            Uri uri = null;
            try {
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception ignored) {
                // no media provider: fall back to a file below
            }
            if (uri != null) {
                try (OutputStream os = resolver.openOutputStream(uri)) {
                    if (os != null && bmp.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                        return true;
                    }
                } catch (IOException ignored) {
                }
                resolver.delete(uri, null, null);
            }
        }
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yxChat");
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, displayName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return true;
    }

    /** Numeric ids use the same colour as getColorByUid; other ids go by their hash. */
    private static String colorOfId(String id) {
        if (id == null) {
            return COLORS[0];
        }
        try {
            return getColorByUid(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return COLORS[Math.abs(id.hashCode() % COLORS.length)];
        }
    }
}
