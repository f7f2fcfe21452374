package com.ixsazo.yxchat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import com.ixsazo.yxchat.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Helpers for requests and files: an object as form fields, this installation's device id, and
 * saving a picture to the app's picture folder.
 */
public class CommonUtils {

    private static final String PREF_FILE = "yxchat_device";
    private static final String KEY_INSTALL_ID = "install_id";

    private static String installId;

    /**
     * The object's fields (its own and inherited, static ones excepted) as form fields, each
     * value as its text. Null fields are left out, since a form field cannot be null.
     */
    public static Map<String, String> ObjectToMapUtil(Object obj) throws IllegalAccessException {
        Map<String, String> map = new LinkedHashMap<>();
        if (obj == null) {
            return map;
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                if (map.containsKey(field.getName())) {
                    // A subclass field hides the superclass one of the same name.
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(obj);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            }
        }
        return map;
    }

    /**
     * An id of this installation, used where the server asks for a device id. It is made once
     * (a random UUID without dashes) and kept in the app's preferences, so it needs no phone
     * permission and changes only when the app is installed again.
     */
    public static synchronized String getInstallIMEI() {
        if (installId != null) {
            return installId;
        }
        Context context = App.getInstance();
        if (context == null) {
            installId = newId();
            return installId;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_INSTALL_ID, null);
        if (id == null || id.isEmpty()) {
            id = newId();
            sp.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        installId = id;
        return id;
    }

    /**
     * Saves the bitmap under fileName in the app's picture folder, as PNG when the name ends in
     * ".png" and as JPEG otherwise, replacing a file of that name. Returns the file's path, or ""
     * when it could not be written.
     */
    public static String savePicture(Bitmap bitmap, String fileName) {
        Context context = App.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 100, out)) {
                return "";
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
