/*
 * Shows one chat video message as a page of the image and video browser, built from a layout
 * holding a VideoView, a thumbnail, a play button, a loading spinner and an expired notice. On
 * construction, initData chooses the source. A message with no local path is downloaded through
 * LWDownloadManager, and the saved path is written back to the message (and to the database if it
 * has a row) before the player is set up. A message with a local path plays that file if it
 * exists, and otherwise shows the expired panel. initVideoView makes playback loop and starts it
 * only when the host activity reports this page as current, while playVideo and pauseVideo switch
 * the play button and thumbnail.
 */
package com.ixsazo.yxchat.master.view.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.common.LWDownloadManager;
import com.ixsazo.yxchat.framework.common.OssManager;
import com.ixsazo.yxchat.master.activity.ImageVideoBrowserActivity;
import com.ixsazo.yxchat.master.adapter.FlyMessageAdapter;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.Utils;

import java.io.File;

public class ShowVideoView extends RelativeLayout {
    private VideoView videoView;
    private Context context;
    private MsgItemModel msgItem;
    private ImageView ivThumb;
    private ImageView ivPlayer;
    private ProgressBar pbLoadLocal;//加载加载
    private RelativeLayout rtImageExpired;//图片过期
    /**
     * Position of this page in the browser, compared with the activity's current index to decide
     * whether to start playing as soon as the video is ready.
     */
    private int pageIndex;

    public ShowVideoView(Context context, MsgItemModel msgItem, int position) {
        super(context);
        this.msgItem = msgItem;
        this.context = context;
        this.pageIndex = position;
        // init must run before initData, because initData and the download callbacks use the views
        // that init looks up.
        init();
        initData();
    }

    private void init() {
        View view = View.inflate(context, R.layout.pager_video_browser, null);
        addView(view);
        videoView = view.findViewById(R.id.videoView);
        ivThumb = view.findViewById(R.id.ivThumb);
        ivPlayer = view.findViewById(R.id.iv_player);
        ivPlayer.setVisibility(View.VISIBLE);
        // A tap only starts playback when nothing is playing; playVideo then hides this button, so
        // it cannot be tapped again until a pause shows it.
        ivPlayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果没有播放，就开始播放
                if (!videoView.isPlaying()) {
                    playVideo();
                }
            }
        });
        pbLoadLocal = view.findViewById(R.id.pb_load_local);
        rtImageExpired = view.findViewById(R.id.rt_image_expired);
    }

    public void initData() {
        if (msgItem == null) {
            return;
        }
        String localPath = msgItem.getLocalpath();
        // A null or empty local path means the video exists only online and must be downloaded
        // first.
        if (TextUtils.isEmpty(localPath)) {
            //线上视频
            if (msgItem != null) {
                startLoadVideo(msgItem);
            } else {
                Utils.showShortToast(context, "视频播放异常");
            }
        } else {
            if (!TextUtils.isEmpty(localPath)) {
                //本地文件
                if (new File(localPath).exists()) {
                    initVideoView(Uri.parse(localPath));
                } else {
                    // The local file is gone, so the expired panel is shown and no video URI is
                    // set.
                    rtImageExpired.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setReadStatus() {
        if (msgItem != null) {
            //设置播放时长
            msgItem.setSecond(Integer.valueOf(FlyMessageAdapter.getVideoDuration(msgItem.getLocalpath())) / 1000 + 1);
            //设置已读状态
            FlyMessageAdapter.setMessageReadStatus(msgItem);
        }
    }

    public void playVideo() {
        if (videoView != null) {
            videoView.start();
            ivPlayer.setVisibility(View.GONE);//播放时，隐藏播放按钮
            ivThumb.setVisibility(View.GONE);
        }
    }

    // 暂停视频
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
            ivPlayer.setVisibility(View.VISIBLE);
            // After a pause, only videos with a local file get their thumbnail back; online-only
            // messages hide it.
            if (!TextUtils.isEmpty(msgItem.getLocalpath())) {
                setIvThumbView();
            } else {
                ivThumb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取并设置缩略图
     */
    private void setIvThumbView() {
        // The thumbnail is taken from the local file; a null result hides the image view rather
        // than showing an empty one.
        Bitmap videoThumb = ImageUtils.getVideoThumb(msgItem.getLocalpath());
        if (videoThumb != null) {
            ivThumb.setVisibility(View.VISIBLE);
            ivThumb.setImageBitmap(videoThumb);
        } else {
            ivThumb.setVisibility(View.GONE);
        }
    }

    private void initVideoView(Uri videoUri) {
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is enabled each time the player is prepared, so the clip restarts at its
                // end.
                mp.setLooping(true);
            }
        });
        setIvThumbView();
        // Auto-play needs both the browser activity as host and this page as its current one;
        // other pages keep the thumbnail and play button.
        if (context instanceof ImageVideoBrowserActivity && ((ImageVideoBrowserActivity) context).getCurShowIndex() == pageIndex) {
            playVideo();
        }
    }

    //异步加载网络视频
    private void startLoadVideo(final MsgItemModel message) {
        // The spinner stays visible until either the success or the error callback hides it.
        pbLoadLocal.setVisibility(View.VISIBLE);
        LWDownloadManager.getInstance().startDownload(message.getClientMsgId() + "", message.getSendUid() + "", message.getUrl(), new OssManager.ProgressCallback() {
            @Override
            public void onSuccessCallback(String typeKey, String bizKey, final String data) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pbLoadLocal.setVisibility(View.GONE);
                        // An empty result leaves the player unset; only the spinner is hidden.
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                message.setLocalpath(data);
                                //如果存在数据库，修改
                                if (DataBaseManager.getInstance().getMsgItemByClientId(message.getClientMsgId()) != null) {
                                    DataBaseManager.getInstance().updateMsg(message);
                                }
                                // The local path was just set from data, so path resolves to the
                                // downloaded file; the URL is used only if the local path is null.
                                String path = message.getUrl();//地址为空则播放网络视频
                                String localpath = message.getLocalpath();
                                if (localpath != null) {
                                    path = localpath;
                                }
                                //本地文件
                                if (!TextUtils.isEmpty(path)) {
                                    Uri uri = Uri.parse(path);
                                    initVideoView(uri);
                                }
                                // Duration and read status are recorded only after a successful
                                // download has set the local path.
                                setReadStatus();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }

            @Override
            public void onProgressCallback(double progress) {

            }

            @Override
            public void onErrorCallback(String typeKey, String bizKey, String data) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the spinner is hidden; no message is shown and the play
                        // button stays visible.
                        pbLoadLocal.setVisibility(View.GONE);
                    }
                });
            }

        }, false);
    }

    /**
     * When a clip reports completion the player is paused; the play button and thumbnail are left
     * as they are.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.pause();
        }
    }

    /**
     * when the window's focus has changed, this method will call
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the parent's handling runs here; playback is not stopped or released when the page
        // is detached.
        super.onDetachedFromWindow();
    }
}
