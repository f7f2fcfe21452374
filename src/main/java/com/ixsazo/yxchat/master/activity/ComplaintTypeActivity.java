/*
 * Lists complaint reasons from a string-array resource and opens ComplaintActivity for the tapped
 * reason, forwarding the respondent id and type this screen received. A footer row links to the
 * complaint notice page. initData loads the reasons after the adapter is attached, so the list
 * shows no rows until its notifyDataSetChanged call.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.utils.Utils;

public class ComplaintTypeActivity extends BaseActivity {
    @BindView(R.id.ivLeftBar)
    ImageView ivLeftBar;
    @BindView(R.id.tvTitleBar)
    TextView tvTitleBar;
    @BindView(R.id.lvComplain)
    ListView lvComplain;
    private long respondentId;
    private int respondentType;
    /**
     * Stays null until initData loads the resource array; getCount reports zero rows until then.
     */
    private String[] complaintDatas;
    /**
     * Footer text view; onClick compares against it to detect footer taps.
     */
    TextView tvFoot;

    /**
     * Launch helper; its extra keys must match the ones read in initData.
     */
    public static void startComplaintType(Context mContext, long respondentId, int respondentType) {
        Intent it = new Intent(mContext, ComplaintTypeActivity.class);
        it.putExtra("respondentId", respondentId);
        it.putExtra("respondentType", respondentType);
        mContext.startActivity(it);
    }

    @Override
    protected void initView() {
        ivLeftBar.setVisibility(View.VISIBLE);
        ivLeftBar.setOnClickListener(this);
        tvTitleBar.setText(getString(R.string.yx_complaint_title));
        lvComplain.setAdapter(adapter);

        // The footer is inflated separately and added to the ListView, so it is not one of the
        // adapter's rows and needs its own click listener.
        View view = View.inflate(this, R.layout.view_header_footer, null);
        tvFoot = (TextView) view.findViewById(R.id.tv_footer);
        tvFoot.setText(getString(R.string.yx_complaint_notice));
        tvFoot.setTextColor(getColor(R.color.yx_common));
        tvFoot.setOnClickListener(this);
        lvComplain.addFooterView(view);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            respondentId = getIntent().getLongExtra("respondentId", 0);
            respondentType = getIntent().getIntExtra("respondentType", 0);
        }
        // The array order defines the row order, and each reason string is passed on unchanged as
        // the complaint type.
        complaintDatas = getResources().getStringArray(R.array.complaint_reason);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivLeftBar) {
            finish();
        } else if (v == tvFoot) {
            Utils.start_Activity(this, ComplaintNoticeActivity.class);
        }
    }

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return complaintDatas == null ? 0 : complaintDatas.length;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ComplaintTypeActivity.this, R.layout.item_complant, null);
                holder = new ViewHolder();
                holder.initView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvTitle.setText(complaintDatas[position]);
            // The listener is replaced on every bind so a recycled row always opens the reason for
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the respondent values read in initData, or 0 if the intent lacked
                    // them.
                    ComplaintActivity.startComplaint(ComplaintTypeActivity.this, complaintDatas[position], respondentId, respondentType);
                }
            });
            return convertView;
        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_complaint_type;
    }

    /**
     * Holds only the title view of a reason row, reused through the row's tag.
     */
    class ViewHolder {
        TextView tvTitle;

        void initView(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        }
    }
}
