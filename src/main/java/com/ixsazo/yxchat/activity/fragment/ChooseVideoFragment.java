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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.adapter.ChoosePicAdapter;
import com.ixsazo.yxchat.adapter.ChooseVideoAdapter;
import com.ixsazo.yxchat.entity.MediaBean;
import com.ixsazo.yxchat.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 视频选择界面
 */
public class ChooseVideoFragment extends Fragment {

    private EmptyLayout emptyLayout;

    private RecyclerView rvVideo;

    List<MediaBean> mediaBeen = new ArrayList<>();

    public ChooseVideoAdapter recyclerAdapter;

    private ChooseActivity.FileShareCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        initview(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws check marks changed elsewhere and refreshes the count. This needs
        // ChooseActivity.instance to be set.
        recyclerAdapter.notifyDataSetChanged();
        ChooseActivity.instance.updateCheckedNumbmer();
    }

    private void initview(View v) {
        emptyLayout = (EmptyLayout) v.findViewById(R.id.emptyLayout);
        rvVideo = (RecyclerView) v.findViewById(R.id.rv_video);
        // A vertical list using the same item layout as the file list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVideo.setLayoutManager(linearLayoutManager);
        recyclerAdapter = new ChooseVideoAdapter(R.layout.chat_file_item, null);
        rvVideo.setAdapter(recyclerAdapter);
        // Uses the listener interface declared in ChoosePicAdapter.
        recyclerAdapter.setOnItemClickListener(new ChoosePicAdapter.OnItemClickListener() {
            @Override
            public void onMediaClick(View view, int position) {
                callback.onMediaClick(view, position);
            }

            @Override
            public void onMediaCheck(View view, int position) {
                // The path is reported first, then the check state flips and only that row is
                // redrawn.
                callback.onMediaCheck(mediaBeen.get(position).getPath());
                mediaBeen.get(position).setCheck(!mediaBeen.get(position).isCheck());
                recyclerAdapter.notifyItemChanged(position);
            }
        });
    }

    public void initData() {
        getAllVideoInfo();
    }

    /**
     * 获取所有视频
     */
    private void getAllVideoInfo() {
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // MIME_TYPE and DISPLAY_NAME are shared MediaStore column names, so the
                // Images.Media constants also apply to the video table.
                String[] projection = new String[]{MediaStore.Images.Media.MIME_TYPE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME};
                // No selection, so every video type is listed, newest first.
                Cursor mCursor = activity.getContentResolver().query(videoUri, projection, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        // 获取视频的路径
                        String filePath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));

                        // 获取视频的大小
                        int fileSize = (int) (mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024);

                        String title = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

                        String mine = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

                        // Rows are added without checking that the file still exists on disk.
                        MediaBean model = new MediaBean(title, fileSize, filePath, mine);
                        mediaBeen.add(model);
                    }
                    mCursor.close();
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
