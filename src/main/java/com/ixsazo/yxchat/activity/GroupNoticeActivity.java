/*
 * Shows and edits a group's notice. initData loads the current notice and an owner flag from the
 * Intent; non-owners get a read-only field and no "complete" button. While typing, the text is cut
 * to 120 characters. The toolbar back button and the back key both go through checkEdit, which
 * asks for confirmation when the text has changed. The complete button posts the trimmed notice to
 * "/group/changeSetting", then posts an "update_group_info" event and finishes on success.
 */
package com.ixsazo.yxchat.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.group.SetGroupProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.dialog.CommonDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GroupNoticeActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.et_notice)
    EditText etNotice;

    private String mGroupId;
    private boolean isGroupOwner;
    private String groupNotice;
    //公告最大长度
    private int max_length = 120;

    @Override
    protected int setContentView() {
        return R.layout.activity_group_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.edit_notice_title));
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        // The done icon stays hidden; the text view tvRight acts as the save button.
        ivRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.ic_ab_done);
        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);

        etNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editStr = editable.toString();
                // Pasting 130 characters keeps the first 120. setText fires this watcher again,
                // but the length is now 120 so it stops there, and the cursor moves to the end.
                if (editStr.length() > max_length) {
                    editStr = editStr.substring(0, max_length);
                    etNotice.setText(editStr);
                    Selection.setSelection(etNotice.getText(), max_length);
                    Utils.showShortToast(GroupNoticeActivity.this, getResources().getString(R.string.edit_max_length, String.valueOf(max_length)));
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            mGroupId = getIntent().getStringExtra("GROUP_ID");
            groupNotice = getIntent().getStringExtra("group_notice");
            if (!TextUtils.isEmpty(groupNotice)) {
                etNotice.setText(groupNotice);
                // Puts the cursor after the loaded text.
                etNotice.setSelection(groupNotice.length());
            }

            isGroupOwner = getIntent().getBooleanExtra("group_owner", false);
            // Non-owners lose the save button, and the field is disabled, unfocusable and has no
            // key listener.
            if (!isGroupOwner) {
                tvRight.setVisibility(View.GONE);
                etNotice.setEnabled(false);
                etNotice.setFocusable(false);
                etNotice.setKeyListener(null);
            }
        }
    }

    @OnClick({R.id.iv_left, R.id.txt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                checkEdit();
                break;
            case R.id.txt_right:

                // Checks the raw text, so whitespace-only input passes here and is rejected in
                // setGroupInfo after trimming.
                if (TextUtils.isEmpty(etNotice.getText().toString())) {
                    Toast.makeText(this, getResources().getString(R.string.edit_length_none), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    setGroupInfo();
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the back key never finishes directly; only
        // checkEdit or the dialog does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkEdit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkEdit() {
        String newName = etNotice.getText().toString();
        // Asks when both texts are non-empty and differ, or when the original was empty and the
        // new one is not. Every other case finishes, including an original notice with the field
        // now cleared.
        if (!TextUtils.isEmpty(groupNotice) && !TextUtils.isEmpty(newName) && !groupNotice.equals(newName)) {
            showHasChange();
        } else if (TextUtils.isEmpty(groupNotice) && !TextUtils.isEmpty(newName)) {
            showHasChange();
        } else {
            finish();
        }
    }

    private void showHasChange() {
        CommonDialog commonDialog = new CommonDialog(this, getResources()
                .getString(R.string.commondialog_title),
                getResources()
                        .getString(R.string.alert_notice_no_save),
                new CommonDialog.ComommonItemClick() {
                    @Override
                    public void callback(int position) {
                        // Only position 100 from CommonDialog finishes; any other value keeps the
                        // screen open.
                        if (position == 100) {
                            finish();
                        }
                    }
                });
        commonDialog.show();
    }


    private void setGroupInfo() {
        // Trimmed before sending, so "  hi " is sent as "hi".
        final String notice = etNotice.getText().toString().trim();
        if (TextUtils.isEmpty(notice)) {
            Utils.showShortToast(this, getResources().getString(R.string.edit_length_none));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("content", notice);
        params.put("type", String.valueOf(3));
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId", mGroupId);
        // Tag 20 is passed back into next and getTypeToken to pick the handling.
        HttpUtils.doPostFormMap(this, "/group/changeSetting", params, true, 20,
                new Response<Object>() {
                    @Override
                    public void next(Object data, int tag) {
                        if (tag == 20) {
                            Toast.makeText(GroupNoticeActivity.this,getResources().getString(R.string.group_notice_success), Toast.LENGTH_SHORT).show();
                            // The event is posted before finish so subscribers can reload group
                            // info.
                            EventBus.getDefault().post(new CommentEvent("update_group_info"));
                            finish();
                        }
                    }

                    @Override
                    public void error(ResponseErrorException e, int tag) {
                        HttpErrorManager.showErrorToast(e);
                    }

                    @Override
                    public Type getTypeToken(int tag) {
                        // Returns null for any tag other than 20.
                        Type type = null;
                        switch (tag) {
                            case 20:
                                type = new TypeToken<BaseResponse<SetGroupProfile>>() {}.getType();
                                break;
                        }
                        return type;
                    }
                });
    }


}
