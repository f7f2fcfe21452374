/*
 * Edits a friend's remark in two server calls chained through the Response callbacks. saveRemark
 * posts the four fields; next, on the save's code, stores any picked picture and asks for the
 * friend's user record; next, on that second code, writes the record to the local database, posts
 * three events and closes. The request codes tie each answer to its step, and getTypeToken parses
 * each step's reply into its own type. userId, read in initData, is used by every step, and
 * pickedPicture carries the chosen image from onActivityResult until the save succeeds.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.event.FlyMessageEvent;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置备注: the remark name of a friend (the name the app shows for them), with a label, a phone
 * number and a description, saved on the server; an optional picture is kept on this device.
 * Started with the friend's uid under "User_ID".
 */
public class SetRemarkActivity extends BaseActivity implements Response<Object> {

    /**
     * The first two codes go with each request and come back in next, error and getTypeToken to
     * tell the steps apart. The third marks the image picker's result in onActivityResult.
     */
    private static final int REQUEST_SET_REMARK = 1;
    private static final int REQUEST_USER_INFO = 2;
    private static final int REQUEST_PICK_PICTURE = 3;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.et_remark_name)
    EditText mRemarkName;
    @BindView(R.id.et_label)
    EditText mLabel;
    @BindView(R.id.et_phonenumber)
    EditText mPhonenumber;
    @BindView(R.id.et_descrpition)
    EditText mDescrpition;
    @BindView(R.id.select_picture)
    ImageView mSelectPicture;

    /**
     * The friend's uid from the intent; initData closes the screen when it is missing.
     */
    private String userId;
    /**
     * The locally stored friend, or null when not stored; it is used only to prefill the form.
     */
    private ContactModel contact;
    /** A picture chosen on this screen, stored only when the save succeeds. */
    private Uri pickedPicture;

    @Override
    protected int setContentView() {
        return R.layout.activity_set_remark;
    }

    @Override
    protected void initView() {
        // The title bar's right side shows a text button, which saves.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.fly_btn_complete);
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("User_ID");
        // Without a uid there is no friend to edit, so the screen closes before any lookup.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        contact = DataBaseManager.getInstance().getContactById(userId);
        if (contact != null) {
            // Only remark and mobile are prefilled; label and description start empty and are sent
            // empty unless the user types them.
            if (!TextUtils.isEmpty(contact.getRemark())) {
                mRemarkName.setText(contact.getRemark());
                // Puts the cursor at the end, so typing extends the existing remark.
                mRemarkName.setSelection(mRemarkName.getText().length());
            }
            if (!TextUtils.isEmpty(contact.getMobile())) {
                mPhonenumber.setText(contact.getMobile());
            }
        }
        File picture = getPictureFile();
        // Shows a picture kept from an earlier save. decodeFile gives null for an unreadable file,
        // which showPicture ignores.
        if (picture.exists()) {
            showPicture(BitmapFactory.decodeFile(picture.getAbsolutePath()));
        }
    }

    @OnClick({R.id.iv_left, R.id.txt_right, R.id.select_picture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_right:
                saveRemark();
                break;
            case R.id.select_picture:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The chosen image comes back through onActivityResult under REQUEST_PICK_PICTURE.
                startActivityForResult(intent, REQUEST_PICK_PICTURE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The uri is kept for the save. If it cannot be opened it is dropped again, so an
            // unreadable pick is not stored.
            pickedPicture = data.getData();
            try (InputStream in = getContentResolver().openInputStream(pickedPicture)) {
                showPicture(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                pickedPicture = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the four texts; an empty remark clears the remark, so the friend's own name shows
     * again.
     */
    private void saveRemark() {
        Map<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("fuid", userId);
        // Values are trimmed, so "  Bob " is saved as "Bob" and a blank field as "".
        params.put("remark", mRemarkName.getText().toString().trim());
        params.put("label", mLabel.getText().toString().trim());
        params.put("phone", mPhonenumber.getText().toString().trim());
        params.put("description", mDescrpition.getText().toString().trim());
        // The answer returns to next or error with REQUEST_SET_REMARK.
        HttpUtils.doPostFormMap(this, "/friend/setRemark", params, true, REQUEST_SET_REMARK, this);
    }

    @Override
    public void next(Object data, int code) {
        if (code == REQUEST_SET_REMARK) {
            // The picture is copied only after the server accepted the remark, so a failed save
            // leaves the old picture in place.
            if (pickedPicture != null) {
                storePicture(pickedPicture);
            }
            // The stored contact is refreshed from the server's copy, which now holds the remark.
            Map<String, String> params = new HashMap<>();
            params.put("tokenId", UCManager.getInstance().getTokenId());
            params.put("uid", userId);
            // The answer returns with REQUEST_USER_INFO, parsed as a ContactModel as getTypeToken
            // says.
            HttpUtils.doPostFormMap(this, "/user/userInfo", params, true, REQUEST_USER_INFO, this);
        } else if (code == REQUEST_USER_INFO) {
            // This cast relies on getTypeToken giving ContactModel for this code.
            ContactModel user = (ContactModel) data;
            if (user != null) {
                if (TextUtils.isEmpty(user.getRemark())) {
                    // An unset remark is null, which updateContact would otherwise skip.
                    user.setToDefault("remark");
                }
                DataBaseManager.getInstance().updateContact(user);
            }
            // An open profile screen shows the new name.
            EventBus.getDefault().post(new CommentEvent("update_friend_info"));
            // Lets the contact list reload the friends with the new name.
            EventBus.getDefault().post(new FlyMessageEvent("event_update_contact"));
            // The main screen fetches the friend again and renames their chats.
            CommentEvent rename = new CommentEvent(CommentEvent.REQUEST_FRIEND_INFO);
            // userId must be a decimal number here or parseLong throws; "34" gives 34L.
            rename.setParamLong(Long.parseLong(userId));
            EventBus.getDefault().post(rename);
            Utils.showShortToast(this, getResources().getString(R.string.change_info_success));
            // The screen closes only after the refresh has answered; error closes it on a failed
            // refresh too.
            finish();
        }
    }

    @Override
    public void error(ResponseErrorException e, int code) {
        // On a failed save only the toast shows and the screen stays open, so the user can retry
        // with the same input.
        HttpErrorManager.showErrorToast(e);
        if (code == REQUEST_USER_INFO) {
            // The remark is saved on the server already; the list reload picks it up.
            EventBus.getDefault().post(new FlyMessageEvent("event_update_contact"));
            finish();
        }
    }

    @Override
    public Type getTypeToken(int code) {
        if (code == REQUEST_USER_INFO) {
            return new TypeToken<BaseResponse<ContactModel>>() {}.getType();
        }
        // Every other code, which here means only the save, is parsed as CommonData; next does not
        // read that reply.
        return new TypeToken<BaseResponse<CommonData>>() {}.getType();
    }

    private void showPicture(Bitmap bitmap) {
        // A null decode leaves whatever picture is already shown.
        if (bitmap != null) {
            mSelectPicture.setImageBitmap(bitmap);
        }
    }

    /** One picture per signed-in user and friend, e.g. files/remark/12_34.jpg. */
    private File getPictureFile() {
        File dir = new File(getFilesDir(), "remark");
        return new File(dir, UCManager.getInstance().getUserId() + "_" + userId + ".jpg");
    }

    private void storePicture(Uri uri) {
        File file = getPictureFile();
        File dir = file.getParentFile();
        // mkdirs creates the "remark" folder on first use; without it, FileOutputStream cannot
        // create the file.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null for a provider that has no data; the copy then
            // writes nothing.
            if (in == null) {
                return;
            }
            // Copies in 8 KB chunks. read may return fewer bytes than the buffer holds and -1 at
            // the end, so only n bytes are written each time.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed copy is only logged; the save flow carries on and the screen still closes.
            e.printStackTrace();
        }
    }
}
