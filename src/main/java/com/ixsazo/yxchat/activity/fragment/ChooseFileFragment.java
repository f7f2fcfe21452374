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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.ChooseActivity;
import com.ixsazo.yxchat.adapter.ChooseFileAdapter;
import com.ixsazo.yxchat.entity.MediaBean;
import com.ixsazo.yxchat.utils.FileUtils;
import com.ixsazo.yxchat.view.EmptyLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 文件选择界面
 */
public class ChooseFileFragment extends Fragment {
    private EmptyLayout emptyLayout;
    private RecyclerView rvFile;
    /**
     * Filled on a background thread, then handed to the adapter on the UI thread. Click positions
     * index into this list.
     */
    List<MediaBean> mediaBeen = new ArrayList<>();
    public ChooseFileAdapter recyclerAdapter;
    private ChooseActivity.FileShareCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        emptyLayout = (EmptyLayout) view.findViewById(R.id.emptyLayout);
        rvFile = (RecyclerView) view.findViewById(R.id.rv_file);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFile.setLayoutManager(linearLayoutManager);
        // Starts with no data. setNewData fills it once the background query finishes.
        recyclerAdapter = new ChooseFileAdapter(R.layout.chat_file_item, null);
        rvFile.setAdapter(recyclerAdapter);

        recyclerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // callback must be set through setCallback before any checkbox click.
                if (view.getId() == R.id.cb_item) {
                    // The path is reported before the check state flips, then only that row is
                    // redrawn.
                    callback.onMediaCheck(mediaBeen.get(position).getPath());
                    mediaBeen.get(position).setCheck(!mediaBeen.get(position).isCheck());
                    recyclerAdapter.notifyItemChanged(position);
                } else if (view.getId() == R.id.ll_container) {
                    fileFragmentClick(mediaBeen.get(position));
                }
            }
        });
    }

    private void initData() {
        getAllFileInfo();
    }

    /**
     * 遍历所有文件
     */
    private void getAllFileInfo() {
        // The MediaStore query runs off the main thread. The activity is taken once, before the
        // thread starts, and used both for the query and to post back.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri allfileUri = MediaStore.Files.getContentUri("external");
                String[] projection = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE};
                // Only HTML and plain-text files are listed, newest first.
                Cursor cursor = activity.getContentResolver().query(allfileUri, projection, "mime_type=? or mime_type=?",
                        new String[]{"text/html", "text/plain"},
                        MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        // Size in whole kilobytes, rounded down: 1500 bytes gives 1, and anything
                        // under 1024 bytes gives 0.
                        int fileSize = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)) / 1024;
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                        String mine = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));

                        // Rows whose file is no longer on disk are skipped.
                        File mFile = new File(filePath);
                        if (mFile.exists()) {
                            MediaBean mediaBean = new MediaBean(title, fileSize, filePath, mine);
                            mediaBeen.add(mediaBean);
                        }
                    }
                    cursor.close();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result shows the empty layout and leaves the adapter without
                        // data.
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

    /**
     * A null path opens nothing.
     */
    private void fileFragmentClick(MediaBean mediaBean) {
        File file = null;
        String fileImportURL = mediaBean.getPath();
        if (fileImportURL != null) {
            file = new File(fileImportURL);
        }
        if (file != null) {
            FileUtils.openFile(file, getActivity());
        }
    }

    public void setCallback(ChooseActivity.FileShareCallback callback) {
        this.callback = callback;
    }
}
