/*
 * Shows one image page of the browser: the item's thumbnail URL is loaded with Glide into a
 * zoomable image. The class also reads QR codes: parsePhoto decodes the bitmap field with ZXing
 * and offers the text in a bottom dialog. handleResult turns that text into a QRcodeModel. A model
 * with a group ID sends a request to join that group; otherwise the user is looked up and
 * FlyFriendDetailsActivity is opened. The context must be an Activity, because it is cast to one
 * for image display and UI-thread posting.
 */
package com.ixsazo.yxchat.master.activity.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.QRCodeActivity;
import com.ixsazo.yxchat.greendao.model.QRcodeModel;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.activity.MixedMessageDetailsActivity;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.ZoomImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 通用图片浏览器
 */
public class FlyImageView extends RelativeLayout {

    private FlyBrowserData bData;
    /**
     * Must be an Activity; init and parsePhoto cast it to one.
     */
    private Context context;
    private ZoomImageView image;
    /**
     * These are the loading and expired overlays from pager_image_browser. Only the loading
     * overlay gets a listener here.
     */
    private RelativeLayout rtLoading, rtImageExpired;
    private TextView tvLoading;
    /**
     * The bitmap parsePhoto scans for a QR code; when it is null, the scan does nothing.
     */
    private Bitmap bitmap;

    public FlyImageView(Context context, FlyBrowserData bData) {
        super(context);
        this.bData = bData;
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(context, R.layout.pager_image_browser, null);
        addView(view);
        image = (ZoomImageView) view.findViewById(R.id.image);
        rtLoading = (RelativeLayout) view.findViewById(R.id.rt_loading);
        // The empty listener makes the loading overlay consume clicks, so they do not reach the
        // image beneath it.
        rtLoading.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tvLoading = (TextView) view.findViewById(R.id.tv_loading);
        rtImageExpired = (RelativeLayout) view.findViewById(R.id.rt_image_expired);
        // Records how many fingers were down for a long press on the zoom view.
        image.setZoomImageLongClick(new ZoomImageView.ZoomImageLongClick() {
            @Override
            public void zoomLongClick(int count) {
                ItalkLog.sysOut("手指数量：" + count);
                downPointerCount = count;
            }
        });
        // The thumbnail URL goes through getGlideUrl before loading. The loaded Drawable is
        // converted to a Bitmap, because setImageBitmap takes a Bitmap plus the Activity.
        Glide.with(context).load(MixedMessageDetailsActivity.getGlideUrl(bData.getThumbUrl())).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                image.setImageBitmap(ImageUtils.drawable2Bitmap(resource), (Activity) context);
            }
        });
    }

    /**
     * Builds a bottom sheet offering to act on the decoded text. Choosing it dismisses the sheet
     * and passes the text to handleResult. Without a window, the sheet is never shown.
     */
    private void showScanCodeAlert(final String result){
        final Dialog dialog = new Dialog(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_scan_image, null);
        view.findViewById(R.id.tvScan).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                handleResult(result);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window == null){
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Copies the bitmap's ARGB pixels into an RGBLuminanceSource and binarizes them with
     * HybridBinarizer. QRCodeReader then decodes them with a UTF-8 charset hint. Any decode
     * exception, including finding no code, is printed and null is returned.
     */
    private Result parseQRcodeBitmap(Bitmap bitmap) {
        Result result  = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8"); //设置二维码内容的编码
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inJustDecodeBounds = false;
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        // One int per pixel: a 1000×1000 bitmap needs 1,000,000 ints, about 4 MB.
        int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
        //copy pixel data from the Bitmap into the 'intArray' array
        bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), intArray);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            result = reader.decode(binaryBitmap, hints);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Decoding runs on the calling thread. Only reading the text happens on a new thread, and the
     * dialog is posted back through runOnUiThread, because dialogs must be shown on the UI thread.
     * No code found or empty text shows nothing.
     */
    private void parsePhoto(){
        if (bitmap == null){
            return;
        }
        final Result res = parseQRcodeBitmap(bitmap);
        if (res == null){

        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String scanResult = res.getText();
                    ItalkLog.sysOut("识别结果："+scanResult);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(scanResult)){
                                showScanCodeAlert(scanResult);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Set by the zoom view's long-click callback in init.
     */
    private int downPointerCount;

    /**
     * 处理扫码结果
     */
    private void handleResult(String scanResult){
        // Empty text shows the scan hint toast and stops.
        if (TextUtils.isEmpty(scanResult)) {
            Utils.showLongToast(context, getResources().getString(R.string.code_scan_toast_hint));
            return;
        }
        ItalkLog.sysOut("扫码结果是：" + scanResult);
        if (TextUtils.isEmpty(scanResult)) {
            return;
        }
        // When getCodeByBase64 yields nothing, the method returns with no message.
        String des = QRCodeActivity.getCodeByBase64(scanResult);
        if (TextUtils.isEmpty(des)) {
            return;
        }
        // A null model means the text is not a recognised code, and a short toast says so.
        QRcodeModel qrcodeModel = QRCodeActivity.getQRModel(des);
        if (qrcodeModel == null) {
            Utils.showShortToast(getContext(), "无法识别的用户");
            return;
        }
        if (qrcodeModel != null){
            // A group ID above 0 selects type 1 with the group ID; otherwise it is type 0 with the
            // user ID. With groupid 42 and uid 7, the call is handleDecode("42", 1, 7), which
            // calls applyGroup("42", 7). With groupid 0 and uid 7, it is ("7", 0, 7), which looks
            // up the user.
            int scanType = qrcodeModel.getGroupid() > 0 ? 1 : 0;
            handleDecode(String.valueOf(qrcodeModel.getGroupid() > 0 ? qrcodeModel.getGroupid() : qrcodeModel.getUid()), scanType, qrcodeModel.getUid());
        }
    }

    /**
     * Type 1 sends a group join request; any other type looks up a user. An empty number does
     * nothing.
     */
    public void handleDecode(String number, int type, long fromeUid) {
        if (!TextUtils.isEmpty(number)) {
            if (type == 1) {
                applyGroup(number, fromeUid);
            } else {
                getQueryFriendInfo(number);
            }
        }
    }

    /**
     * 根据条码数字搜寻好友信息
     *
     * @param number
     */
    private void getQueryFriendInfo(final String number) {
        // Posts tokenId and uid to /user/userInfo with message code 5. The reply is parsed as
        // BaseResponse<ContactModel>, and next receives the contact. A null contact shows the
        // code_80006 toast; otherwise FlyFriendDetailsActivity opens with the number as GROUP_ID
        // and the contact as friend_info. Request errors go to HttpErrorManager.
        if (!TextUtils.isEmpty(number)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("tokenId", UCManager.getInstance().getTokenId());
            map.put("uid", number);
            HttpUtils.doPostFormMap(context, "/user/userInfo", map, true, 5, new Response<Object>() {
                @Override
                public void next(Object object, int msgCode) {
                    ContactModel contactModel = (ContactModel) object;
                    if (contactModel == null) {
                        Utils.showShortToast(context, getResources().getString(R.string.code_80006));
                        return;
                    }
                    Intent intent = new Intent(context, FlyFriendDetailsActivity.class);
                    intent.putExtra("GROUP_ID", number);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("friend_info", contactModel);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                @Override
                public void error(ResponseErrorException e, int msgCode) {
                    HttpErrorManager.showErrorToast(e);
                }

                @Override
                public Type getTypeToken(int msgCode) {
                    return new TypeToken<BaseResponse<ContactModel>>() {
                    }.getType();
                }
            });
        }
    }


    /**
     * Posts a join request for the group with tokenId, fromType "1" and the scanned user ID as
     * fromUid, using message code 107. On success it shows the code_scan_toast_hint2 toast, and
     * errors go to HttpErrorManager.
     */
    private void applyGroup(String id, long fromeUid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("groupId", id);
        map.put("fromType", "1");
        map.put("fromUid", String.valueOf(fromeUid));
        HttpUtils.doPostFormMap(context, "group/applyGroupMember", map, true, 107, new Response<Object>() {
            @Override
            public void next(Object object, int msgCode) {
                Toast.makeText(context, getResources().getString(R.string.code_scan_toast_hint2), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(ResponseErrorException e, int msgCode) {
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int msgCode) {
                return new TypeToken<BaseResponse<CommonData>>() {
                }.getType();
            }
        });
    }


}
