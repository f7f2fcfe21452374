/*
 * Shows the About screen: a back arrow, a title and a four-row ListView for the privacy policy,
 * service agreement, feedback and version check. initData() builds one CommonSettingModel per row
 * from string resources, and the anonymous BaseAdapter shows each model's title and optional
 * right-hand text. Taps are routed by row position, so the title array in initData() and the index
 * checks in the click listener must stay in the same order.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.activity.wallet.helper.FastClickUtil;
import com.ixsazo.yxchat.master.model.CommonSettingModel;
import com.ixsazo.yxchat.utils.CheckUpdateUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.lv_setting)
    ListView lvSetting;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    /**
     * Backing list for the adapter; it starts empty and is filled once in initData().
     */
    private List<CommonSettingModel> settingModels = new ArrayList<>();

    @Override
    protected int setContentView()
    {
        return R.layout.activity_common_setting;
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.yx_setting_about);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter field is set by its instance initializer when the activity is constructed,
        // so it is already non-null here even though it is declared further down.
        lvSetting.setAdapter(adapter);
        lvSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap goes on only when FastClickUtil.isFastClick() returns true; otherwise it
                // is dropped with no action.
                if (!FastClickUtil.isFastClick()){
                    return;
                }
                if (i == 0){ //隐私政策
                    ServiceAgreementActivity.startServicePrivacy(AboutActivity.this,1);
                } else if (i == 1){ //服务协议
                    ServiceAgreementActivity.startServicePrivacy(AboutActivity.this,0);
                } else if (i == 2){ //意见反馈
                    startActivity(new Intent(AboutActivity.this,FeedbackActivity.class));
                }else if (i == 3){//版本更新
                    CheckUpdateUtils.getVersion(AboutActivity.this, true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        String mResult[] = new String[]{getResources().getString(R.string.yx_setting_privacy),
                getResources().getString(R.string.yx_service_agreement),
                getResources().getString(R.string.setting_feedback),
                getResources().getString(R.string.check_version_update),
        };//设置对应的条目界面
        // Index i here becomes row position i in the click listener, so row 3 is both the
        // version-update action and the only row given right-hand text.
        for (int i = 0; i < mResult.length; i++) {
            CommonSettingModel settingModel = new CommonSettingModel();
            settingModel.setTitle(mResult[i]);
            if (i==3){
                // The installed version name from CheckUpdateUtils.getVerName is formatted into
                // the version_current string, which is shown beside the title.
                settingModel.setRightName(getResources().getString(R.string.version_current, CheckUpdateUtils.getVerName(this)));
            }
            settingModels.add(settingModel);
        }
        // The adapter is already attached to the ListView, so it must be told the rows changed, or
        // the list would keep showing none.
        adapter.notifyDataSetChanged();
    }


    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return settingModels == null ? 0 : settingModels.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row view when there is one, caching its two TextViews in a
            // ViewHolder stored as the view's tag, so findViewById runs only when a row is first
            // inflated.
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(AboutActivity.this, R.layout.item_common, null);
                holder = new ViewHolder();
                holder.initView(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CommonSettingModel settingModel = settingModels.get(i);
            holder.tvTitle.setText(settingModel.getTitle());
            // The right-hand text is cleared explicitly because a recycled row may still hold the
            // version text from row 3.
            if(TextUtils.isEmpty(settingModel.getRightName())){
                holder.tvRight.setText("");
            }else {
                holder.tvRight.setText(settingModel.getRightName());
            }
            return view;
        }
    };

    class ViewHolder {
        TextView tvTitle;
        TextView tvRight;

        void initView(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
            tvRight = view.findViewById(R.id.tv_right);
        }
    }
}
