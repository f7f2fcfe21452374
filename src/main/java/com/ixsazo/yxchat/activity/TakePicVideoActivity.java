package com.ixsazo.yxchat.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.utils.CommonUtils;

import java.io.File;

/**
 * 拍照&视频录制
 */
public class TakePicVideoActivity extends BaseActivity {
    /**
     * Not private because TakePicVideoActivity_ViewBinding assigns this field directly.
     */
    @BindView(R.id.jcameraview)
    JCameraView jCameraView;

    private String fileUrl;

    /**
     * This code must match the check in onRequestPermissionsResult, or the result is ignored.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    /**
     * Set to true only when all three permissions are held. onResume starts the camera only while
     * this is true.
     */
    private boolean granted = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_take_picvideo;
    }

    @Override
    protected void initView() {
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yxChat");

        // Both the photo and video paths end in completeTake, which returns the path in fileUrl.
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //保存图片并记录路径
                fileUrl = CommonUtils.savePicture(bitmap, System.currentTimeMillis() + ".jpg");
                completeTake();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                //获取视频路径
                fileUrl = url;
                completeTake();
            }
        });
        // Closing here never calls setResult, so the caller receives RESULT_CANCELED and no path.
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                TakePicVideoActivity.this.finish();
            }
        });

        // Runs after the listeners are set. If a request dialog is shown, the camera stays off
        // until the result arrives.
        getPermissions();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permissions, starting the camera is left to onRequestPermissionsResult.
        if (granted)
            jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused even when it was never resumed.
        jCameraView.onPause();
    }

    /**
     * 完成拍照或录像
     */
    private void completeTake() {
        // The caller reads the file path from the "path" extra.
        Intent intent = new Intent();
        intent.putExtra("path", fileUrl);
        // setResult must come before finish, or the result is not delivered.
        TakePicVideoActivity.this.setResult(RESULT_OK, intent);

        TakePicVideoActivity.this.finish();
    }

    /**
     * 获取相应权限
     */
    private void getPermissions() {
        // Runtime permission checks exist only from API 23. Below that, permissions are granted at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断权限是否申请完毕
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED) {

                // All three are already held, so onResume may start the camera.
                granted = true;
            } else {
                //如果没有获取权限，那么可以在这里申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);

                // The camera stays off until onRequestPermissionsResult reports a full grant.
                granted = false;
            }
        } else {
            granted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are ignored.
        if (requestCode == GET_PERMISSION_REQUEST) {
            // Counts how many of the three permissions were denied.
            int size = 0;
            // An empty result array (an interrupted request) changes nothing. granted stays false
            // and the screen stays open.
            if (grantResults.length >= 1) {
                // Indices follow the order of the requested array: 0 write storage, 1 record
                // audio, 2 camera.
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (!writeGranted) {
                    size++;
                }

                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }

                //相机权限
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }

                // The camera starts here because onResume skipped it while granted was false.
                if (size == 0) {
                    granted = true;
                    jCameraView.onResume();
                } else {
                    // Any single denial closes the screen with a hint to grant the permission in
                    // settings.
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }
}
