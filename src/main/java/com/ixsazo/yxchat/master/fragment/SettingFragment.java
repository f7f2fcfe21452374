/*
 * Builds the settings tab: a profile header that opens the profile editor, above a list whose rows
 * each open one settings screen. Row titles and target screens come from two static arrays read by
 * the same position. The header's name, account and avatar are filled from the cached user of
 * UCManager each time the tab resumes or is shown again. onCreateView must have set the view
 * fields before showUserInfo writes them.
 */
package com.ixsazo.yxchat.master.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.EditUserInfoActivity;
import com.ixsazo.yxchat.master.activity.AccountShowActivity;
import com.ixsazo.yxchat.master.activity.CommonSettingActivity;
import com.ixsazo.yxchat.master.activity.DataAndStorageActivity;
import com.ixsazo.yxchat.master.activity.NotifyAndVoiceActivity;
import com.ixsazo.yxchat.master.activity.PrivacyPermissionActivity;
import com.ixsazo.yxchat.master.activity.wallet.WalletMainActivity;
import com.ixsazo.yxchat.master.activity.RecentCallActivity;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.UserInfoModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;

/**
 * The settings tab: the user's own profile on top, then one row per settings screen.
 */
public class SettingFragment extends Fragment {

    /**
     * Parallel to ROW_SCREENS: the title at index i belongs to the screen at index i, e.g. index 5
     * is setting_wallet and opens WalletMainActivity.
     */
    private static final int[] ROW_TITLES = {R.string.setting_notify_and_voice, R.string.privacy_setting,
            R.string.setting_data_and_storage, R.string.yx_account_safety, R.string.setting_common, R.string.setting_wallet,
            R.string.recent_call_all};
    /**
     * Keep the same order as ROW_TITLES and at least its length, since getCount counts titles and
     * a click indexes this array by the same position.
     */
    private static final Class<?>[] ROW_SCREENS = {NotifyAndVoiceActivity.class, PrivacyPermissionActivity.class,
            DataAndStorageActivity.class, AccountShowActivity.class, CommonSettingActivity.class, WalletMainActivity.class,
            RecentCallActivity.class};

    /**
     * Set in onCreateView; showUserInfo writes to these three views.
     */
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvAccount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ivAvatar = view.findViewById(R.id.iv_avatar);
        tvName = view.findViewById(R.id.tv_name);
        tvAccount = view.findViewById(R.id.tv_account);
        // After the editor closes, onResume refreshes the header with any changed data.
        view.findViewById(R.id.rl_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
            }
        });
        ListView lvSetting = view.findViewById(R.id.lv_setting);
        lvSetting.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ROW_TITLES.length;
            }

            @Override
            public Object getItem(int position) {
                // The item is the row's target Activity class, not its title.
                return ROW_SCREENS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled row is reused and only rebound; a new row is inflated only when there
                // is none.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(ROW_TITLES[position]);
                // The listener is set again on every bind, because a recycled row would otherwise
                // still open the screen of its earlier position.
                convertView.findViewById(R.id.rt_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ROW_SCREENS[position]));
                    }
                });
                return convertView;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning from any screen opened from this tab.
        showUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the header is refreshed here too.
        if (!hidden) {
            showUserInfo();
        }
    }

    private void showUserInfo() {
        UserInfoModel userInfo = UCManager.getInstance().getUserInfo();
        // Nothing is shown when no user is cached, or when the view does not exist yet or any
        // more, since the view fields would be unset or stale.
        if (userInfo == null || getView() == null) {
            return;
        }
        tvName.setText(ShowNameUtils.showName(userInfo));
        tvAccount.setText(userInfo.getAccountName());
        MyGlideUtil.setHeaderByUserInfo(getActivity(), ivAvatar, userInfo);
    }
}
