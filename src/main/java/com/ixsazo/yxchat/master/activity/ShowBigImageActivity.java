/*
 * Shows a chat image from a local uri or after downloading it, and offers forward, save and
 * delete. initData looks up the message in the local database, first by client id and then by
 * server id. It then either decodes the local uri or starts the download, whose success callback
 * decodes the downloaded file the same way. The decoded bitmap is kept in a field for saving, and
 * msgItem is what forward and delete act on. Forward does nothing and delete is hidden while
 * msgItem is null.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.framework.common.LWDownloadManager;
import com.ixsazo.yxchat.framework.common.OssManager;
import com.ixsazo.yxchat.master.event.FlyMsgEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.ZoomImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shows one chat image full screen, zoomable. Extras: "uri" (a local image), or "remotepath",
 * "msgID" and "fid" (the sender's uid) for an image still to be downloaded; "client_msg_id" names
 * the message either way. Back closes, forward sends the message on, action offers save and
 * delete.
 */
public class ShowBigImageActivity extends BaseActivity {

    @BindView(R.id.image)
    ZoomImageView image;
    @BindView(R.id.pb_load_local)
    ProgressBar loadLocalPb;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_forward)
    ImageView ivForward;
    @BindView(R.id.iv_action)
    ImageView ivAction;

    /**
     * 0 when the extra is absent; it also names the download task.
     */
    private long clientMsgId;
    /** The message shown, when it is stored locally. */
    private MsgItemModel msgItem;
    /**
     * The last decoded image, read by save; null until a decode succeeds.
     */
    private Bitmap bitmap;

    @Override
    protected int setContentView() {
        return R.layout.activity_show_big_image;
    }

    @Override
    protected void initView() {
        // All three buttons are handled in onClick below.
        ivBack.setOnClickListener(this);
        ivForward.setOnClickListener(this);
        ivAction.setOnClickListener(this);
        loadLocalPb.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        clientMsgId = intent.getLongExtra("client_msg_id", 0);
        msgItem = DataBaseManager.getInstance().getMsgItemByClientId(clientMsgId);
        String msgId = intent.getStringExtra("msgID");
        // isDigitsOnly keeps parseLong away from text: "98765" is looked up, while "abc" and ""
        // are skipped.
        if (msgItem == null && !TextUtils.isEmpty(msgId) && TextUtils.isDigitsOnly(msgId)) {
            msgItem = DataBaseManager.getInstance().getMsgItemByMsgId(Long.parseLong(msgId));
        }
        Uri uri = intent.getParcelableExtra("uri");
        // A local uri takes precedence over a remote path; with neither, nothing is loaded.
        if (uri != null) {
            showImage(uri);
        } else {
            String remotePath = intent.getStringExtra("remotepath");
            long fid = intent.getLongExtra("fid", 0);
            if (!TextUtils.isEmpty(remotePath)) {
                download(remotePath, fid);
            }
        }
    }

    /**
     * Downloads the full image under the message's client id and sender, as the chat list does.
     */
    private void download(String remotePath, long fid) {
        loadLocalPb.setVisibility(View.VISIBLE);
        // The ids are passed as decimal strings, e.g. client id 1700 and sender 12 as "1700" and
        // "12".
        LWDownloadManager.getInstance().startDownload(clientMsgId + "", fid + "", remotePath, new OssManager.ProgressCallback() {
            @Override
            public void onProgressCallback(double progress) {
            }

            @Override
            public void onSuccessCallback(String endpoint, String bucketName, final String fileName) {
                // These callbacks may arrive off the main thread, so the view work is posted to
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        loadLocalPb.setVisibility(View.GONE);
                        // A success that leaves no file on disk hides the spinner and leaves the
                        // viewer empty.
                        if (TextUtils.isEmpty(fileName) || !new File(fileName).exists()) {
                            return;
                        }
                        // The manager has stored the path on the saved message; the copy held
                        // here gets it too, for forwarding.
                        if (msgItem != null) {
                            msgItem.setLocalpath(fileName);
                        }
                        showImage(Uri.fromFile(new File(fileName)));
                    }
                });
            }

            @Override
            public void onErrorCallback(String endpoint, String bucketName, String fileName) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            loadLocalPb.setVisibility(View.GONE);
                            Utils.showShortToast(ShowBigImageActivity.this, getResources().getString(R.string.Did_not_download));
                        }
                    }
                });
            }
        }, false);
    }

    /**
     * Decodes the image no larger than about twice the screen, so a large photo does not run out
     * of memory.
     */
    private void showImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, without allocating pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int maxSide = 2 * Math.max(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            int sample = 1;
            // Halves until both sides fit. On a 1080x2340 screen maxSide is 4680; a 12000x9000
            // photo goes from 1 to 2 (6000 is still too wide) to 4, and is decoded at 3000x2250.
            // If the size read failed, outWidth is -1 and sample stays 1.
            while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
                sample *= 2;
            }
            // New options, so inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // The stream is opened again because the first pass has consumed it.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap != null) {
                image.setImageBitmap(bitmap, this);
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable uri or a decode error is only logged; the viewer keeps what it showed.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivBack) {
            finish();
        } else if (v == ivForward) {
            if (msgItem == null) {
                return;
            }
            ArrayList<MsgItemModel> forwardMsgs = new ArrayList<>();
            // The forward screen takes a list, so the single message is wrapped in one.
            forwardMsgs.add(msgItem);
            Intent intent = new Intent(this, ForwardMsgsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ForwardMsgsActivity.FORWARD_MSGS, (Serializable) forwardMsgs);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == ivAction) {
            showActionMenu(ivAction);
        }
    }

    /**
     * Save puts the shown image into the gallery; delete removes the message from the chat and
     * closes the viewer.
     */
    private void showActionMenu(View anchor) {
        // A new popup is built on each tap, so the delete entry's visibility reflects msgItem at
        // that moment.
        View popView = View.inflate(this, R.layout.pop_chat_menu, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvSave = popView.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (bitmap == null) {
                    Utils.showShortToast(ShowBigImageActivity.this, getResources().getString(R.string.share_media_need_load));
                    return;
                }
                // The current time in milliseconds as the name makes each save a new gallery
                // entry. No toast shows when the save fails.
                if (ImageUtils.saveBmp2Gallery(ShowBigImageActivity.this, bitmap, String.valueOf(System.currentTimeMillis()))) {
                    Utils.showShortToast(ShowBigImageActivity.this, getResources().getString(R.string.save_image_success));
                }
            }
        });
        TextView tvDelete = popView.findViewById(R.id.tv_delete);
        // Delete shows only for a stored message, so the delete event never carries null.
        tvDelete.setVisibility(msgItem != null ? View.VISIBLE : View.GONE);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                new AlertDialog.Builder(ShowBigImageActivity.this)
                        .setTitle(R.string.commondialog_title)
                        .setMessage(R.string.alert_sure_to_delete)
                        .setPositiveButton(R.string.commondialog_btn_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chat screens listening for this delete the message.
                                EventBus.getDefault().post(new FlyMsgEvent(FlyMsgEvent.TYPE_CHAT_DELETE, msgItem));
                                // The viewer closes because its message is gone.
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.commondialog_btn_cancel, null)
                        .show();
            }
        });
        // The background, together with outside-touchable and focusable, lets a touch outside the
        // menu or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
