/*
 * Shows the data-and-storage settings as a list. initData turns an array of string resources into
 * CommonSettingModel rows and notifies the anonymous adapter. The adapter renders each title in an
 * item_common row, and tapping row 0 opens StorageAndUseActivity.
 */
package com.ixsazo.yxchat.master.activity;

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
import com.ixsazo.yxchat.master.model.CommonSettingModel;
import com.ixsazo.yxchat.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置\数据与存储
 */

public class DataAndStorageActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.lv_setting)
    ListView lvSetting;

    /**
     * The adapter's backing list. Each initData call appends to it, so a second call would show
     * every row twice.
     */
    private List<CommonSettingModel> settingModels = new ArrayList<>();


    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.setting_data_and_storage);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // adapter is a field initializer, so it already exists here even though it is declared
        // further down.
        lvSetting.setAdapter(adapter);
        lvSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 reacts. Positions follow the order of the array in initData, so
                // a row added there needs its own branch here.
                if (position == 0) {
                    Utils.start_Activity(DataAndStorageActivity.this, StorageAndUseActivity.class);
                }

            }
        });
    }

    @Override
    protected void initData() {
        // There is one entry for now, the storage-and-use title. Row order is the array order.
        String[] data = new String[]{getResources().getString(R.string.setting_storage_and_use)};
        for (int i = 0; i < data.length; i++) {
            CommonSettingModel model = new CommonSettingModel();
            model.setTitle(data[i]);
            settingModels.add(model);
        }
        // Redraws the list after the model list has been filled, whether or not the adapter was
        // attached first.
        adapter.notifyDataSetChanged();
    }


    /**
     * Renders settingModels. Its getCount returns 0 when the list is null, so the list shows no
     * rows in that case.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return settingModels == null ? 0 : settingModels.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem always returns null and getItemId always returns 0, so click handling has to
            // go by position, as initView does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder viewHolder;

            // Inflates a row and stores its holder only when no recycled view is given; a recycled
            // view reuses the holder kept in its tag.
            if (convertView == null) {
                convertView = View.inflate(DataAndStorageActivity.this, R.layout.item_common, null);
                viewHolder = new ViewHolder();
                viewHolder.initView(convertView);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CommonSettingModel settingModel = settingModels.get(position);

            viewHolder.tvTitle.setText(settingModel.getTitle());

            return convertView;
        }
    };

    /**
     * Keeps the row's title view, so findViewById runs once per inflated row instead of on every
     * getView.
     */
    class ViewHolder {
        TextView tvTitle;

        void initView(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_data_and_storage_activijt;
    }
}
