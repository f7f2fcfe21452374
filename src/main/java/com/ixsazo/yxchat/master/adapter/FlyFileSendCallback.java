package com.ixsazo.yxchat.master.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.common.LWJNIManager;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.RetrofitCallback;
import com.ixsazo.yxchat.master.activity.LoginRegisterActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.master.model.api.MindFileInfo;
import com.ixsazo.yxchat.utils.ItalkLog;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Upload of one image, video or file message (FileTransferManager.uploadFile). The adapter keeps
 * it in fileSendCallBackMap and points sendMessage / viewHolder at the row on screen whenever the
 * row is bound again. Progress goes to that row; on success the server url replaces the local
 * one and the message is sent through LWJNIManager; on failure the message is marked failed
 * (status 5). FileTransferManager delivers every call on the main thread.
 */
public class FlyFileSendCallback extends RetrofitCallback<ResponseBody> {

    private static final String TAG = "FlyFileSendCallback";

    public MsgItemModel sendMessage;
    public FlyMessageAdapter.ViewHolder viewHolder;

    private final Activity activity;
    private final FlyMessageAdapter adapter;

    public FlyFileSendCallback(Activity activity, FlyMessageAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onLoading(long total, long progress) {
        FlyMessageAdapter.ViewHolder holder = viewHolder;
        if (holder == null) {
            return;
        }
        // 100% only once the server has answered.
        int percent = total > 0 ? (int) Math.min(99, progress * 100 / total) : 0;
        if (holder.pb != null) {
            holder.pb.setVisibility(View.VISIBLE);
        }
        if (holder.tv != null) {
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText(percent + "%");
        }
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        MsgItemModel message = sendMessage;
        if (message == null) {
            return;
        }
        try {
            ResponseBody body = response.body();
            BaseResponse<MindFileInfo> baseResponse = MindFileInfo.jsonToMind(body != null ? body.string() : "");
            if (baseResponse == null) {
                sendFail(message);
            } else if (baseResponse.getCode() == 0 && baseResponse.getData() != null
                    && baseResponse.getData().getRawPath() != null) {
                sendUploaded(message, baseResponse.getData().getRawPath());
            } else if (baseResponse.getCode() == 60000) { //登录过期
                sendFail(message);
                UCManager.getInstance().clearLoginInfo();
                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            } else {
                ItalkLog.e(TAG, "upload refused, code " + baseResponse.getCode() + ": " + baseResponse.getMessage());
                sendFail(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendFail(message);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        ItalkLog.e(TAG, "upload failed: " + t);
        if (sendMessage != null) {
            sendFail(sendMessage);
        }
    }

    /**
     * The file is on the server: its url becomes the message's url and the message goes out. The
     * engine stores the url with the sending status and later sets 4 or 5 from the server's answer.
     */
    private void sendUploaded(MsgItemModel message, String rawPath) {
        finish(message);
        // Deleted while uploading (tapping the upload spinner): nothing left to send.
        if (DataBaseManager.getInstance().getMsgItemByClientId(message.getClientMsgId()) == null) {
            return;
        }
        message.setUrl(rawPath);
        if (message.getMsgType() == 2 && TextUtils.isEmpty(message.getThumburl())) {
            // A picture is its own thumbnail, on the server as on the device.
            message.setThumburl(rawPath);
        }
        if (viewHolder != null && viewHolder.tv != null) {
            viewHolder.tv.setText("100%");
        }
        if (message.getSendFailType() != 0) {
            // A resend of a message the server had refused: also clears the stored refusal.
            LWJNIManager.getInstance().resendMsgItem(message);
        } else {
            LWJNIManager.getInstance().sendMsgItem(message);
        }
        adapter.notifyDataSetChanged();
    }

    /** Marks the message failed (status 5), stores it and redraws the list. */
    private void sendFail(MsgItemModel message) {
        finish(message);
        message.setStatus(5);
        DataBaseManager.getInstance().updateMsg(message);
        adapter.notifyDataSetChanged();
        Toast.makeText(activity, activity.getResources().getString(R.string.file_upload_error), Toast.LENGTH_LONG).show();
    }

    /** Drops this upload from the adapter's map, unless a newer upload has taken its key. */
    private void finish(MsgItemModel message) {
        String key = String.valueOf(message.getClientMsgId());
        if (adapter.fileSendCallBackMap.get(key) == this) {
            adapter.fileSendCallBackMap.remove(key);
        }
    }
}
