package com.ixsazo.yxchat.utils.FileTypeUtils;

import com.ixsazo.yxchat.R;

import java.util.Locale;

/**
 * Picks the icon for a file row from the file name's extension.
 */
public class FormatUtils {

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "rmvb"};

    /**
     * Drawable id for the file: a picture icon for images, a video icon for videos and the plain
     * file icon for everything else (also for a null name or one without extension).
     */
    public static int getFileIcon(String fileName) {
        String extension = getExtension(fileName);
        if (contains(IMAGE_EXTENSIONS, extension)) {
            return R.drawable.default_image;
        }
        if (contains(VIDEO_EXTENSIONS, extension)) {
            return R.drawable.video_player_icon;
        }
        return R.drawable.file_default;
    }

    /** Lower-case text after the last dot, or "" when there is none. */
    private static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).trim().toLowerCase(Locale.ROOT);
    }

    private static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
