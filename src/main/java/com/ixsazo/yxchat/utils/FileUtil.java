package com.ixsazo.yxchat.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Detects an image's real format from its first bytes, and renames files to match.
 */
public class FileUtil {

    /**
     * The extension of the image format the file's content starts with: ".jpg", ".png", ".gif",
     * ".bmp" or ".webp". "" when the file is missing, unreadable or not one of these.
     */
    public static String getContainImageType(String path) {
        if (path == null) {
            return "";
        }
        byte[] head = new byte[12];
        int read = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            int n;
            while (read < head.length && (n = in.read(head, read, head.length - read)) > 0) {
                read += n;
            }
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (read >= 3 && u(head[0]) == 0xFF && u(head[1]) == 0xD8 && u(head[2]) == 0xFF) {
            return ".jpg";
        }
        if (read >= 8 && u(head[0]) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return ".png";
        }
        if (read >= 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return ".gif";
        }
        if (read >= 2 && head[0] == 'B' && head[1] == 'M') {
            return ".bmp";
        }
        if (read >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return ".webp";
        }
        return "";
    }

    /**
     * Renames the file so it ends with the given extension, replacing an existing extension:
     * "/a/photo.tmp" with ".jpg" becomes "/a/photo.jpg", "/a/photo" becomes "/a/photo.jpg".
     * Returns the new path; throws IOException when the file cannot be renamed.
     */
    public static String renameFile(String path, String extension) throws IOException {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        File target = new File(file.getParentFile(), base + extension);
        if (target.getAbsolutePath().equals(file.getAbsolutePath())) {
            return path;
        }
        if (!file.renameTo(target)) {
            throw new IOException("cannot rename " + path + " to " + target.getName());
        }
        return target.getAbsolutePath();
    }

    private static int u(byte b) {
        return b & 0xFF;
    }
}
