/*
 * Runs the group management screen, where the group's name, introduction and avatar are edited and
 * its switches and sub-screens are reached. The group profile, member list and the user's own
 * admin entry arrive as intent extras. Network calls then load the admin list, which decides what
 * this user may edit, and the group rights value, which drives the three switches. The confirm
 * button posts name and introduction changes. The avatar goes from gallery or camera through a
 * crop step to an upload. EventBus events refresh the member list and admin count, and tell other
 * screens what changed.
 */
package com.ixsazo.yxchat.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.App;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.event.RightsEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.gson.group.SetGroupProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.RetrofitCallback;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.http.model.SetGroupProfileItem;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.AdminListModel;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.GroupAdminModel;
import com.ixsazo.yxchat.master.model.GroupMemberModel;
import com.ixsazo.yxchat.master.model.GroupRightsModel;
import com.ixsazo.yxchat.master.model.MemberListModel;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.master.model.api.AvatarInfo;
import com.ixsazo.yxchat.utils.AnimationUtils;
import com.ixsazo.yxchat.utils.CommonUtils;
import com.ixsazo.yxchat.utils.FileUtils;
import com.ixsazo.yxchat.utils.GMSettingUtil;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ManageGroupActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.iv_left_bg)
    ImageView ivLeftBg;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.txt_right)
    TextView tvRight;
    private Unbinder unbinder;
    @BindView(R.id.tv_length)
    TextView tvLengthIntro;
    @BindView(R.id.rl_admin)
    RelativeLayout rlAdmin;
    @BindView(R.id.tv_admin_count)
    TextView tvAdminCount;
    @BindView(R.id.rl_permission)
    RelativeLayout rlPermission;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;
    @BindView(R.id.tv_length_group)
    TextView tvLengthGroup;
    @BindView(R.id.rl_transfer)
    RelativeLayout rlTransfer;
    @BindView(R.id.fm_head_img)
    ImageView IvheadImg;
    @BindView(R.id.rl_black_list)
    RelativeLayout rlBlackList;
    @BindView(R.id.sb_forbid_chat)
    SwitchButton sbForbidChat;
    @BindView(R.id.rl_forbid_chat)
    RelativeLayout rlForbidChat;
    @BindView(R.id.sb_forbid_send)
    SwitchButton sbForbidSend;
    @BindView(R.id.rl_forbid_send)
    RelativeLayout rlForbidSend;
    @BindView(R.id.et_groupName)
    EditText etGroupName;
    @BindView(R.id.et_intruduct)
    EditText etIntroduct;
    @BindView(R.id.sb_group_review)
    SwitchButton sbGroupReview;
    /**
     * Crop output width and height in pixels, sent to the cropper as outputX and outputY with a
     * 1:1 aspect ratio.
     */
    private static int output_X = 480;
    private static int output_Y = 480;
    /**
     * The camera writes its photo to this file name under external storage, and onActivityResult
     * reads it back by the same name. setImageToHeadView also passes this name to
     * CommonUtils.savePicture for the file it uploads.
     */
    private static final String IMAGE_FILE_NAME = "aite_headimg.jpg";
    /**
     * Suffix for each crop output file. cropRawPhoto puts the current time in milliseconds in
     * front of it, so each crop gets its own file.
     */
    private static final String CROP_IMAGE_FILE_NAME = "pic.jpg";
    /**
     * External storage root path, read once in onCreate. It is the folder for both the camera
     * photo and the crop output.
     */
    private String mExtStorDir;
    /**
     * The crop output location. cropRawPhoto sets it, and the CODE_RESULT_REQUEST branch of
     * onActivityResult opens it. A crop result can only be read after cropRawPhoto has run in this
     * instance.
     */
    private Uri mUriPath;
    /**
     * The three request codes differ, so onActivityResult can tell which of the three started
     * activities has returned.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0; //相册
    private static final int CODE_CAMERA_REQUEST = 0xa1; //相机
    private static final int CODE_RESULT_REQUEST = 0xa2; //裁剪
    /**
     * Starts as the MEMBER_LIST extra and is replaced by getMemberList on a refresh event.
     * getAdminList reads it to fill in admin names and avatars, and it is forwarded to the
     * permission, admin, blacklist and transfer screens.
     */
    private List<GroupMemberModel> memberList;
    private GroupProfile mGroupProfile;
    private ConversationModel mConversation;
    private List<GroupAdminModel> admins;
    /**
     * Read from the MYINFO extra. A role level of 2 hides the forbid-chat and transfer rows, and
     * it also blocks the avatar change unless adminRights passes the check with 1.
     */
    private GroupAdminModel myInfo; //我自己在群管理列表中信息
    /**
     * Stays 0 until getAdminList finds the current user's entry, or until a
     * group_admin_right_change event sets it. The value at the moment of a tap is what gets
     * forwarded to the sub-screens.
     */
    private int adminRights;//管理员权限
    /**
     * Admin count shown as the label text. It is set from the admin list size and then moved by
     * one for each add or delete event.
     */
    int adminNum;
    private GroupRightsModel groupRightsModel;
    /**
     * Group-wide settings as one int. It is loaded from the database cache and then from the
     * server, and each switch changes it. editGroupRights always sends the whole value, not one
     * switch.
     */
    private int groupRights; //群设置


    /**
     * Set by the text watchers when a field differs from its stored value. The confirm handler
     * uses this pair to choose which requests to send.
     */
    private boolean hasChangeName = false;
    private boolean hasChangeIntro = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before anything touches the @BindView fields.
        unbinder = ButterKnife.bind(this);
        // Registering lets updateGroupInfo and rightsChanged receive events on the main thread.
        // The matching unregister in onDestroy stops delivery to a destroyed activity.
        EventBus.getDefault().register(this);
        mExtStorDir = Environment.getExternalStorageDirectory().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.group_permission_management));
        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(this.getResources().getColor(R.color.tint_999999));
        // Confirm starts grey and disabled. Only the text watchers in initData enable it, once a
        // field differs from the stored profile.
        tvRight.setEnabled(false);

    }

    @Override
    protected void initData() {

        if (getIntent() != null) {
            // The profile's group id keys every request, database lookup and event filter below.
            mGroupProfile = (GroupProfile) getIntent().getSerializableExtra("GROUP_PROFILE");
            memberList = (List<GroupMemberModel>) getIntent().getSerializableExtra("MEMBER_LIST");
            // The local conversation supplies the avatar URL and the name and id used for the
            // default avatar drawable. The code does not check it for null.
            mConversation = DataBaseManager.getInstance().getConversationByLocalId(mGroupProfile.getGroupid());
            myInfo = (GroupAdminModel) getIntent().getSerializableExtra("MYINFO");
            // Role level 2 hides the forbid-chat and transfer rows. Everything else on the screen
            // stays visible.
            if (myInfo.getRoleLevel() == 2) {
                rlForbidChat.setVisibility(View.GONE);
                rlTransfer.setVisibility(View.GONE);
            }

        }
        if (mGroupProfile != null) {
            // Started before the watchers are attached. Its callback loops over memberList, so the
            // MEMBER_LIST extra must already be in place.
            getAdminList();

            etGroupName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the characters left out of 12. For example, the name "Team" has 4
                    // characters and shows 8. A name longer than 12 characters gives a negative
                    // number.
                    tvLengthGroup.setText("" + (12 - s.toString().length()));
                    // Both watchers set the shared confirm button. The flags record each field
                    // separately, and a field back at its stored value leaves confirm enabled
                    // while the other field holds a change.
                    if (!mGroupProfile.getName().equals(s.toString())) {
                        tvRight.setTextColor(getResources().getColor(R.color.tint_0088ea));
                        tvRight.setEnabled(true);
                        hasChangeName = true;
                    } else {
                        tvRight.setTextColor(getResources().getColor(hasChangeIntro ? R.color.tint_0088ea : R.color.tint_999999));
                        tvRight.setEnabled(hasChangeIntro);
                        hasChangeName = false;
                    }
                    // This check runs last, so an empty name always disables confirm, even while
                    // the introduction holds a change.
                    if (s.toString().length() == 0) {
                        tvRight.setTextColor(getResources().getColor(R.color.tint_999999));
                        tvRight.setEnabled(false);
                        hasChangeName = false;
                    }

                }
            });

            etIntroduct.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    // Shows the characters left out of 255. For example, a 10-character
                    // introduction shows 245.
                    tvLengthIntro.setText("" + (255 - str.length()));

                    // Leading and trailing spaces are ignored when comparing with the stored
                    // description, but the confirm handler sends the untrimmed text. Text that is
                    // empty or blank after trimming clears the introduction flag.
                    String trimmString = str.trim();
                    if (!TextUtils.isEmpty(trimmString)) {
                        if (trimmString.equals(mGroupProfile.getDescription())) {
                            tvRight.setTextColor(getResources().getColor(hasChangeName ? R.color.tint_0088ea : R.color.tint_999999));
                            tvRight.setEnabled(hasChangeName);
                            hasChangeIntro = false;
                        } else {
                            tvRight.setTextColor(getResources().getColor(R.color.tint_0088ea));
                            tvRight.setEnabled(true);
                            hasChangeIntro = true;
                        }
                    } else {
                        tvRight.setTextColor(getResources().getColor(hasChangeName ? R.color.tint_0088ea : R.color.tint_999999));
                        tvRight.setEnabled(hasChangeName);
                        hasChangeIntro = false;
                    }
                }

            });
            // setText fires both watchers. They fill in the length counters and set each flag by
            // comparing the stored values with themselves.
            etGroupName.setText(mGroupProfile.getName());
            etIntroduct.setText(mGroupProfile.getDescription());
            // Builds a bitmap from the conversation's name and local id. It is passed to
            // MyGlideUtil as the default drawable for the header image.
            BitmapDrawable defaultDra = new BitmapDrawable(ImageUtils.createBitmapByName(this,
                    mConversation.getUsername(),mConversation.getLocalId()));
            MyGlideUtil.setHeaderImage(this, IvheadImg, mConversation.getImgurl(), defaultDra);
        }
        // Runs after the profile fields are filled. It applies cached rights at once and fetched
        // rights later.
        getGroupRights();
    }




    @OnClick({R.id.img_back, R.id.txt_right, R.id.rl_permission, R.id.rl_type, R.id.rl_admin, R.id.rl_black_list,
            R.id.rl_transfer, R.id.fm_head_img, R.id.rl_forbid_chat, R.id.rl_forbid_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back: //返回箭头
                // finish() is called only when the alpha animation ends, so the fade on the back
                // button's background plays before the screen closes.
                AnimationUtils.alphaAnim(ivLeftBg, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivLeftBg.setVisibility(View.GONE);
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            case R.id.txt_right: //确定按钮修改群名称/群介绍
                // Both fields are copied every time. The flags then decide which of them are sent.
                SetGroupProfileItem param = new SetGroupProfileItem();
                param.setName(etGroupName.getText().toString());
                param.setDescription(etIntroduct.getText().toString());

                // When both fields changed, the name is sent first, and its success handler sends
                // the introduction. When only one changed, one request goes out. With neither flag
                // set, nothing happens.
                if (hasChangeName && hasChangeIntro) {
                    setGroupName(param, true);
                } else if (hasChangeName) {
                    setGroupName(param);
                } else if (hasChangeIntro) {
                    setGroupIntroduction(param);
                }
                break;
            case R.id.rl_permission://职位权限设置
                Intent permissionIntent = new Intent(this, GroupPermissionActivity.class);
                // Passes the whole profile object under GROUP_ID, while the admin, blacklist and
                // transfer rows pass the group id string under the same key.
                permissionIntent.putExtra("GROUP_ID", mGroupProfile);
                permissionIntent.putExtra("MEMBER_LIST", (Serializable) memberList);
                permissionIntent.putExtra("ADMIN_RIGHTS", adminRights);
                permissionIntent.putExtra("GROUP_RIGHTS", groupRights);
                startActivity(permissionIntent);
                break;
            case R.id.rl_type://群类型
                Intent typeIntent = new Intent(this, GroupTypeActivity.class);
                startActivity(typeIntent);
                break;
            case R.id.rl_admin: //设置管理员
                Intent adminIntent = new Intent(this, GroupAdminActivity.class);
                adminIntent.putExtra("GROUP_ID", mGroupProfile.getGroupid());
                adminIntent.putExtra("MEMBER_LIST", (Serializable) memberList);
                adminIntent.putExtra("ADMIN_RIGHTS", adminRights);
                // admins is null until getAdminList's response arrives, so a tap before then
                // forwards null.
                adminIntent.putExtra("ADMIN_LIST", (Serializable) admins);
                adminIntent.putExtra("MYINFO", myInfo);
                startActivity(adminIntent);
                break;
            case R.id.rl_black_list: //黑名单
                Intent blackIntent = new Intent(this, GroupBlackListActivity.class);
                blackIntent.putExtra("GROUP_ID", mGroupProfile.getGroupid());
                blackIntent.putExtra("MEMBER_LIST", (Serializable) memberList);
                blackIntent.putExtra("ADMIN_LIST", (Serializable) admins);
                blackIntent.putExtra("GROUP_PROFILE", mGroupProfile);
                blackIntent.putExtra("ADMIN_RIGHTS", adminRights);
                startActivity(blackIntent);
                break;
            case R.id.rl_transfer: //更换群主
                Intent transferIntent = new Intent(this, ChangeGroupMasterActivity.class);
                // Members go in a Bundle under member_data, not under MEMBER_LIST as on the other
                // rows.
                transferIntent.putExtra("GROUP_ID", mGroupProfile.getGroupid());
                Bundle transferBundle = new Bundle();
                transferBundle.putSerializable("member_data", (Serializable) memberList);
                transferIntent.putExtras(transferBundle);
                startActivity(transferIntent);
                break;
            case R.id.fm_head_img: //设置群头像
                // A role-level-2 user gets the picker only if adminRights passes
                // GMSettingUtil.getBoolByRight with 1. Any other role level goes straight to the
                // picker.
                if (myInfo.getRoleLevel() == 2 && !GMSettingUtil.getBoolByRight(1, adminRights)) {
                    return;
                }
                setHeadImage();
                break;
            case R.id.rl_forbid_chat: //全员禁言
                // A tap on the row toggles its switch, and that fires the switch's listener and a
                // rights update, just as a tap on the switch itself does.
                sbForbidChat.performClick();
                break;
            case R.id.rl_forbid_send://禁止私聊
                sbForbidSend.performClick();
                break;
        }
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_manage_group;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled gallery, camera or crop activity ends here, so the branches below never
        // handle a cancelled result.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                // The picked image's URI goes straight to the cropper.
                cropRawPhoto(data.getData());
                break;

            case CODE_CAMERA_REQUEST:
                // The camera saved to IMAGE_FILE_NAME under external storage. That path is turned
                // into a media content URI before cropping. Without mounted storage, only a toast
                // is shown.
                if (hasSdcard()) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(),
                            IMAGE_FILE_NAME);
                    cropRawPhoto(getImageContentUri(tempFile));
                } else {
                    Toast.makeText(App.getInstance(), "没有SDCard!",
                            Toast.LENGTH_LONG).show();
                }

                break;

            case CODE_RESULT_REQUEST:
                // Decodes the cropped file at mUriPath into a bitmap. A missing file shows its
                // message as a toast. Other IO errors are only printed.
                try (InputStream inputStream = getContentResolver().openInputStream(mUriPath)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    setImageToHeadView(data, bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void cropRawPhoto(Uri uri) {

        // Asks a crop activity for a square crop at the output size. The result is written to a
        // file, not returned in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_X);//输出宽高
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);//是否将数据保留在Bitmap中返回
        // The crop file name is the current time in milliseconds followed by pic.jpg, so a time of
        // 123 gives 123pic.jpg in mExtStorDir.
        String timestamp = System.currentTimeMillis() + CROP_IMAGE_FILE_NAME;

        mUriPath = Uri.parse("file://"
                + new File(mExtStorDir, timestamp).getAbsolutePath());
        //保存裁剪的图片到本地
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriPath);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // This put replaces the earlier return-data value under the same key, so the cropper
        // receives false and writes only to EXTRA_OUTPUT.
        intent.putExtra("return-data", false);

        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the media store row whose stored file path equals this file's absolute path,
        // fetching only its id.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, an existing file is added to the media store, and the URI of
            // the new row is returned.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // A file that is not indexed and does not exist gives null, which is then handed
                // to cropRawPhoto.
                return null;
            }
        }
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setImageToHeadView(Intent picdata, Bitmap bitmap) {

        // The preview is drawn from a copy scaled by FileUtils.getZoomImage with 500.0 and encoded
        // as PNG at quality 100. It is shown with the current user's info, not the group's.
        UserInfoModel userInfo = UCManager.getInstance().getUserInfo();
        Bitmap bit = FileUtils.getZoomImage(bitmap, 500.0);
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.PNG, 100, bao);
        byte[] bt = bao.toByteArray();
        MyGlideUtil.setHeaderByContact(this, IvheadImg, userInfo, bt);

        // The full-size cropped bitmap, not the scaled preview, is saved to a file, and that file
        // is uploaded with the group id and token.
        String savePicture = CommonUtils.savePicture(bitmap, IMAGE_FILE_NAME);
        Log.e("zxc", savePicture);
        File uploadFileMessage = new File(savePicture);
        ThirdLibs.getInstance().uploadGroupAvatar(uploadFileMessage, mGroupProfile.getGroupid(), UCManager.getInstance()
                .getTokenId(), new RetrofitCallback<ResponseBody>() {
            @Override
            public void onLoading(long total, long current) {
            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Reads the avatar URL from the response body. Any parse or database error
                    // shows its message as a toast.
                    AvatarInfo avatarInfo = AvatarInfo.jsonToAvatar(response.body().string());
                    mGroupProfile.setAvatar(avatarInfo.getAvatar());
                    DataBaseManager.getInstance().saveGroupProfile(mGroupProfile);
                    // Reloads the conversation from the database, so the new image URL is written
                    // onto its latest stored copy.
                    ConversationModel mConversation = DataBaseManager.getInstance().getConversationByLocalId(mGroupProfile.getGroupid());
                    mConversation.setImgurl(avatarInfo.getAvatar());
                    DataBaseManager.getInstance().updateConversation(mConversation);
                    // Tells other screens to reload group info after the profile and conversation
                    // have been saved.
                    EventBus.getDefault().post(new CommentEvent("update_group_info"));
                    System.out.println("-----avatarInfo.getAvatar()---====" + avatarInfo.getAvatar());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ManageGroupActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(ManageGroupActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        if (picdata != null) {
            Bundle extras = picdata.getExtras();
        }

    }




    private void getGroupRights() {
        // Cached rights, if any, set the switches at once. The server response that follows
        // overwrites them.
        groupRightsModel = DataBaseManager.getInstance().getGroupRights(mGroupProfile.getGroupid());
        if (groupRightsModel != null) {
            groupRights = groupRightsModel.getRights();
            initSwitchButton();
        }
        Log.e("123qwe", "mGroupId:" + mGroupProfile.getGroupid());
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        // Fetches rights for the group. A non-empty response replaces groupRights, is stored with
        // the group id set, and resets the switches.
        HttpUtils.doGetGroupRights(this, "/group/{gid}/rights", mGroupProfile.getGroupid(), map, new retrofit2.Callback<BaseResponse<GroupRightsModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<GroupRightsModel>> call, Response<BaseResponse<GroupRightsModel>> response) {
                BaseResponse<GroupRightsModel> godyResponse = response.body();
                // An empty body or missing data keeps whatever the cache supplied. Transport
                // failures show a toast.
                if (godyResponse == null || godyResponse.getData() == null) {
                    return;
                }
                groupRightsModel = godyResponse.getData();
                groupRightsModel.setGid(mGroupProfile.getGroupid());
                groupRights = groupRightsModel.getRights();
                // The gid is set before saving, so the stored copy can be found by getGroupRights
                // on the next visit.
                DataBaseManager.getInstance().saveGroupRighits(groupRightsModel);
                ItalkLog.d("xxh", groupRights + "");
                if (groupRightsModel != null) {
                    initSwitchButton();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<GroupRightsModel>> call, Throwable t) {
                Utils.showShortToast(ManageGroupActivity.this, t.getLocalizedMessage());
            }
        });
    }


    /**
     * Sends the whole current groupRights value. A success shows a toast, and an error goes to
     * HttpErrorManager.
     */
    private void editGroupRights() {
        GroupRightsModel param = new GroupRightsModel();
        param.setRights(groupRights);
        HttpUtils.doPostEditRights(this, mGroupProfile.getGroupid(), UCManager.getInstance().getTokenId(), param, true, 23, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object data, int code) throws IOException {
                Toast.makeText(ManageGroupActivity.this, getResources().getString(R.string.group_admin_add_new_admin_success), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void error(ResponseErrorException error, int code) {
                HttpErrorManager.showErrorToast(error);
            }

            @Override
            public Type getTypeToken(int code) {
                return new TypeToken<BaseResponse<Object>>() {
                }.getType();
            }
        });
    }


    private void initSwitchButton() {
        // Listeners are removed before setChecked, so setting the switches from loaded rights does
        // not post a rights update. New listeners are attached afterwards.
        sbForbidChat.setOnCheckedChangeListener(null);
        sbForbidSend.setOnCheckedChangeListener(null);
        sbGroupReview.setOnCheckedChangeListener(null);
        // Each switch's state comes from groupRights through GMSettingUtil.getBoolByRight, with
        // 1024 for forbid chat, 512 for forbid send and 8192 for review. Its back colour follows
        // that state.
        sbForbidChat.setChecked(GMSettingUtil.getBoolByRight(1024, groupRights));
        sbForbidChat.setBackColorRes(sbForbidChat.isChecked() ? R.color.yx_common : R.color.tint_e5e5e5);
        sbForbidSend.setChecked(GMSettingUtil.getBoolByRight(512, groupRights));
        sbForbidSend.setBackColorRes(sbForbidSend.isChecked() ? R.color.yx_common : R.color.tint_e5e5e5);
        sbGroupReview.setChecked(GMSettingUtil.getBoolByRight(8192, groupRights));
        sbGroupReview.setBackColorRes(sbGroupReview.isChecked()? R.color.yx_common : R.color.tint_e5e5e5);
        sbForbidChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates groupRights for this switch's value, posts the new total, and recolours
                // the switch. The value is changed locally before the server answers.
                groupRights = GMSettingUtil.setSwitchByRight(1024, groupRights, isChecked);
                ItalkLog.d("xxh", groupRights + "");
                editGroupRights();
                sbForbidChat.setBackColorRes(isChecked ? R.color.yx_common : R.color.tint_e5e5e5);
            }
        });
        sbForbidSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                groupRights = GMSettingUtil.setSwitchByRight(512, groupRights, isChecked);
                ItalkLog.d("xxh", groupRights + "");
                editGroupRights();
                sbForbidSend.setBackColorRes(isChecked ? R.color.yx_common : R.color.tint_e5e5e5);
            }
        });
        sbGroupReview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                groupRights = GMSettingUtil.setSwitchByRight(8192, groupRights, isChecked);
                ItalkLog.d("xxh", groupRights + "");
                editGroupRights();
                sbGroupReview.setBackColorRes(isChecked ? R.color.yx_common : R.color.tint_e5e5e5);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(CommentEvent commentEvent){
        // Only refresh_group_member is handled. Any other message is ignored.
        if (commentEvent.getMessage().equals("refresh_group_member")) {
            getMemberList();
        }
    }

    private void getMemberList() {
        Log.e("123qwe", "mGroupId:" + mGroupProfile.getGroupid());
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("groupId", mGroupProfile.getGroupid());
        // Fetches the members by group id and token, with the response parsed as MemberListModel.
        HttpUtils.doPostFormMap(this, "/group/fetchMembers", map, false, 23, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object data, int code) throws IOException {
                MemberListModel memberListModel = (MemberListModel) data;
                // Replaces the list that the sub-screen intents forward. The admin entries loaded
                // earlier are not rebuilt from it.
                memberList = memberListModel.getMembers();
            }

            @Override
            public void error(ResponseErrorException error, int code) {
                HttpErrorManager.showErrorToast(error);
            }

            @Override
            public Type getTypeToken(int code) {
                return new TypeToken<BaseResponse<MemberListModel>>() {
                }.getType();
            }
        });

    }


    private void getAdminList() {
        Log.e("123qwe", "mGroupId:" + mGroupProfile.getGroupid());
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        // Loads the group's admins. It sets this user's rights, fills each admin's name and avatar
        // from memberList, and shows the count.
        HttpUtils.doGetAdminList(this, "/group/{gid}/admins", mGroupProfile.getGroupid(), map, true, new retrofit2.Callback<BaseResponse<AdminListModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<AdminListModel>> call, Response<BaseResponse<AdminListModel>> response) {
                BaseResponse<AdminListModel> adminListModelBaseResponse = response.body();
                // A null body leaves admins, adminRights and the count label unchanged.
                if (adminListModelBaseResponse == null) {
                    return;
                }
                AdminListModel adminListModel = adminListModelBaseResponse.getData();
                admins = adminListModel.getMembers();
                for (GroupAdminModel admin : admins) {
                    // Only the current user's entry sets adminRights. Without the right checked
                    // with 1, both text fields are disabled.
                    if (admin.getUid() == UCManager.getInstance().getUserId()) {
                        adminRights = admin.getRoleRights();
                        if (!GMSettingUtil.getBoolByRight(1, admin.getRoleRights())) {
                            etGroupName.setEnabled(false);
                            etIntroduct.setEnabled(false);
                        }
                    }
                    // Copies display fields from the first member with the same uid. An admin with
                    // no matching member keeps the server's values.
                    for (GroupMemberModel member : memberList) {
                        if (member.getUid() == admin.getUid()) {
                            admin.setAvatar(member.getAvatar());
                            admin.setFirstName(member.getFirstName());
                            admin.setLastName(member.getLastName());
                            admin.setRemark(member.getRemark());
                            admin.setUsername(member.getUsername());
                            break;
                        }
                    }
                }
                // The label shows the admin count followed by 人. For example, 3 admins show 3人.
                adminNum = adminListModel.getMembers().size();
                tvAdminCount.setText(adminNum + "人");
            }

            @Override
            public void onFailure(Call<BaseResponse<AdminListModel>> call, Throwable t) {
                Utils.showShortToast(ManageGroupActivity.this, t.getLocalizedMessage());

            }
        });
    }

    /**
     * edit group profile.
     *
     * @param items Group profile item.
     */
    private void setGroupName(SetGroupProfileItem items) {
        // Type 1 sends the name as content. On success this single-field path posts
        // update_group_info and closes the screen, without changing the stored profile here.
        Map<String, String> map = new HashMap<>();
        map.put("content", items.getName());
        map.put("type", String.valueOf(1));
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("groupId", mGroupProfile.getGroupid());
        HttpUtils.doPostFormMap(this, "/group/changeSetting", map, true, 20, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object data, int code) throws IOException {
                EventBus.getDefault().post(new CommentEvent("update_group_info"));
                ManageGroupActivity.this.finish();
            }

            @Override
            public void error(ResponseErrorException error, int code) {
                HttpErrorManager.showErrorToast(error);
            }

            @Override
            public Type getTypeToken(int code) {
                return new TypeToken<BaseResponse<SetGroupProfile>>() {
                }.getType();
            }
        });
    }

    /**
     * Used when both fields changed. It sends the same type 1 request, and its success handler
     * then sends the introduction, so only the second request closes the screen.
     */
    private void setGroupName(SetGroupProfileItem items, boolean changeIntroduction) {
        Map<String, String> map = new HashMap<>();
        map.put("content", items.getName());
        map.put("type", String.valueOf(1));
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("groupId", mGroupProfile.getGroupid());
        HttpUtils.doPostFormMap(this, "/group/changeSetting", map, true, 20, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object data, int code) throws IOException {
                setGroupIntroduction(items);

            }

            @Override
            public void error(ResponseErrorException error, int code) {
                HttpErrorManager.showErrorToast(error);
            }

            @Override
            public Type getTypeToken(int code) {
                return new TypeToken<BaseResponse<SetGroupProfile>>() {
                }.getType();
            }
        });
    }

    private void setGroupIntroduction(SetGroupProfileItem items) {
        Map<String, String> map = new HashMap<>();
        map.put("content", items.getDescription());
        // Type 5 carries the description. On success the profile is updated and saved, and the new
        // text travels as the event's parameter.
        map.put("type", String.valueOf(5));
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("groupId", mGroupProfile.getGroupid());
        HttpUtils.doPostFormMap(this, "/group/changeSetting", map, true, 20, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object data, int code) throws IOException {
                mGroupProfile.setDescription(items.getDescription());
                DataBaseManager.getInstance().updateGroupProfile(mGroupProfile);
                CommentEvent event = new CommentEvent("update_group_info_instruction");
                event.setParam(items.getDescription());
                EventBus.getDefault().post(event);
                ManageGroupActivity.this.finish();
            }

            @Override
            public void error(ResponseErrorException error, int code) {
                HttpErrorManager.showErrorToast(error);
            }

            @Override
            public Type getTypeToken(int code) {
                return new TypeToken<BaseResponse<SetGroupProfile>>() {
                }.getType();
            }
        });
    }


    /**
     * 刷新角色设置的界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rightsChanged(RightsEvent event) {
        // Events for other groups are ignored. The event's numeric gid is compared as a string
        // with this group's id.
        if (!mGroupProfile.getGroupid().equals(String.valueOf(event.getGid()))) {
            return;
        }
        if (event.getType().equals("group_add_admin")) {
            // adminNum is adjusted by one and the label shows the new count.
            adminNum = adminNum + 1;
            tvAdminCount.setText(adminNum + "人");
        } else if (event.getType().equals("group_del_admin")) {
            adminNum = adminNum - 1;
            tvAdminCount.setText(adminNum + "人");
        } else if (event.getType().equals("group_admin_right_change")) {
            // Only adminRights changes. Screens already opened with the old value keep their copy.
            adminRights = event.getRight();
        }
    }

    private void setHeadImage() {
        // A bottom sheet with camera, gallery and cancel. Each option dismisses the dialog before
        // acting.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null);
        // The layout's dialog_title and empty_chat views are used here as the camera and gallery
        // buttons.
        TextView takePhoto = view.findViewById(R.id.dialog_title);
        takePhoto.setTextColor(this.getResources().getColor(R.color.tint_0088ea));
        takePhoto.setTextSize(18);
        takePhoto.setText(this.getResources().getString(R.string.header_take_photo));
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                checkStoragePermission();
            }
        });

        TextView takeFile = view.findViewById(R.id.empty_chat);
        takeFile.setTextColor(this.getResources().getColor(R.color.tint_0088ea));
        takeFile.setText(this.getResources().getString(R.string.header_take_file));
        takeFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                checkReadPermission();

            }
        });


        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setText(this.getResources().getString(R.string.sex_select_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        // If the dialog has no window, it is not shown.
        if (mWindow == null) return;
        mWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        dialog.show();
    }


    private void checkStoragePermission() {
        // Capture starts only when the storage and camera permissions are already granted.
        // Otherwise only the permission request is made, with PERMISSION_READ_AND_CAMERA as the code.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this
                    , new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , PERMISSION_READ_AND_CAMERA);
        } else {
            choseHeadImageFromCameraCapture();
        }
    }

    private void checkReadPermission() {
        // The gallery needs only read access. Without it, only the permission request is made,
        // using PERMISSION_READ.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this
                    , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                    , PERMISSION_READ);
        } else {
            choseHeadImageFromGallery();
        }
    }
    /**
     * True only when external storage is mounted for reading and writing.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);

    }

    /**
     * Distinct request codes for the two permission requests, camera plus storage and read only.
     */
    private final int PERMISSION_READ_AND_CAMERA = 0;
    private final int PERMISSION_READ = 1;

    /**
     * 用户相机拍摄获取图片
     */
    private void choseHeadImageFromCameraCapture() {
        String mExtStorDir = this.mExtStorDir;

        if (hasSdcard()) {

            File fileDir = new File(mExtStorDir);
            // Creates the storage folder when missing, so the camera has a directory to write the
            // photo into.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(mExtStorDir, IMAGE_FILE_NAME);
            Intent intent;
            Uri uri;
            // On API 24 and above, the file is shared through a FileProvider whose authority is
            // the package name plus .fileProvider. Older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            } else{
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    uri);
            // Without mounted storage, no camera is started and nothing tells the user.
            startActivityForResult(intent, CODE_CAMERA_REQUEST);
        }
    }

    /**
     * 用户相册读取图片
     */
    private void choseHeadImageFromGallery() {
        // Picks from the external image collection. The chosen URI comes back under
        // CODE_GALLERY_REQUEST.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }
}
