/*
 * Lets the user choose the chat background. A grid shows the bundled pictures with a check on the
 * chosen one, and an album row picks a gallery image. select stores the index in the settings, and
 * refresh redraws both checks. A picked image is first shrunk and written to a private file by
 * storeCustomBg; its path is saved, then CUSTOM_BG is selected. getChatBgResId lets other screens
 * read the stored index, and it falls back to the first picture for any value outside the grid.
 */
package com.ixsazo.yxchat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 聊天背景: picks the background of the chat screens, one of the bundled pictures or a picture
 * from the gallery. The choice is kept in the settings: "key_bg_select" holds the index of the
 * bundled picture, or CUSTOM_BG for an own picture whose file path is in "key_zdy_bg_select".
 */
public class SettingChatBgActivity extends BaseActivity {

    private static final String KEY_BG_SELECT = "key_bg_select";
    private static final String KEY_ZDY_BG_SELECT = "key_zdy_bg_select";
    /** The "key_bg_select" value of an own picture. */
    private static final int CUSTOM_BG = 100;

    /**
     * Request code that onActivityResult matches for the gallery pick.
     */
    private static final int REQUEST_PICK_BG = 1;

    /** The bundled backgrounds; index 0 is the default. */
    private static final int[] CHAT_BGS = {
            R.drawable.chat_bg_1,
            R.drawable.chat_bg_2,
            R.drawable.chat_bg_3,
            R.drawable.chat_bg_4
    };

    private ImageView ivLeft;
    private GridView gvChatBg;
    private ImageView ivAlbumCheck;
    private BgAdapter adapter;
    /**
     * The stored choice, which is a grid position or CUSTOM_BG.
     */
    private int selected;

    /**
     * The bundled background chosen now; the default one when none is chosen or the choice is an
     * own picture.
     */
    public static int getChatBgResId() {
        // The cast expects the int that select writes; 0 when nothing is stored.
        int index = (int) SharedPreferencesUtils.getParam(App.getInstance(), KEY_BG_SELECT, 0);
        // CUSTOM_BG and any out-of-range index fail this check, so a stored 100 gives CHAT_BGS[0].
        if (index < 0 || index >= CHAT_BGS.length) {
            index = 0;
        }
        return CHAT_BGS[index];
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_setting_chat_bg;
    }

    @Override
    protected void initView() {
        ivLeft = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        LinearLayout llAlbum = findViewById(R.id.ll_chat_bg_album);
        llAlbum.setOnClickListener(this);
        ivAlbumCheck = findViewById(R.id.iv_chat_bg_album_check);
        gvChatBg = findViewById(R.id.gv_chat_bg);
        adapter = new BgAdapter();
        gvChatBg.setAdapter(adapter);
        gvChatBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
    }

    @Override
    protected void initData() {
        // Read before refresh, so the first draw shows the saved choice.
        selected = (int) SharedPreferencesUtils.getParam(App.getInstance(), KEY_BG_SELECT, 0);
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeft) {
            finish();
        } else if (v.getId() == R.id.ll_chat_bg_album) {
            // Any app offering an image can answer; the result comes back in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_BG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a missing intent or a missing URI leaves the current choice unchanged.
        if (requestCode == REQUEST_PICK_BG && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = storeCustomBg(data.getData());
            if (path != null) {
                // The path is saved before select, so once CUSTOM_BG is stored, its file path is
                // already there.
                SharedPreferencesUtils.setParam(App.getInstance(), KEY_ZDY_BG_SELECT, path);
                select(CUSTOM_BG);
            }
        }
    }

    private void select(int index) {
        // Written to the settings at once, with no confirm step.
        selected = index;
        SharedPreferencesUtils.setParam(App.getInstance(), KEY_BG_SELECT, index);
        refresh();
    }

    private void refresh() {
        // selected holds a single value and CUSTOM_BG matches no grid position, so the album check
        // and the grid checks never show together.
        ivAlbumCheck.setVisibility(selected == CUSTOM_BG ? View.VISIBLE : View.INVISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the picked picture into the app's files, scaled to at most about twice the screen so
     * the chat screens can decode it whole. Returns the file's path, or null when it fails.
     */
    private String storeCustomBg(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, so a large picture is never decoded in full.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // For example, a 1080x2340 screen gives a maxSide of 4680. A 6000x8000 picture then
            // stops at sample 2, which gives 3000x4000.
            int maxSide = 2 * Math.max(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            int sample = 1;
            // Doubling keeps the factor a power of two; it stops once both sides fit within
            // maxSide.
            while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
                sample *= 2;
            }
            // New options, so inJustDecodeBounds is off and this pass decodes the pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            // The URI is opened again because the first stream has already been read and closed.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // Null when the data cannot be decoded as an image; no path is saved then.
            if (bitmap == null) {
                return null;
            }
            File dir = new File(getFilesDir(), "chat_bg");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A fixed name, so each new pick overwrites the previous picture.
            File file = new File(dir, "custom.jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // Saved as JPEG at quality 90; if compress fails, null is returned and the setting
                // stays as it was.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return null;
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private class BgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CHAT_BGS.length;
        }

        @Override
        public Object getItem(int position) {
            return CHAT_BGS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_chat_bg, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.iv_chat_bg)).setImageResource(CHAT_BGS[position]);
            // The check shows only on the row equal to selected, so after notifyDataSetChanged it
            // follows the new choice.
            convertView.findViewById(R.id.iv_chat_bg_check)
                    .setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
