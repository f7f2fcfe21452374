/*
 * Shows a QR code for joining either the signed-in user or a group, chosen by whether the intent
 * carries a "GROUP_ID" extra. updateQRCodeBitmap fills in the name, the avatar and the code image.
 * The code content is a JSON object of time, group id, user id and project tag, encoded with the
 * imported Base64 helper, drawn with ZXing at 500 by 500 and turned into a black and white bitmap.
 * The static helpers decode such a string and parse the JSON into a QRcodeModel. Clicks refresh
 * the code, open the scanner or save the card's drawing cache to the gallery.
 */
package com.ixsazo.yxchat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ehking.crypt.core.java.utils.Base64;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.greendao.model.QRcodeModel;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.master.zbar.CaptureActivity;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加群、二维码
 */

public class QRCodeActivity extends BaseActivity {

    @BindView(R.id.barLine)
    View barLine;
    @BindView(R.id.layoutTitleBar)
    View layoutTitleBar;
    @BindView(R.id.right_title_bar)
    TextView mRightTitleBar;
    @BindView(R.id.er_wei_ma)
    ImageView mErWeiMa;
    @BindView(R.id.left_bar_item)
    TextView mLeftBarItem;
    @BindView(R.id.center_bar_item)
    TextView mCenterBarItem;
    @BindView(R.id.title_bar_left)
    LinearLayout titleBarLeft;
    @BindView(R.id.title_bar_right)
    RelativeLayout titleBarRight;
    @BindView(R.id.tv_nick_name)
    TextView mNickName;
    @BindView(R.id.header_img)
    ImageView mHeaderImg;
    @BindView(R.id.user_info)
    LinearLayout mUserInfo;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Created when the activity is constructed, so its posted runnables run on the thread that
     * built the activity.
     */
    private Handler mHandler = new Handler();
    private ConversationModel mConversation;

    //二维码
    private String mGroupId;

    /**
     * Both ids stay 0 until updateQRCodeBitmap sets them; in personal mode groupid is never
     * assigned, so the payload carries groupid 0.
     */
    private long uid = 0;
    private long groupid = 0;

    /**
     * Set in initView from the "come_form_code" extra, false when absent; it decides what the scan
     * button does.
     */
    private boolean comeFormCode;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.ll_save)
    LinearLayout llSave;

    @Override
    protected int setContentView() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initView() {
        // Both modes hide the left text item and the right title bar and show the back icon; only
        // the title and hint strings differ.
        layoutTitleBar.setBackgroundColor(getColor(R.color.yx_common));
        mCenterBarItem.setTextColor(getColor(R.color.tint_333333));
        barLine.setVisibility(View.GONE);
        if (getIntent() != null) {
            mGroupId = getIntent().getStringExtra("GROUP_ID");
        }
        if (TextUtils.isEmpty(mGroupId)) {
            mLeftBarItem.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            mCenterBarItem.setText(getResources().getString(R.string.qr_code_title));
            mRightTitleBar.setVisibility(View.GONE);
            tvHint.setText(getResources().getString(R.string.yx_qr_code_scan));
        } else {
            mLeftBarItem.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            mCenterBarItem.setText(getResources().getString(R.string.qr_code_group_title));
            mRightTitleBar.setVisibility(View.GONE);
            tvHint.setText(getResources().getString(R.string.yx_qrcode_hint));
        }
        if (getIntent() != null) {
            comeFormCode = getIntent().getBooleanExtra("come_form_code", false);
        }
    }

    @Override
    protected void initData() {
        updateQRCodeBitmap(false);
    }

    /**
     * isRefresh is not read, so a refresh rebuilds exactly what the first load builds, apart from
     * a newer timestamp.
     */
    private void updateQRCodeBitmap(boolean isRefresh) {
        String name;
        String avatar;
        String alphaNum;
        // An empty or missing GROUP_ID means personal mode, using the user's uid both as the code
        // id and as the seed for the fallback avatar.
        if (TextUtils.isEmpty(mGroupId)) {
            UserInfoModel userEntity = UCManager.getInstance().getUserInfo();
            alphaNum = String.valueOf(userEntity.getUid());
            uid = userEntity.getUid();
            name = ShowNameUtils.showName(userEntity);
            avatar = userEntity.getAvatar();
        } else {
            // In group mode the group id string must parse as a long, or Long.valueOf throws
            // NumberFormatException; the conversation looked up by it supplies the name and image.
            mConversation = DataBaseManager.getInstance().getConversationByLocalId(mGroupId);
            alphaNum = mGroupId;
            groupid = Long.valueOf(alphaNum);
            uid = UCManager.getInstance().getUserId();
            name = mConversation.getUsername();
            avatar = mConversation.getImgurl();
        }

        //设置好名字
        mNickName.setText(name);
        // Fallback avatar drawn from the name and id, shown until or instead of the remote avatar
        // loaded by MyGlideUtil.
        BitmapDrawable drawableDefault = new BitmapDrawable(
                ImageUtils.createBitmapByName(this, name, alphaNum));
        MyGlideUtil.setHeaderImage(this, mHeaderImg, avatar, drawableDefault);

        // The time is in whole seconds, so 12345678 ms gives "12345". Two refreshes within one
        // second yield the same payload.
        String codeFlag = String.valueOf(System.currentTimeMillis() / 1000);
        String encoderStr = createCodeByBase64(codeFlag, groupid, uid);
        Bitmap bitmap = generateQRCode(encoderStr);
        mErWeiMa.setImageBitmap(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initData, because updateQRCodeBitmap writes to the bound views.
        ButterKnife.bind(this);
        initData();

    }

    /**
     * Returns null if ZXing cannot encode the text; setImageBitmap then clears the image.
     */
    private Bitmap generateQRCode(String contents) {
        try {
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix matrix = qrCodeWriter.encode(contents, BarcodeFormat.QR_CODE, 500, 500);
            return bitMatrix2Bitmap(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Pixels are stored row by row: x is i and y is j, so index i + j*w. With w = 500, module
        // (3, 2) lands at 1003.
        int[] rawData = new int[w * h];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int color = Color.WHITE;
                if (matrix.get(i, j)) {
                    color = Color.BLACK;
                }
                rawData[i + (j * w)] = color;
            }
        }
        // RGB_565 has no alpha, which is enough for pure black and white.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 将二维码图片保存至系统相册
     */
    public void savePicture(Bitmap bitmap, String filename) {
        if (null == bitmap) {
            Toast.makeText(this, "savePicture null !", Toast.LENGTH_SHORT).show();
            return;
        }

        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 在SD卡上创建文件夹需要权限：android.permission.WRITE_EXTERNAL_STORAGE
        File path = new File(sdCardPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, filename);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            Toast.makeText(this, getResources().getString(R.string.qr_code_save_success), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // These lines run after the try block, whether the file write succeeded or hit an
        // IOException.
        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, filename, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    @OnClick({R.id.iv_back, R.id.tv_refresh, R.id.ll_scan, R.id.ll_save, R.id.right_title_bar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_title_bar:
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_refresh:
                updateQRCodeBitmap(true);
                break;
            case R.id.ll_scan:
                // When the flag is set, finishing returns to the previous screen instead of
                // opening another scanner. A newly started CaptureActivity gets
                // "come_form_capture" set to true.
                if (comeFormCode) {
                    finish();
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    intent.putExtra("come_form_capture", true);
                    startActivity(intent);
                }
                break;
            case R.id.ll_save:
                // Save the user info card (avatar, name, QR code) from its drawing cache
                mUserInfo.setDrawingCacheEnabled(true);
                mUserInfo.buildDrawingCache();
                // The drawing cache is read 500 ms later on mHandler, then saved under the current
                // millisecond time as its name. The cache is destroyed afterwards so the next save
                // builds a new one.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp = mUserInfo.getDrawingCache();
                        ImageUtils.saveBmp2Gallery(QRCodeActivity.this, bmp, String.valueOf(System.currentTimeMillis()));
                        Utils.showShortToast(QRCodeActivity.this, getResources().getString(R.string.yx_save_code_success));
                        mUserInfo.destroyDrawingCache();
                    }
                }, 500);
                break;
        }
    }

    /**
     * put declares JSONException; if one is thrown, the stack trace is printed and the keys added
     * so far are still encoded. The Base64 text is logged and returned as the QR content.
     */
    public static String createCodeByBase64(String time, long groupid, long uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", time);
            jsonObject.put("groupid", groupid);
            jsonObject.put("uid", uid);
            jsonObject.put("project", "yx");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String code = jsonObject.toString();
        String base64Str = Base64.encode(code);
        ItalkLog.sysOut("base64Str:" + base64Str);
        return base64Str;
    }

    /**
     * Inverse of createCodeByBase64, giving back the JSON text for getQRModel.
     */
    public static String getCodeByBase64(String code) {
        String decodeStr = Base64.decode(code);
        return decodeStr;
    }

    /**
     * Returns null when Gson fails to parse the text. Gson also returns null for null input.
     */
    public static QRcodeModel getQRModel(String json) {
        Gson gson = new Gson();
        QRcodeModel qrCodeEntity = null;
        try {
            qrCodeEntity = gson.fromJson(json, QRcodeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qrCodeEntity;
    }
}
