/*
 * Edits a member remark for a group. initData reads gid and oldRemark from the launching intent
 * and fills the field with the old value. The complete action checks the trimmed text, and
 * changeGroupRemark sends it in a form PUT. On success it updates the local database, refreshes
 * the group's members and closes the screen.
 */
package com.ixsazo.yxchat.master.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.friend.CommonData;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.GroupChangeManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改群别名
 */

public class EditGroupRemarkActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.etRemark)
    EditText editText;
    /**
     * Both values come from intent extras. gid builds the request URL and the numeric group id,
     * while oldRemark is only used to fill the field and to detect no change.
     */
    private String gid,oldRemark;

    @Override
    protected int setContentView() {
        return R.layout.activity_edit_group_remark;
    }

    @Override
    protected void initView() {
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.group_detail_item_remark);
        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // When there is no intent, both fields stay null and the field stays empty.
        if(getIntent() != null){
            gid = getIntent().getStringExtra("gid");
            oldRemark = getIntent().getStringExtra("oldRemark");
            // A null or empty old remark leaves the field blank, so the hint stays visible.
            if(!TextUtils.isEmpty(oldRemark)){
                editText.setText(oldRemark);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == ivLeft){
            finish();
        }else if(v == tvRight){
            // Surrounding spaces are trimmed before validation, so input made only of spaces
            // counts as empty.
            String remark = editText.getText().toString().trim();
            if (TextUtils.isEmpty(remark)) {
                Utils.showShortToast(this,
                        getResources().getString(R.string.edit_length_none));
                return;
            }
            // An unchanged remark returns without a request, and the screen stays open. remark is
            // non-empty here, so a null oldRemark never matches it.
            if(remark.equals(oldRemark)){
                return;
            }
            changeGroupRemark(remark);
        }
    }

    /**
     * 修改群别名
     */
    private void changeGroupRemark(final String remark){
        String url = "/group/{gid}/memberRemark";
        // For example, gid "42" gives /group/42/memberRemark. gid must be non-null, because
        // String.replace throws on a null replacement.
        url = url.replace("{gid}",gid);
        Map<String,String> map = new HashMap<String,String>();
        map.put("remark",remark);
        // The form carries the new remark and the session tokenId from UCManager.
        map.put("tokenId", UCManager.getInstance().getTokenId());
        HttpUtils.doPutFormMap(this, url, map, true, 132, new Response<Object>() {
            @Override
            public void next(Object response, int requestCode) throws IOException {
                // The local copy changes only after the server succeeds. Long.valueOf needs gid to
                // be numeric text, or it throws NumberFormatException.
                DataBaseManager.getInstance().updateMemberRemark(gid, remark);
                GroupChangeManager.updateGroupMembers(Long.valueOf(gid));
                finish();
            }

            @Override
            public void error(ResponseErrorException exception, int requestCode) {
                // On failure the screen stays open with the typed remark, so the user can try
                // again.
                HttpErrorManager.showErrorToast(exception);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                // Tells the response parser to read the body as BaseResponse of CommonData.
                return new TypeToken<BaseResponse<CommonData>>(){}.getType();
            }
        });
    }
}
