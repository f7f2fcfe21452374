package com.ixsazo.yxchat.activity.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.adapter.ChoosePicAdapter;
import com.ixsazo.yxchat.entity.MediaBean;
import com.ixsazo.yxchat.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 图片选择界面
 */
public class ChooseImageFragment extends Fragment {

    private EmptyLayout emptyLayout;

    private RecyclerView rvImage;

    /**
     * Filled on a background thread and passed to the adapter on the UI thread. Positions from
     * clicks index into it.
     */
    List<MediaBean> mediaBeen = new ArrayList<>();

    public ChoosePicAdapter recyclerAdapter;

    private ChooseActivity.FileShareCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        initview(view);
        initData();
        return view;
    }

    /**
     * Redraws check marks that may have changed while the screen was away and refreshes the count.
     * This needs ChooseActivity.instance to be set.
     */
    @Override
    public void onResume() {
        super.onResume();
        recyclerAdapter.notifyDataSetChanged();
        ChooseActivity.instance.updateCheckedNumbmer();
    }

    private void initview(View v) {
        emptyLayout = (EmptyLayout) v.findViewById(R.id.emptyLayout);
        rvImage = (RecyclerView) v.findViewById(R.id.rv_image);

        // Four-column grid of thumbnails.
        GridLayoutManager gridlayoutManager = new GridLayoutManager(getContext(), 4);
        rvImage.setLayoutManager(gridlayoutManager);

        recyclerAdapter = new ChoosePicAdapter(R.layout.item_fragment_image, null);
        rvImage.setAdapter(recyclerAdapter);

        // A check only reports the path to the callback. Unlike the file and video lists, this
        // fragment does not flip the item's check state.
        recyclerAdapter.setOnItemClickListener(new ChoosePicAdapter.OnItemClickListener() {
            @Override
            public void onMediaClick(View view, int position) {
                callback.onMediaClick(view, position);
            }

            @Override
            public void onMediaCheck(View view, int position) {
                callback.onMediaCheck(mediaBeen.get(position).getPath());
            }
        });
    }

    public void initData() {
        getAllPhotoInfo();
    }

    /**
     * 获取所有图片
     */
    private void getAllPhotoInfo() {
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                String[] projection = new String[]{MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME};
                // Only JPEG and PNG images are listed, newest first.
                Cursor cursor = activity.getContentResolver().query(mImageUri, projection, "mime_type=? or mime_type=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");  //order 按…顺序
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // 获取图片的路径
                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                        // Size in whole kilobytes, rounded down: 2048 bytes gives 2.
                        int fileSize = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) / 1024;
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        String mine = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

                        // Rows are added without checking that the file still exists on disk.
                        MediaBean model = new MediaBean(title, fileSize, filePath, mine);
                        mediaBeen.add(model);
                    }
                    cursor.close();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result shows the empty layout.
                        if (mediaBeen == null || mediaBeen.size() == 0) {
                            emptyLayout.showEmpty();
                        } else {
                            emptyLayout.hide();
                            recyclerAdapter.setNewData(mediaBeen);
                        }
                    }
                });
            }
        }).start();
    }

    public void setCallback(ChooseActivity.FileShareCallback callback) {
        this.callback = callback;
    }
}
