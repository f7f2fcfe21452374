/*
 * Runs from a button tap to the system content picker; onActivityResult then loads the picked
 * picture scaled down, ZXing reads its QR text, and handleResult parses it with QRCodeActivity's
 * helpers. A group id sends a join request; otherwise a user id fetches that profile and opens it.
 * Both network calls go through HttpUtils with a Response whose getTypeToken names the reply type,
 * and both close this screen on success. An unreadable picture or one without an app code ends in
 * a toast and leaves the screen open for another try.
 */
package com.ixsazo.yxchat.master.zbar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.greendao.model.QRcodeModel;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Scans an app QR code (QRCodeActivity's Base64 JSON {time, groupid, uid, project}) from a picture
 * the user picks, decoded with ZXing. A group code sends a join request for that group; a personal
 * code opens that user's profile. "My QR code" shows this user's own code: started from that
 * screen ("come_form_capture") it goes back to it instead of opening another.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * Request code for the picker, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 100;
    /**
     * Codes handed to HttpUtils with each network call; the callbacks here do not read them.
     */
    private static final int REQUEST_USER_INFO = 5;
    private static final int REQUEST_APPLY_GROUP = 107;
    /** Longest side a picked picture is scaled down to before decoding. */
    private static final int MAX_DECODE_SIZE = 1024;

    private ImageView ivLeft;
    private TextView tvPick;
    private TextView tvMyCode;

    /**
     * Read once in initView; decides whether the my-code button finishes this screen or starts a
     * new QRCodeActivity.
     */
    private boolean comeFromCode;

    @Override
    protected int setContentView() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        // An absent extra gives false, so a plain launch opens a new QR code screen from that
        // button.
        comeFromCode = getIntent().getBooleanExtra("come_form_capture", false);

        ivLeft = findViewById(R.id.iv_left);
        tvPick = findViewById(R.id.tv_capture_pick);
        tvMyCode = findViewById(R.id.tv_capture_my_code);
        ((TextView) findViewById(R.id.txt_title)).setText(getResources().getString(R.string.menu_qrcode));

        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        // All three clickable views share this activity's onClick, told apart by reference.
        ivLeft.setOnClickListener(this);
        tvPick.setOnClickListener(this);
        tvMyCode.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first; the checks below compare the view objects, not ids.
        super.onClick(v);
        if (v == ivLeft) {
            finish();
        } else if (v == tvPick) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else if (v == tvMyCode) {
            if (comeFromCode) {
                finish();
            } else {
                Intent intent = new Intent(this, QRCodeActivity.class);
                // Flags the new QR code screen as launched from the scanner.
                intent.putExtra("come_form_code", true);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI is ignored, with no toast.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = loadBitmap(data.getData());
            // An unreadable picture skips decoding; both failures reach handleResult as null and
            // end in the scan hint toast.
            String text = bitmap == null ? null : decodeQRCode(bitmap);
            handleResult(text);
        }
    }

    /**
     * The picture, scaled down so its longer side is at most MAX_DECODE_SIZE; null if unreadable.
     */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes it; try-with-resources
            // closes each one.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // E.g. 4032x3024: 4032 > 1024 gives 2, 2016 > 1024 gives 4, 1008 ≤ 1024 stops, so the
            // bitmap decodes at about 1008x756. A picture already within 1024 keeps 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            // A missing file or a URI this app may not read gives null, handled as no code.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text of the QR code in the picture, or null when there is none.
     */
    static String decodeQRCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; after loadBitmap that is at most about a million ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // RGBLuminanceSource turns the ARGB pixels into grey levels; HybridBinarizer then
        // thresholds them locally, which copes with uneven light.
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Byte-mode text is read as UTF-8, and TRY_HARDER spends more time searching, affordable
        // since this runs once per picked picture.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            // No code found, a failed checksum or a bad format all come out as null.
            return null;
        }
    }

    private void handleResult(String scanResult) {
        ItalkLog.sysOut("扫码结果是：" + scanResult);
        // Null (no picture or no code) and empty text both show the scan hint.
        if (TextUtils.isEmpty(scanResult)) {
            Utils.showLongToast(this, getResources().getString(R.string.code_scan_toast_hint));
            return;
        }
        QRcodeModel qrcodeModel = null;
        try {
            // Decodes the Base64 text, then parses the resulting JSON into the model.
            qrcodeModel = QRCodeActivity.getQRModel(QRCodeActivity.getCodeByBase64(scanResult));
        } catch (IllegalArgumentException e) {
            // Not Base64, so not one of the app's codes.
        }
        // A code needs a positive group id or a positive user id; anything else is rejected.
        if (qrcodeModel == null || (qrcodeModel.getGroupid() <= 0 && qrcodeModel.getUid() <= 0)) {
            Utils.showShortToast(this, "Unrecognized QR code");
            return;
        }
        // The group wins when both are set, and the uid goes along as the code's owner. E.g.
        // {groupid 12, uid 34} calls applyGroup("12", 34); {groupid 0, uid 34} calls
        // showUser("34").
        if (qrcodeModel.getGroupid() > 0) {
            applyGroup(String.valueOf(qrcodeModel.getGroupid()), qrcodeModel.getUid());
        } else {
            showUser(String.valueOf(qrcodeModel.getUid()));
        }
    }

    /**
     * Opens the profile of the scanned user, after fetching it.
     */
    private void showUser(final String uid) {
        Map<String, String> map = new HashMap<>();
        // The session token goes with each request here.
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("uid", uid);
        HttpUtils.doPostFormMap(this, "/user/userInfo", map, true, REQUEST_USER_INFO, new Response<Object>() {
            @Override
            public void next(Object object, int code) {
                // Cast to the type named in getTypeToken below; a null result shows the code_80006
                // toast and stays on this screen.
                ContactModel contactModel = (ContactModel) object;
                if (contactModel == null) {
                    Utils.showShortToast(CaptureActivity.this, getResources().getString(R.string.code_80006));
                    return;
                }
                Intent intent = new Intent(CaptureActivity.this, FlyFriendDetailsActivity.class);
                // The profile screen takes the user id under "GROUP_ID".
                intent.putExtra("GROUP_ID", uid);
                Bundle bundle = new Bundle();
                // The fetched model travels as a Serializable extra under "friend_info".
                bundle.putSerializable("friend_info", contactModel);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing puts the profile directly over the screen that opened the scanner, so
                // back does not return here.
                finish();
            }

            @Override
            public void error(ResponseErrorException e, int code) {
                // Errors only toast; the scanner stays open for another picture.
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int code) {
                return new TypeToken<BaseResponse<ContactModel>>() {
                }.getType();
            }
        });
    }

    /**
     * Asks to join the scanned group; fromUid is the member whose code it is.
     */
    private void applyGroup(String groupId, long fromUid) {
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("groupId", groupId);
        map.put("fromType", "1");
        // The code owner's uid is sent as a string beside the fixed fromType.
        map.put("fromUid", String.valueOf(fromUid));
        HttpUtils.doPostFormMap(this, "group/applyGroupMember", map, true, REQUEST_APPLY_GROUP, new Response<Object>() {
            @Override
            public void next(Object object, int code) {
                // The reply body is not read; any successful response shows the
                // code_scan_toast_hint2 text and closes the scanner.
                Utils.showShortToast(CaptureActivity.this, getResources().getString(R.string.code_scan_toast_hint2));
                finish();
            }

            @Override
            public void error(ResponseErrorException e, int code) {
                // A failed join request only toasts and leaves the scanner open.
                HttpErrorManager.showErrorToast(e);
            }

            @Override
            public Type getTypeToken(int code) {
                return new TypeToken<BaseResponse<CommonData>>() {
                }.getType();
            }
        });
    }
}
