/*
 * Shows the user's privacy settings as a seven-row list and lets the user change them. initData
 * builds the rows and fills them from the locally stored settings, if any. It then fetches fresh
 * settings from the server, saves them locally and shows them again. Four rows open
 * PrivacySetActivity to edit a visibility value, and two search rows carry switches that edit
 * privacySettingsModel in memory. Nothing is sent until the complete button calls changePrivacy,
 * which posts the whole model and saves it locally on success.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.gson.user.SetProfile;
import com.ixsazo.yxchat.http.BaseResponse;
import com.ixsazo.yxchat.http.HttpUtils;
import com.ixsazo.yxchat.http.ResponseErrorException;
import com.ixsazo.yxchat.http.ThirdLibs;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.HttpErrorManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.CommonSettingModel;
import com.ixsazo.yxchat.master.model.PrivacySettingsModel;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.MyLoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class PrivacyPermissionActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView ivRight;
    @BindView(R.id.txt_right)
    TextView tvRight;

    @BindView(R.id.lv_pravicy)
    ListView lvPravicy;

    /**
     * Rows in display order: five navigation rows, then two switch rows. The adapter reads this
     * list directly. Rows are matched to settings by comparing their title with localized strings,
     * so the titles must stay distinct.
     */
    private List<CommonSettingModel> settingModels = new ArrayList<>();

    /**
     * This stays null until a cached or fetched copy arrives. While it is null, handleCheck only
     * records the row's switch state and changePrivacy does nothing.
     */
    private PrivacySettingsModel privacySettingsModel;
    @Override
    protected int setContentView() {
        return R.layout.activity_pravicy_permission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so handleEvent only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        ivLeft.setOnClickListener(this);
        tvTitle.setText(getResources().getString(R.string.privacy_setting));
        tvTitle.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.ic_ab_done);
        ivRight.setVisibility(View.GONE);
        ivRight.setOnClickListener(this);
        tvRight.setText(R.string.fly_btn_complete);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);

        // The adapter is a field initializer, so it already exists here. Rows are added later in
        // initData, which then calls notifyDataSetChanged.
        lvPravicy.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // ivRight is set GONE in initView, so in practice only tvRight submits the settings.
        if(view == tvRight){
            changePrivacy(privacySettingsModel);
        }else if(view == ivLeft){
            finish();
        }
    }

    @Override
    protected void initData() {
        String[] titles = {
                getResources().getString(R.string.black_list),
                getResources().getString(R.string.privacy_last_login),
                getResources().getString(R.string.privacy_call),
                getResources().getString(R.string.privacy_mobile),
                getResources().getString(R.string.privacy_message)
        };
        String[] findTitles = {
                getResources().getString(R.string.privacy_name_search),
                getResources().getString(R.string.privacy_mobile_search),
        };
        for (int i = 0;i<titles.length;i++){
            CommonSettingModel model = new CommonSettingModel();
            model.setTitle(titles[i]);
            // Status 2 marks a navigation row: the adapter shows right-hand text and this arrow
            // icon instead of a switch. Only the first row of each group carries the header text.
            model.setSwitchStatus(2);
            model.setRightIcon(R.mipmap.icon_right);
            if(i == 0){
                model.setShowGroup(getResources().getString(R.string.privacy));
            }
            settingModels.add(model);
        }

        for (int i = 0;i<findTitles.length;i++){
            CommonSettingModel model = new CommonSettingModel();
            model.setTitle(findTitles[i]);
            // Status 0 or 1 makes the adapter show a switch, unchecked or checked. These rows
            // start unchecked until settings arrive, and a right icon of 0 means no icon.
            model.setSwitchStatus(0);
            model.setRightIcon(0);
            if(i == 0){
                model.setShowGroup(getResources().getString(R.string.privacy_find_me));
            }
            settingModels.add(model);
        }
        // The cached copy is read first so the list shows values at once. The network result in
        // getPrivacySettings later overwrites both the rows and this field.
        privacySettingsModel = DataBaseManager.getInstance().getPrivactSetting(UCManager.getInstance().getUserId());
        if(privacySettingsModel != null){
            updatePrivacy(privacySettingsModel);
        }
        // Needed even when there is no cached copy, because updatePrivacy, which also refreshes
        // the list, is skipped then and the rows added above would not yet be drawn.
        adapter.notifyDataSetChanged();
        getPrivacySettings();

    }

    /**
     * Keeps the given model as the one edited by the switches and sent by changePrivacy, then
     * copies its values into the rows. For example, lastLogin "FRIEND" sets that row's right text
     * to the privacy_friend string. searchNameAllow "YES" sets the name-search row's status to 1,
     * so its switch is drawn checked.
     */
    private void updatePrivacy(PrivacySettingsModel privacySettingsModel){
        this.privacySettingsModel = privacySettingsModel;
        for (int i = 0;i<settingModels.size();i++){
            CommonSettingModel model = settingModels.get(i);
            // The black list row shows no value, only an arrow.
            if(model.getTitle().equals(getResources().getString(R.string.black_list))){
                continue;
            }
            if(model.getTitle().equals(getResources().getString(R.string.privacy_last_login))){
                model.setRightName(getPravicyItemValue(privacySettingsModel.getLastLogin()));
            }else if(model.getTitle().equals(getResources().getString(R.string.privacy_call))){
                model.setRightName(getPravicyItemValue(privacySettingsModel.getSendCall()));
            }else if(model.getTitle().equals(getResources().getString(R.string.privacy_mobile))){
                model.setRightName(getPravicyItemValue(privacySettingsModel.getShowMobile()));
            }else if(model.getTitle().equals(getResources().getString(R.string.privacy_message))){
                model.setRightName(getPravicyItemValue(privacySettingsModel.getSendMessage()));
            }else if(model.getTitle().equals(getResources().getString(R.string.privacy_name_search))){
                // Any value other than exactly "YES", including "NO", gives status 0, an unchecked
                // switch.
                model.setSwitchStatus(privacySettingsModel.getSearchNameAllow().equals("YES")?1:0);
            }else if(model.getTitle().equals(getResources().getString(R.string.privacy_mobile_search))){
                model.setSwitchStatus(privacySettingsModel.getSearchMobileAllow().equals("YES")?1:0);
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps a server visibility code to its localized label. Codes other than "ALL", "FRIEND" and
     * "NONE" give an empty string, which the adapter shows as blank text.
     */
    private String getPravicyItemValue(String s){
        if(s.equals("ALL")){
            return getResources().getString(R.string.privacy_all);
        }else if(s.equals("FRIEND")){
            return getResources().getString(R.string.privacy_friend);
        }else if(s.equals("NONE")){
            return getResources().getString(R.string.privacy_none);
        }else{
            return "";
        }
    }

    /**
     * Switch rows match none of these titles, so tapping them does nothing here. Each of the four
     * visibility rows opens PrivacySetActivity with its own type, 1 to 4 in list order.
     */
    private void handleClick(CommonSettingModel model){
        if(model.getTitle().equals(getResources().getString(R.string.black_list))){
            Utils.start_Activity(this,BlackListActivity.class);
        }else if(model.getTitle().equals(getResources().getString(R.string.privacy_last_login))){
            Intent intent = new Intent(this,PrivacySetActivity.class);
            intent.putExtra("type",1);
            startActivity(intent);
        }else if(model.getTitle().equals(getResources().getString(R.string.privacy_call))){
            Intent intent = new Intent(this,PrivacySetActivity.class);
            intent.putExtra("type",2);
            startActivity(intent);
        }else if(model.getTitle().equals(getResources().getString(R.string.privacy_mobile))){
            Intent intent = new Intent(this,PrivacySetActivity.class);
            intent.putExtra("type",3);
            startActivity(intent);
        }else if(model.getTitle().equals(getResources().getString(R.string.privacy_message))){
            Intent intent = new Intent(this,PrivacySetActivity.class);
            intent.putExtra("type",4);
            startActivity(intent);
        }
    }

    /**
     * The row's status is updated first so that a recycled view redraws the switch as the user
     * left it, even before any settings model exists. The change only reaches the in-memory model;
     * changePrivacy sends it later.
     */
    private void handleCheck(CommonSettingModel model, boolean isChecked){
        model.setSwitchStatus(isChecked?1:0);
        if(privacySettingsModel == null){
            return;
        }
        if(model.getTitle().equals(getResources().getString(R.string.privacy_name_search))){
            privacySettingsModel.setSearchNameAllow(isChecked?"YES":"NO");
        }else if(model.getTitle().equals(getResources().getString(R.string.privacy_mobile_search))){
            privacySettingsModel.setSearchMobileAllow(isChecked?"YES":"NO");
        }
    }

    /**
     * Fetches the current user's settings using the stored token and user id. The loading view
     * stays up until either callback dismisses it.
     */
    private void getPrivacySettings(){
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", UCManager.getInstance().getTokenId());
        map.put("uid", String.valueOf(UCManager.getInstance().getUserId()));
        MyLoadingView.getInstance().show(this);
        ThirdLibs.getInstanceGet().getPrivacySettings(map, new retrofit2.Callback<BaseResponse<PrivacySettingsModel>>() {

            @Override
            public void onResponse(Call<BaseResponse<PrivacySettingsModel>> call, Response<BaseResponse<PrivacySettingsModel>> response) {
                MyLoadingView.getInstance().dismiss();
                BaseResponse<PrivacySettingsModel> body = response.body();
                // A missing body or missing data is ignored without any message, which leaves the
                // cached values on screen.
                if(body != null && body.getData() != null){
                    PrivacySettingsModel privacySettingsModel = body.getData();
                    if(privacySettingsModel != null){
                        // Saved before display so that a later refresh_privacy event, which reads
                        // the stored copy, sees the same values.
                        DataBaseManager.getInstance().savePrivacySettings(privacySettingsModel);
                        updatePrivacy(privacySettingsModel);

                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<PrivacySettingsModel>> call, Throwable t) {
                // Failure only hides the loading view; the cached values stay shown.
                MyLoadingView.getInstance().dismiss();
            }
        });
    }

    /**
     * Sends the entire model, including the switch edits made by handleCheck, and stores it
     * locally only when the server accepts it. If no model has been loaded yet, it returns without
     * sending anything or telling the user.
     */
    private void changePrivacy(final PrivacySettingsModel privacySettingsModel){
        if(privacySettingsModel == null){
            return;
        }
        // The error callback reports the failure through HttpErrorManager and leaves the local
        // store unchanged.
        HttpUtils.doPostFormMap2(this, privacySettingsModel, true, 114, new com.ixsazo.yxchat.http.Response<Object>() {
            @Override
            public void next(Object obj, int id) {
                DataBaseManager.getInstance().savePrivacySettings(privacySettingsModel);
                Toast.makeText(PrivacyPermissionActivity.this, PrivacyPermissionActivity.this.getResources().getString(R.string.qr_code_save_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void error(ResponseErrorException e, int id) {
                HttpErrorManager.showErrorToast(e);
            }

            // The reply is parsed as a BaseResponse of SetProfile. next receives it as an Object
            // and does not read it.
            @Override
            public Type getTypeToken(int id) {
                Type type = new TypeToken<BaseResponse<SetProfile>>() {}.getType();
                return type;
            }
        });
    }

    /**
     * Renders settingModels. getItem and getItemId return placeholders, so code must read the list
     * directly, as getView does.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return settingModels == null?0:settingModels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled. A new row inflates the layout and caches its children in a
            // ViewHolder tag, and a reused row takes them back from the tag. For that reason every
            // visibility, text and listener below is set on each call.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(PrivacyPermissionActivity.this, R.layout.item_common_setting, null);
                holder = new ViewHolder();
                holder.initview(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            final CommonSettingModel commonSettingModel = settingModels.get(position);
            if(TextUtils.isEmpty(commonSettingModel.getShowGroup())){
                holder.tvGroup.setVisibility(View.GONE);
            }else{
                holder.tvGroup.setVisibility(View.VISIBLE);
                holder.tvGroup.setText(commonSettingModel.getShowGroup());
            }

            if(TextUtils.isEmpty(commonSettingModel.getTitle())){
                holder.tvTitle.setText("");
            }else {
                holder.tvTitle.setText(commonSettingModel.getTitle());
            }

            // Status 2 shows the text and arrow area and hides the switch. Any other status shows
            // the switch, checked only for 1.
            if(commonSettingModel.getSwitchStatus() == 2){
                holder.llright.setVisibility(View.VISIBLE);
                holder.switchBtn.setVisibility(View.GONE);
                if(TextUtils.isEmpty(commonSettingModel.getRightName())){
                    holder.tvRight.setText("");
                }else {
                    holder.tvRight.setText(commonSettingModel.getRightName());
                }
                if(commonSettingModel.getRightIcon() == 0){
                    holder.ivRight.setVisibility(View.GONE);
                }else {
                    holder.ivRight.setVisibility(View.VISIBLE);
                    holder.ivRight.setImageResource(commonSettingModel.getRightIcon());
                }
            }else{
                holder.llright.setVisibility(View.GONE);
                holder.switchBtn.setVisibility(View.VISIBLE);
                // The old listener may be bound to another row's model, so it is cleared before
                // setChecked. Otherwise setting the state would call handleCheck on the wrong row.
                holder.switchBtn.setOnCheckedChangeListener(null);
                if(commonSettingModel.getSwitchStatus() == 1){
                    holder.switchBtn.setChecked(true);
                }else{
                    holder.switchBtn.setChecked(false);
                }
                // Colour follows the checked state: yx_common when on, tint_e5e5e5 when off. The
                // listener below applies the same rule when the user toggles the switch.
                holder.switchBtn.setBackColorRes(holder.switchBtn.isChecked()? R.color.yx_common:R.color.tint_e5e5e5);
            }

            holder.tvGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The listener is replaced on each bind so that a recycled view opens the screen for
            // the row it now shows.
            holder.rtContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(commonSettingModel);
                }
            });

            final ViewHolder finalHolder = holder;
            // Attached after setChecked, so only user toggles reach handleCheck, not the binding
            // itself.
            holder.switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    handleCheck(commonSettingModel,isChecked);
                    finalHolder.switchBtn.setBackColorRes(isChecked? R.color.yx_common:R.color.tint_e5e5e5);
                }
            });

            return convertView;
        }
    };

    /**
     * Holds the child views of one row so they are looked up once per inflated view rather than on
     * every getView call.
     */
    class ViewHolder {

        TextView tvGroup;

        RelativeLayout rtContent;

        LinearLayout llright;
        TextView tvTitle;
        TextView tvRight;
        ImageView ivRight;

        SwitchButton switchBtn;

        void initview(View convertView) {
            tvGroup = (TextView) convertView.findViewById(R.id.tv_group);
            rtContent = (RelativeLayout) convertView.findViewById(R.id.rt_content);
            llright = (LinearLayout) convertView.findViewById(R.id.ll_right);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvRight = (TextView) convertView.findViewById(R.id.tv_right);
            ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
            switchBtn = (SwitchButton) convertView.findViewById(R.id.switch_btn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can update the adapter directly. Messages other than
     * "refresh_privacy" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CommentEvent event) {
        // Reloads from the local store rather than the server, so the rows show whatever settings
        // were last saved there.
        if(event.getMessage().equals("refresh_privacy")){
            privacySettingsModel = DataBaseManager.getInstance().getPrivactSetting(UCManager.getInstance().getUserId());
            updatePrivacy(privacySettingsModel);
        }
    }
}
