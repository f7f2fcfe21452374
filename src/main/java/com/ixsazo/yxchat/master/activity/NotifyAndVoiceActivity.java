/*
 * Lets the user set, separately for friend and group messages, whether to be reminded, whether to
 * show a preview and which notification sound to use, keeping all six values in one
 * VoiceSettingModel per user stored through DataBaseManager. initData builds two groups of three
 * rows, loads the stored model or saves defaults, and updateVoice copies the model onto the rows.
 * Switch changes go through handleCheck and are saved at once; tapping a sound row opens the
 * system ringtone picker via chooseAudio, and onActivityResult saves the picked URI and refreshes
 * the rows. Rows are matched to model fields by group number and by comparing titles with string
 * resources.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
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

import butterknife.BindView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.CommonSettingModel;
import com.ixsazo.yxchat.master.model.VoiceSettingModel;
import com.ixsazo.yxchat.utils.ItalkLog;

import java.util.ArrayList;
import java.util.List;

public class NotifyAndVoiceActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult whether the picked sound belongs to the group 0
     * rows (160) or the group 1 rows (161).
     */
    private static final int CODE_AUDIO_REQUEST = 160;
    private static final int CODE_AUDIO_REQUEST_GROUP = 161;
    @BindView(R.id.lv_setting)
    ListView lvSetting;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    /**
     * Six rows in display order: indexes 0 to 2 are group 0 and 3 to 5 are group 1, each ordered
     * remind, preview, sound.
     */
    private List<CommonSettingModel> settingModels = new ArrayList<>();
    /**
     * Single per-user record that every row reads from and every change writes to; set in initData
     * before any row can be tapped.
     */
    private VoiceSettingModel voiceSettingModel;

    @Override
    protected int setContentView() {
        return R.layout.activity_notify_and_voice;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.setting_notify_and_voice);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // adapter is a field initialised with the instance, so it already exists here; it shows
        // nothing until initData fills settingModels.
        lvSetting.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Titles double as keys: updateVoice, handleClick and handleCheck work out what a row
        // controls by comparing its title with these same strings.
        String items[] = {getResources().getString(R.string.notify_remind), getResources().getString(R.string.notify_preview),
                getResources().getString(R.string.notify_voice)};
        for (int i = 0; i < items.length; i++) {
            CommonSettingModel model = new CommonSettingModel();
            model.setGroup(0);
            model.setTitle(items[i]);
            // switchStatus 2 marks the sound row, drawn with right-hand text and icon instead of a
            // switch; 0 and 1 are switch off and on, set later by updateVoice.
            if (i == 2) {
                model.setSwitchStatus(2);
                model.setRightIcon(R.mipmap.icon_right);
                // With an empty flag getPravicyItemValue returns the default sound label, which
                // stays until updateVoice reads the stored sound.
                model.setRightName(getPravicyItemValue(""));
            } else {
                model.setSwitchStatus(0);
            }
            // Only the first row of each group carries a header, so getView shows one section
            // title per group.
            if (i == 0) {
                model.setShowGroup(getResources().getString(R.string.friend_detail_notify));
            }
            settingModels.add(model);
        }
        for (int i = 0; i < items.length; i++) {
            CommonSettingModel model = new CommonSettingModel();
            model.setGroup(1);
            model.setTitle(items[i]);
            if (i == 2) {
                model.setSwitchStatus(2);
                model.setRightIcon(R.mipmap.icon_right);
                model.setRightName(getPravicyItemValue(""));
            } else {
                model.setSwitchStatus(0);
            }
            if (i == 0) {
                model.setShowGroup(getResources().getString(R.string.group_detail_notify));
            }
            settingModels.add(model);
        }
        // A missing record is replaced by defaults with reminders and previews on and no custom
        // sound, saved at once so later reads find it.
        voiceSettingModel = DataBaseManager.getInstance().getVoiceSetting(UCManager.getInstance().getUserId());
        if (voiceSettingModel != null) {
            updateVoice(voiceSettingModel);
        } else {
            voiceSettingModel = new VoiceSettingModel();
            voiceSettingModel.setUid(UCManager.getInstance().getUserId());
            voiceSettingModel.setRemind("YES");
            voiceSettingModel.setPreview("YES");
            voiceSettingModel.setVoice("");
            voiceSettingModel.setGroupRemind("YES");
            voiceSettingModel.setGroupPreview("YES");
            voiceSettingModel.setGroupVioce("");
            DataBaseManager.getInstance().saveVoiceSettings(voiceSettingModel);
            updateVoice(voiceSettingModel);

        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Each row's switch or label is derived from the model; for example a stored group remind of
     * "NO" sets row 3 to status 0. The switch fields are compared by calling equals on the stored
     * string, so those four values must not be null.
     */
    private void updateVoice(VoiceSettingModel voiceSettingModel) {
        this.voiceSettingModel = voiceSettingModel;
        for (int i = 0; i < settingModels.size(); i++) {
            CommonSettingModel settingModel = settingModels.get(i);
            if (settingModel.getGroup() == 0) {
                if (settingModel.getTitle().equals(getResources().getString(R.string.notify_remind))) {
                    settingModel.setSwitchStatus(voiceSettingModel.getRemind().equals("YES") ? 1 : 0);
                } else if (settingModel.getTitle().equals(getResources().getString(R.string.notify_preview))) {
                    settingModel.setSwitchStatus(voiceSettingModel.getPreview().equals("YES") ? 1 : 0);

                } else if (settingModel.getTitle().equals(getResources().getString(R.string.notify_voice))) {
                    // An empty URI, or one that yields no Ringtone, shows the default sound label;
                    // otherwise the ringtone's own title is shown.
                    if (!TextUtils.isEmpty(voiceSettingModel.getVoice())) {
                        Ringtone mAblum = getRingtoneByUriPath(voiceSettingModel.getVoice());
                        settingModel.setRightName(mAblum != null ? mAblum.getTitle(this) : getPravicyItemValue(""));
                    } else {
                        settingModel.setRightName(getPravicyItemValue(""));
                    }
                }
            } else {
                if (settingModel.getTitle().equals(getResources().getString(R.string.notify_remind))) {
                    settingModel.setSwitchStatus(voiceSettingModel.getGroupRemind().equals("YES") ? 1 : 0);
                } else if (settingModel.getTitle().equals(getResources().getString(R.string.notify_preview))) {
                    settingModel.setSwitchStatus(voiceSettingModel.getGroupPreview().equals("YES") ? 1 : 0);

                } else if (settingModel.getTitle().equals(getResources().getString(R.string.notify_voice))) {
                    if (!TextUtils.isEmpty(voiceSettingModel.getGroupVioce())) {
                        Ringtone mAblum = getRingtoneByUriPath(voiceSettingModel.getGroupVioce());
                        settingModel.setRightName(mAblum != null ? mAblum.getTitle(this) : getPravicyItemValue(""));
                    } else {
                        settingModel.setRightName(getPravicyItemValue(""));
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Resolves a stored URI string through RingtoneManager.getRingtone, which returns null when no
     * ringtone can be made for it.
     */
    public Ringtone getRingtoneByUriPath(String uriPath) {
        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        return RingtoneManager.getRingtone(this, Uri.parse(uriPath));
    }


    /**
     * Maps ALL, FRIEND and NONE to privacy labels; any other flag, including the empty string
     * every caller here passes, gives the default sound label.
     */
    private String getPravicyItemValue(String flag) {
        if (flag.equals("ALL")) {
            return getResources().getString(R.string.privacy_all);

        } else if (flag.equals("FRIEND")) {
            return getResources().getString(R.string.privacy_friend);

        } else if (flag.equals("NONE")) {
            return getResources().getString(R.string.privacy_none);

        } else {
            return getResources().getString(R.string.setting_default_voice);
        }

    }

    /**
     * Caches a row's child views in the recycled item view's tag so getView does not look them up
     * again on reuse.
     */
    class ViewHolder {
        TextView tvGroup;
        RelativeLayout rtContent;
        LinearLayout llright;
        TextView tvRight;
        TextView tvTitle;
        ImageView ivRight;
        SwitchButton switchBtn;

        void initview(View view) {
            tvGroup = (TextView) view.findViewById(R.id.tv_group);
            rtContent = (RelativeLayout) view.findViewById(R.id.rt_content);
            llright = (LinearLayout) view.findViewById(R.id.ll_right);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvRight = (TextView) view.findViewById(R.id.tv_right);
            ivRight = (ImageView) view.findViewById(R.id.iv_right);
            switchBtn = (SwitchButton) view.findViewById(R.id.switch_btn);
        }
    }

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return settingModels == null ? 0 : settingModels.size();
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
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(NotifyAndVoiceActivity.this, R.layout.item_common_setting, null);
                viewHolder = new ViewHolder();
                viewHolder.initview(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CommonSettingModel settingModel = settingModels.get(position);
            if (TextUtils.isEmpty(settingModel.getShowGroup())) {
                viewHolder.tvGroup.setVisibility(View.GONE);
            } else {
                viewHolder.tvGroup.setVisibility(View.VISIBLE);
                viewHolder.tvGroup.setText(settingModel.getShowGroup());
            }
            if (TextUtils.isEmpty(settingModel.getTitle())) {
                viewHolder.tvTitle.setText("");
            } else {
                viewHolder.tvTitle.setText(settingModel.getTitle());
            }

            // Status 2 rows show the right-hand text and hide the switch; getRightIcon is only
            // tested for zero to toggle the icon, and no image is applied here.
            if (settingModel.getSwitchStatus() == 2) {
                viewHolder.llright.setVisibility(View.VISIBLE);
                viewHolder.switchBtn.setVisibility(View.GONE);
                if (TextUtils.isEmpty(settingModel.getRightName())) {
                    viewHolder.tvRight.setText("");
                } else {
                    viewHolder.tvRight.setText(settingModel.getRightName());
                }
                if (settingModel.getRightIcon() == 0) {
                    viewHolder.ivRight.setVisibility(View.GONE);
                } else {
                    viewHolder.ivRight.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.llright.setVisibility(View.GONE);
                viewHolder.switchBtn.setVisibility(View.VISIBLE);
                // A recycled view still holds the previous row's listener; clearing it before
                // setChecked stops that listener from writing this row's state into another row's
                // setting.
                viewHolder.switchBtn.setOnCheckedChangeListener(null);
                if (settingModel.getSwitchStatus() == 1) {
                    viewHolder.switchBtn.setChecked(true);
                } else {
                    viewHolder.switchBtn.setChecked(false);
                }
                // The colour follows the checked state both here and in the listener below, so a
                // reused switch always matches its current row.
                viewHolder.switchBtn.setBackColorRes(viewHolder.switchBtn.isChecked() ? R.color.yx_common : R.color.tint_e5e5e5);
            }
            // The whole row is tappable, but handleClick reacts only to the two sound rows.
            viewHolder.rtContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(settingModel);
                }
            });

            // Installed for every row, including sound rows whose switch is hidden; handleCheck
            // ignores titles other than remind and preview.
            viewHolder.switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    handleCheck(settingModel, isChecked);
                    viewHolder.switchBtn.setBackColorRes(isChecked ? R.color.yx_common : R.color.tint_e5e5e5);
                }
            });
            return convertView;
        }
    };

    /**
     * The group 0 sound row asks for code 160 and the group 1 row for 161, so the result lands in
     * the matching model field.
     */
    private void handleClick(CommonSettingModel settingModel) {
        if (settingModel.getGroup() == 0) {
            if (settingModel.getTitle().equals(getResources().getString(R.string.notify_voice))) {
                chooseAudio(CODE_AUDIO_REQUEST);
            }
        } else {
            if (settingModel.getTitle().equals(getResources().getString(R.string.notify_voice))) {
                chooseAudio(CODE_AUDIO_REQUEST_GROUP);
            }
        }
    }

    /**
     * Writes "YES" or "NO" into the matching model field and saves the whole record immediately;
     * the row model's switch status is not changed here.
     */
    private void handleCheck(CommonSettingModel settingModel, boolean isChecked) {
        if (settingModel.getGroup() == 0) {
            if (settingModel.getTitle().equals(getResources().getString(R.string.notify_remind))) {
                voiceSettingModel.setRemind(isChecked ? "YES" : "NO");
            } else if (settingModel.getTitle().equals(getResources().getString(R.string.notify_preview))) {
                voiceSettingModel.setPreview(isChecked ? "YES" : "NO");
            }
        } else {
            if (settingModel.getTitle().equals(getResources().getString(R.string.notify_remind))) {
                voiceSettingModel.setGroupRemind(isChecked ? "YES" : "NO");
            } else if (settingModel.getTitle().equals(getResources().getString(R.string.notify_preview))) {
                voiceSettingModel.setGroupPreview(isChecked ? "YES" : "NO");
            }
        }
        DataBaseManager.getInstance().saveVoiceSettings(voiceSettingModel);

    }

    /**
     * Opens the system picker for notification sounds, preselecting the stored sound for that
     * group when one is saved.
     */
    private void chooseAudio(int requestCode) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        if (requestCode == CODE_AUDIO_REQUEST) {
            if (!TextUtils.isEmpty(voiceSettingModel.getVoice())) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(voiceSettingModel.getVoice()));
            }
        } else {
            if (!TextUtils.isEmpty(voiceSettingModel.getGroupVioce())) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(voiceSettingModel.getGroupVioce()));
            }
        }
        // 是否显示默认铃声选项
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        // 是否显示静默选项
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        // 是否能使用DRM保护的音频
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_INCLUDE_DRM, true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick changes nothing. A null picked URI is stored as an empty string, which
        // updateVoice shows as the default sound label.
        if (resultCode == RESULT_OK) {
            // 获取用户选择的提示音
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            ItalkLog.e("onActivityResult====", "" + uri);
            if (requestCode == CODE_AUDIO_REQUEST) {
                if (uri != null) {
                    voiceSettingModel.setVoice(String.valueOf(uri));
                } else {
                    voiceSettingModel.setVoice("");
                }
            } else if (requestCode == CODE_AUDIO_REQUEST_GROUP) {
                if (uri != null) {
                    voiceSettingModel.setGroupVioce(String.valueOf(uri));
                } else {
                    voiceSettingModel.setGroupVioce("");
                }
            }
            //保存
            DataBaseManager.getInstance().saveVoiceSettings(voiceSettingModel);
            // Redraws the sound labels from the saved URIs.
            updateVoice(voiceSettingModel);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Static so other code can make sure a per-user record with the same defaults as initData
     * exists without opening this screen; an existing record is left as it is.
     */
    public static void initNotifyVoiceSetting() {
        VoiceSettingModel voiceSettingModel = DataBaseManager.getInstance().getVoiceSetting(UCManager.getInstance().getUserId());
        if (voiceSettingModel == null) {
            voiceSettingModel = new VoiceSettingModel();
            voiceSettingModel.setUid(UCManager.getInstance().getUserId());
            voiceSettingModel.setRemind("YES");
            voiceSettingModel.setPreview("YES");
            voiceSettingModel.setVoice("");
            voiceSettingModel.setGroupRemind("YES");
            voiceSettingModel.setGroupPreview("YES");
            voiceSettingModel.setGroupVioce("");
            DataBaseManager.getInstance().saveVoiceSettings(voiceSettingModel);
        }

    }
}
