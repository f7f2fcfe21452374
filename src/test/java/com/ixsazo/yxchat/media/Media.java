package com.ixsazo.yxchat.media;

import static com.ixsazo.yxchat.TestServer.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.chat.Chats;
import com.ixsazo.yxchat.master.activity.FlyChatActivity;
import com.ixsazo.yxchat.master.activity.FlyMainActivity;
import com.ixsazo.yxchat.master.model.MsgItemModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device side of the media tests: files put on the device and listed by a MediaStore stand-in
 * (the pickers query it), and the step into a contact's chat.
 */
final class Media {

    private Media() {
    }

    /** The device's media index, as the pickers read it: rows by table (uri path). */
    public static final class Store extends ContentProvider {

        static final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /** The rows of the uri's table whose mime_type is one of the selection's values, if any. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Map<String, Object>> rows = tables.get(uri.getPath());
            if (rows == null) {
                return cursor;
            }
            for (Map<String, Object> row : rows) {
                if (args != null && !Arrays.asList(args).contains(row.get(MediaStore.MediaColumns.MIME_TYPE))) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The microphone, allowed to the app: silence at the pace a real one delivers it (16 kHz,
     * 16 bit). ShadowAudioRecord.clearSource() puts the instant one back.
     */
    static void microphone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes * 1000L / 32000);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
    }

    /**
     * An empty media index on the device. The app's FileProvider keeps the folders it saw first in
     * a static cache; each test's device has folders of its own, so the cache is emptied too.
     */
    static void installStore() throws Exception {
        Store.tables.clear();
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A JPEG photo of this size in the device's pictures folder, listed in the media index. */
    static File photo(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        File file = new File(folder(Environment.DIRECTORY_PICTURES), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        index(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg");
        return file;
    }

    /** A video file (its bytes are not decoded) in the device's movies folder, listed in the media index. */
    static File video(String name) throws IOException {
        File file = new File(folder(Environment.DIRECTORY_MOVIES), name);
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(file.toPath(), bytes);
        index(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4");
        return file;
    }

    /** A text file in the device's documents folder, listed in the media index. */
    static File text(String name, String content) throws IOException {
        File file = new File(folder(Environment.DIRECTORY_DOCUMENTS), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        index(MediaStore.Files.getContentUri("external"), file, "text/plain");
        return file;
    }

    private static File folder(String type) {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getExternalFilesDir(null), "device/" + type);
        dir.mkdirs();
        return dir;
    }

    private static void index(Uri table, File file, String mime) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.TITLE, file.getName());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        List<Map<String, Object>> rows = Store.tables.get(table.getPath());
        if (rows == null) {
            rows = new ArrayList<>();
            Store.tables.put(table.getPath(), rows);
        }
        rows.add(row);
    }

    /** Opens the chat of the contact with this phone number from the main screen's contact list. */
    static FlyChatActivity openChat(FlyMainActivity main, String phone) throws Exception {
        ListView contacts = main.findViewById(R.id.lvContact);
        assertTrue(waitFor(() -> Chats.row(contacts, phone) != null));
        Chats.row(contacts, phone).performClick();
        return Chats.follow(main, FlyChatActivity.class);
    }

    /** A finger drawn from right to left across the view, as on a screen. */
    static void swipeLeft(View view) {
        long start = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float from = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE,
                    from - i * view.getWidth() * 0.08f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP,
                from - view.getWidth() * 0.8f, y, 0));
    }

    /** The messages the chat shows, oldest first. */
    static List<MsgItemModel> messages(FlyChatActivity chat) {
        ListView list = chat.findViewById(R.id.lv_chat);
        List<MsgItemModel> msgs = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            msgs.add((MsgItemModel) list.getAdapter().getItem(i));
        }
        return msgs;
    }

    /** The last message of this type the chat shows, or null. */
    static MsgItemModel ofType(FlyChatActivity chat, int msgType) {
        MsgItemModel found = null;
        for (MsgItemModel msg : messages(chat)) {
            if (msg.getMsgType() == msgType) {
                found = msg;
            }
        }
        return found;
    }

    /** The device's picture whose name the message carries. */
    static File photoNamed(MsgItemModel msg) {
        return new File(folder(Environment.DIRECTORY_PICTURES), msg.getFilename());
    }

    /** True when the file exists and holds the same bytes as the original. */
    static boolean sameFile(String path, File original) throws IOException {
        return path != null && new File(path).isFile()
                && Arrays.equals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(original.toPath()));
    }
}
