/*
 * Lets the user rename a group chat. On start it looks up the locally stored conversation for the
 * group id passed in the intent and pre-fills the name field with its name. Tapping the complete
 * button trims the text, rejects an empty name with a toast, and sends the new name as a form
 * post. The activity is its own HTTP callback: the request id picks both the response type in
 * getTypeToken and the branch in next. A successful rename updates the local database, broadcasts
 * an "update_group_info" event and closes the screen.
 */
package com.ixsazo.yxchat.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.gson.group.SetGroupProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.model.SetGroupProfileItem;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.ConversationModel;
import com.ixsazo.yxchat.master.model.GroupItemModel;
import com.ixsazo.yxchat.utils.ViewUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the Response listener for its own requests; ids 19 and 20 are the ones both next and
 * getTypeToken recognise.
 */
public class EditGroupInfoActivity extends BaseActivity implements Response {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.et_name)
    EditText etName;
    private ConversationModel mConversation;


    private GroupProfile mGroupProfile;
    /**
     * Set from the GROUP_ID extra in initData and sent as groupId in every request; it is also the
     * key for both local database lookups.
     */
    private String mGroupId = "";


    @Override
    protected int setContentView() {
        return R.layout.activity_edit_group_info;
    }

    @Override
    protected void initView() {
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setVisibility(View.VISIBLE);
        // The back and complete views register this activity as their click listener, and onClick
        // tells them apart by object identity.
        ivLeft.setOnClickListener(this);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.edit_group_info_title);
        ivRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.ic_ab_done);
        ivRight.setOnClickListener(this);
        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        ViewUtil.setEditTextInhibitInputSpeChat(etName);
    }


    @Override
    protected void initData() {


        if (getIntent() != null) {
            mGroupId = getIntent().getStringExtra("GROUP_ID");

            // This local conversation row supplies the initial name and is the same object
            // rewritten and saved after a successful rename.
            mConversation = DataBaseManager.getInstance().getConversationByLocalId(mGroupId);
            etName.setText(mConversation.getUsername());
            // Puts the cursor after the last character of the pre-filled name.
            etName.setSelection(mConversation.getUsername().length());

        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; only the back and complete views are handled
        // here.
        super.onClick(view);

        if (view == ivLeft) {
            finish();
        } else if (view == tvRight) {

            // Because the text is trimmed, a name made only of spaces counts as empty and is
            // rejected below.
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, getResources().getString(R.string.group_name_change_none), Toast.LENGTH_SHORT).show();
                return;
            }



            SetGroupProfileItem setGroupProfileItem = new SetGroupProfileItem();
            setGroupProfileItem.setName(name);
            setGroupInfo(setGroupProfileItem);


        }

    }

    private void setGroupInfo(SetGroupProfileItem groupProfileItem) {
        Map<String, String> params = new HashMap<>();
        // The form carries the new name as content with type 1, plus the user's token and the
        // group id; id 20 routes the reply to the rename branches of next and getTypeToken.
        params.put("content", groupProfileItem.getName());
        params.put("type", String.valueOf(1));
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId", mGroupId);
        HttpUtils.doPostFormMap(this, "/group/changeSetting", params, true, 20, this);
    }

    private void getGroupInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UCManager.getInstance().getTokenId());
        params.put("groupId", mGroupId);
        HttpUtils.doPostFormMap(this, "/group/fetchBaseInfo", params, true, 19, this);

    }


    @Override
    public void next(Object object, int id) {
        // The request id passed back with the result selects the branch, so each id must match the
        // one used when the request was sent.
        switch (id) {
            case 19: {
                mGroupProfile = (GroupProfile) object;
                if (mGroupProfile.getName().length() > 0) {

                    etName.setText(mGroupProfile.getName());
                }
                break;
            }
            case 20: {
                // The saved name is read again from the field, not from the request. The local
                // group row is updated only if one exists; the conversation is always updated and
                // stored.
                GroupItemModel dbGroup = DataBaseManager.getInstance().getGroupItemByGid(mGroupId);
                if (dbGroup != null) {
                    dbGroup.setGroupName(etName.getText().toString().trim());
                    DataBaseManager.getInstance().updateGroupItem(dbGroup);
                }
                mConversation.setUsername(etName.getText().toString().trim());
                DataBaseManager.getInstance().updateConversation(mConversation);


                Toast.makeText(this, getResources().getString(R.string.toast_change_group_name), Toast.LENGTH_SHORT).show();
                // Subscribers on the default EventBus are told about the rename before this screen
                // closes.
                EventBus.getDefault().post(new CommentEvent("update_group_info"));

                finish();

                break;


            }
        }

    }

    @Override
    public void error(ResponseErrorException e, int id) {
        // A failed request of any id only shows an error toast; the field and the local database
        // stay unchanged.
        HttpErrorManager.showErrorToast(e);
    }

    @Override
    public Type getTypeToken(int id) {
        // Gson needs the full generic type BaseResponse<T> at runtime, captured here with an
        // anonymous TypeToken subclass; ids not listed get null.
        switch (id) {
            case 19:
                return new TypeToken<BaseResponse<GroupProfile>>() {
                }.getType();
            case 20:
                return new TypeToken<BaseResponse<SetGroupProfile>>() {
                }.getType();
        }

        return null;
    }
}
