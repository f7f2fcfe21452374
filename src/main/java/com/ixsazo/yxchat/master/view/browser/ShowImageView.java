/*
 * Inflates the page layout once, then picks a source in initData: a local file first, then an
 * existing file at url, then a download with the thumbnail shown meanwhile. Every picture reaches
 * the screen through showImage, which decodes at reduced size and falls back to the expired
 * overlay when decoding fails. A finished download is written back into the message and, if the
 * message is stored, into the database, so a page built for it later loads from disk.
 */
package com.ixsazo.yxchat.master.view.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.common.LWDownloadManager;
import com.ixsazo.yxchat.framework.common.OssManager;
import com.ixsazo.yxchat.master.adapter.FlyMessageAdapter;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.view.ZoomImageView;

import java.io.File;

/**
 * One pager page for an image message, zoomable. A stored local file is shown directly; a picture
 * being sent still has its file path in url; otherwise the picture is downloaded first, with its
 * local thumbnail (if any) shown meanwhile. A local path whose file is gone shows the expired
 * overlay, as the video page does.
 */
public class ShowImageView extends RelativeLayout {
    private Context context;
    /**
     * The message shown; initData reads its paths and the download callback writes the local path
     * back into it.
     */
    private MsgItemModel msgItem;
    private ZoomImageView image;
    private RelativeLayout rtLoading;//加载中
    private RelativeLayout rtImageExpired;//图片过期

    public ShowImageView(Context context, MsgItemModel msgItem) {
        super(context);
        this.context = context;
        this.msgItem = msgItem;
        init();
        initData();
    }

    private void init() {
        View view = View.inflate(context, R.layout.pager_image_browser, null);
        addView(view);
        image = view.findViewById(R.id.image);
        rtLoading = view.findViewById(R.id.rt_loading);
        rtImageExpired = view.findViewById(R.id.rt_image_expired);
    }

    public void initData() {
        if (msgItem == null) {
            return;
        }
        String localPath = msgItem.getLocalpath();
        // A recorded local path decides the case even when its file is gone: the page then shows
        // expired instead of downloading again.
        if (!TextUtils.isEmpty(localPath)) {
            //本地文件
            if (new File(localPath).exists()) {
                showImage(localPath);
            } else {
                rtImageExpired.setVisibility(View.VISIBLE);
            }
            return;
        }
        String url = msgItem.getUrl();
        // An empty url and a url that is no existing file both skip this branch; url is tried as a
        // file path before it is downloaded.
        if (!TextUtils.isEmpty(url) && new File(url).exists()) {
            // a picture being sent
            showImage(url);
        } else if (!TextUtils.isEmpty(url)) {
            //线上图片
            String thumb = msgItem.getLocalthumburl();
            // The thumbnail is only a placeholder; the download below starts whether or not one
            // was shown.
            if (!TextUtils.isEmpty(thumb) && new File(thumb).exists()) {
                showImage(thumb);
            }
            startLoadImage(msgItem);
        } else {
            // Neither a local path nor a url, so there is nothing to show.
            rtImageExpired.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the picture file, scaled down to about the screen size. */
    private void showImage(String path) {
        Bitmap bitmap = decodeForScreen(path);
        if (bitmap == null) {
            rtImageExpired.setVisibility(View.VISIBLE);
            return;
        }
        // Hidden again because a page whose thumbnail failed to decode can still succeed once the
        // download arrives.
        rtImageExpired.setVisibility(View.GONE);
        image.setImageBitmap(bitmap, context instanceof Activity ? (Activity) context : null);
    }

    private Bitmap decodeForScreen(String path) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Longer screen side, so the same limit holds in either orientation.
        int maxSize = Math.max(dm.widthPixels, dm.heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving again would still leave the longer side at least
        // the screen's. E.g. screen 1080x2340 and picture 8000x6000: 8000/2 = 4000 ≥ 2340 gives 2,
        // 8000/4 = 2000 < 2340 stops, so it decodes at 4000x3000; a 4000x3000 picture stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    //异步加载网络图片
    private void startLoadImage(final MsgItemModel message) {
        rtLoading.setVisibility(View.VISIBLE);
        // Keys the download by the message's client id and sender uid, both as strings.
        LWDownloadManager.getInstance().startDownload(message.getClientMsgId() + "", message.getSendUid() + "", message.getUrl(), new OssManager.ProgressCallback() {
            @Override
            public void onSuccessCallback(String typeKey, String bizKey, final String data) {
                // callbacks come on a worker thread
                post(new Runnable() {
                    @Override
                    public void run() {
                        rtLoading.setVisibility(View.GONE);
                        // data is the downloaded file's path; an empty one leaves the thumbnail,
                        // if any, in place.
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        // Stored on the message so a later initData takes the local-file branch.
                        message.setLocalpath(data);
                        //如果存在数据库，修改
                        if (DataBaseManager.getInstance().getMsgItemByClientId(message.getClientMsgId()) != null) {
                            // Only messages already in the database are updated; others keep the
                            // path in memory.
                            DataBaseManager.getInstance().updateMsg(message);
                        }
                        showImage(data);
                        //设置已读状态
                        FlyMessageAdapter.setMessageReadStatus(message);
                    }
                });
            }

            @Override
            public void onProgressCallback(double progress) {

            }

            @Override
            public void onErrorCallback(String typeKey, String bizKey, String data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the spinner goes away; the thumbnail or an empty page
                        // stays.
                        rtLoading.setVisibility(View.GONE);
                    }
                });
            }
        }, true);
    }
}
