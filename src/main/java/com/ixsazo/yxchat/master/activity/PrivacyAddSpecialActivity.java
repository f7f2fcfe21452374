/*
 * Lets the user pick contacts that are exceptions to one privacy setting, then hands the edited
 * settings back to the caller. initData reads the allow/deny mode, the setting number and a
 * PrivacySettingsModel from the intent. sortContact drops contacts already in the opposite list,
 * and the stored comma-separated uid list then preselects rows. Row taps toggle each contact's
 * select flag. The done button writes the selected uids back into the model and returns it with
 * result code 1000 or 1001. initData uses the adapter and contact list that initView creates, so
 * initView must run first.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.user.SetProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.Response;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.master.adapter.AddSpecialAdapter;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.model.ContactModel;
import com.ixsazo.yxchat.master.model.PrivacySettingsModel;
import com.ixsazo.yxchat.master.view.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrivacyAddSpecialActivity extends BaseActivity {

    /**
     * These five view fields are filled by PrivacyAddSpecialActivity_ViewBinding and cleared again
     * by its unbind.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.sideBar)
    SideBar indexBar;

    private AddSpecialAdapter mAdapter;
    /**
     * Starts as every contact from the database, and sortContact may replace it with a filtered
     * copy. The select flags on these models are the working state that the done button turns into
     * a uid list.
     */
    private List<ContactModel> contactInfos;

    /**
     * isAllow chooses between the "always allow" and "always not allow" list. type chooses the
     * setting: 1 last login, 2 send call, 3 show mobile, 4 send message.
     */
    private boolean isAllow;
    private int type;
    /**
     * Received through the intent, edited in place by setSpecialDataByType and returned in the
     * result intent.
     */
    private PrivacySettingsModel settingsModel;


    @Override
    protected int setContentView() {
        return R.layout.activity_privacy_add_special;
    }


    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        // Both header buttons route to this activity's onClick, which tells them apart by
        // identity.
        ivLeft.setOnClickListener(this);
        tvTitle.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.ic_ab_done);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(this);
        indexBar.setListView(listView);
        contactInfos = DataBaseManager.getInstance().getContacts();
        mAdapter = new AddSpecialAdapter(this, contactInfos);
        listView.setAdapter(mAdapter);

        // The listener reads the contactInfos field on each tap, so after sortContact it indexes
        // the filtered list that the adapter also holds.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                contactInfos.get(position).setSelect(!contactInfos.get(position).isSelect());
                mAdapter.setDatas(contactInfos);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Without extras, mode defaults to "not allow" and the setting to 1.
            isAllow = getIntent().getBooleanExtra("isAllow",false);
            type = getIntent().getIntExtra("type",1);
            settingsModel = (PrivacySettingsModel) getIntent().getSerializableExtra("settingModel");
            tvTitle.setText(isAllow ? getResources().getString(R.string.privacy_allow): getResources().getString(R.string.privacy_not_allow));
        }
        // Filtering has to come before preselection so that flags are only set on the contacts
        // that stay visible.
        sortContact();
        String specialStr = getSpecialDataByType();
        // With no stored list, no flags are changed and the rows keep whatever selection the
        // models already carry.
        if (TextUtils.isEmpty(specialStr)){
            mAdapter.setDatas(contactInfos);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Example: stored "12, 7" selects the contact with uid 7 and clears the flag on uid 1,
        // because the match is exact per entry rather than a substring match.
        for (int i = 0; i < contactInfos.size(); i++) {
            ContactModel info = contactInfos.get(i);
            if (containsUid(specialStr, String.valueOf(info.getUid()))){
                info.setSelect(true);
            }else{
                info.setSelect(false);
            }
        }
        mAdapter.setDatas(contactInfos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivRight){
            setSpecialDataByType(getSelectStrByContacts());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("settingModel",settingsModel);
            intent.putExtras(bundle);
            // The result code tells the caller which list changed: 1000 for allow, 1001 for not
            // allow.
            setResult(isAllow ? 1000 : 1001,intent);
            finish();
        }else if (v == ivLeft){
            finish();
        }
    }

    /**
     * 根据type和类型存储对应的特殊数据
     */
    private void setSpecialDataByType(String specialStr){
        // A type outside 1 to 4 leaves the model untouched.
        if (type == 1) {
            if (isAllow){
                settingsModel.setLastLoginAlwaysAllowUsers(specialStr);
            }else{
                settingsModel.setLastLoginAlwaysNotAllowUsers(specialStr);
            }
        } else if (type == 2) {
            if (isAllow){
                settingsModel.setSendCallAlwaysAllowUsers(specialStr);
            }else{
                settingsModel.setSendCallAlwaysNotAllowUsers(specialStr);
            }
        } else if (type == 3) {
            if (isAllow){
                settingsModel.setShowMobileAlwaysAllowUsers(specialStr);
            }else{
                settingsModel.setShowMobileAlwaysNotAllowUsers(specialStr);
            }
        } else if (type == 4) {
            if (isAllow){
                settingsModel.setSendMessageAlwaysAllowUsers(specialStr);
            }else{
                settingsModel.setSendMessageAlwaysNotAllowUsers(specialStr);
            }
        }
    }

    /**
     * 根据type和类型获取对应的特殊数据
     */
    private String getSpecialDataByType(){
        if (type == 1) {
            return isAllow ? settingsModel.getLastLoginAlwaysAllowUsers() : settingsModel.getLastLoginAlwaysNotAllowUsers();
        } else if (type == 2) {
            return isAllow ? settingsModel.getSendCallAlwaysAllowUsers(): settingsModel.getSendCallAlwaysNotAllowUsers();
        } else if (type == 3) {
            return isAllow ? settingsModel.getShowMobileAlwaysAllowUsers(): settingsModel.getShowMobileAlwaysNotAllowUsers();
        } else if (type == 4) {
            return isAllow ? settingsModel.getSendMessageAlwaysAllowUsers(): settingsModel.getSendMessageAlwaysNotAllowUsers();
        }
        // An unknown type yields an empty string, which initData treats as nothing to preselect.
        return "";
    }

    /**
     * 获取选中的成员id
     */
    private String getSelectStrByContacts(){
        // Joins the uids of selected contacts in list order, for example uids 3 and 9 give "3,9".
        // No selection gives "". A comma is added only once the buffer already holds an entry.
        if (contactInfos == null) return "";;
        StringBuffer stringBuffer = new StringBuffer("");
        for (ContactModel info : contactInfos) {
            if (info.isSelect()){
                if (!TextUtils.isEmpty(stringBuffer.toString())){
                    stringBuffer.append(",");
                }
                stringBuffer.append(""+info.getUid());
            }
        }
        return stringBuffer.toString();
    }

    // Checks whether the comma separated id list holds exactly this uid
    private static boolean containsUid(String ids, String uid){
        // Each entry is trimmed, so "3, 9" matches uid "9".
        for (String id : ids.split(",")) {
            if (id.trim().equals(uid)){
                return true;
            }
        }
        return false;
    }

    //根据选择是否允许剔除 存储的列表里的内容
    private void sortContact(){
        // Keeps one contact out of both lists. In allow mode, contacts in the not-allow list are
        // hidden, and the reverse applies in not-allow mode. For example, allow mode with a
        // not-allow list of "5" removes contact 5.
        String notSpecialDataByType = "";
        String specialDataByType = "";
        if (type == 1) {
            notSpecialDataByType = settingsModel.getLastLoginAlwaysNotAllowUsers();
            specialDataByType = settingsModel.getLastLoginAlwaysAllowUsers();
        } else if (type == 2) {
            notSpecialDataByType = settingsModel.getSendCallAlwaysNotAllowUsers();
            specialDataByType = settingsModel.getSendCallAlwaysAllowUsers();
        } else if (type == 3) {
            notSpecialDataByType = settingsModel.getShowMobileAlwaysNotAllowUsers();
            specialDataByType = settingsModel.getShowMobileAlwaysAllowUsers();
        } else if (type == 4) {
            notSpecialDataByType = settingsModel.getSendMessageAlwaysNotAllowUsers();
            specialDataByType = settingsModel.getSendMessageAlwaysAllowUsers();
        }
        if (isAllow){
            if (!TextUtils.isEmpty(notSpecialDataByType)){
                List<ContactModel> tmpList = new ArrayList<>();
                for (int i = 0; i < contactInfos.size(); i++) {
                    ContactModel info = contactInfos.get(i);
                    if (!containsUid(notSpecialDataByType, String.valueOf(info.getUid()))){
                        tmpList.add(info);
                    }
                }
                // The field now points to a new list, so the adapter only shows it after the
                // setDatas calls in initData.
                contactInfos = tmpList;
            }
        }else{
            if (!TextUtils.isEmpty(specialDataByType)){
                List<ContactModel> tmpList = new ArrayList<>();
                for (int i = 0; i < contactInfos.size(); i++) {
                    ContactModel info = contactInfos.get(i);
                    if (!containsUid(specialDataByType, String.valueOf(info.getUid()))){
                        tmpList.add(info);
                    }
                }
                contactInfos = tmpList;
            }
        }
    }

    /**
     * 刷新
     */
    private void changePrivacy(PrivacySettingsModel settingsModel) {
        // A null model sends no request.
        if (settingsModel == null) {
            return;
        }

        // Posts the whole settings model with request code 114. On success it stores the model
        // locally and broadcasts a "refresh_privacy" event so other screens can reload.
        HttpUtils.doPostFormMap2(this,settingsModel,true,114, new Response<Object>() {

            @Override
            public void next(Object data, int requestCode) {
                //保存隐私设置
                DataBaseManager.getInstance().savePrivacySettings(settingsModel);
                EventBus.getDefault().post(new CommentEvent("refresh_privacy"));
            }

            @Override
            public void error(ResponseErrorException responseErrorException, int requestCode) {
                HttpErrorManager.showErrorToast(responseErrorException);
            }

            @Override
            public Type getTypeToken(int requestCode) {
                // Tells the HTTP layer to parse the reply as BaseResponse<SetProfile>.
                return new TypeToken<BaseResponse<SetProfile>>() {}.getType();
            }
        });
    }
}
