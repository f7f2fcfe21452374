/*
 * Shows the call history in two swipeable pages: all calls and unanswered calls. The two tab
 * buttons follow the page, and the field currentSelect holds the selected index. A switch saves
 * whether the call panel is shown, under the shared preference "Show_Call_Panel". The edit button
 * flips isShowDelete and sets delete mode on both fragments' adapters together.
 */
package com.ixsazo.yxchat.master.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.fragment.AllCallsFragment;
import com.ixsazo.yxchat.activity.fragment.NoAnswerCallsFragment;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.utils.SharedPreferencesUtils;
import com.ixsazo.yxchat.view.WithBackgroundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近通话
 */

public class RecentCallActivity extends BaseActivity {
    @BindView(R.id.switch_btn)
    SwitchButton switchButton;
    @BindView(R.id.img_back)
    ImageView ivBack;
    @BindView(R.id.txt_right)
    TextView tvRight;
    @BindView(R.id.item_all)
    WithBackgroundTextView itemAll;
    @BindView(R.id.item_notAnswer)
    WithBackgroundTextView itemNotAnswer;
    @BindView(R.id.phone_viewpage)
    ViewPager vp;

    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * The selected page index: 0 is all calls and 1 is unanswered. updateTab reads it, and it is
     * set by tab taps and by swipes.
     */
    private int currentSelect;
    /**
     * Starts false, so the first edit tap turns delete mode on for both lists.
     */
    private boolean isShowDelete;
    private AllCallsFragment allCallsFragment;
    private NoAnswerCallsFragment noAnswerCallsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvRight.setText(R.string.edit_group_info_title);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        tvRight.setTextColor(getColor(R.color.yx_common));
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        itemAll.setOnClickListener(this);
        itemNotAnswer.setOnClickListener(this);
        // Restores the saved switch state, false when it was never set. setChecked runs before the
        // listener is attached, so restoring it does not show a toast or save the value again.
        boolean isShow = (boolean) SharedPreferencesUtils.getParam(RecentCallActivity.this, "Show_Call_Panel", false);
        switchButton.setChecked(isShow);
        switchButton.setBackColorRes(switchButton.isChecked() ? R.color.yx_common : R.color.tint_e5e5e5);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(RecentCallActivity.this, getResources().getString(R.string.latest_call_open), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RecentCallActivity.this, getResources().getString(R.string.latest_call_close), Toast.LENGTH_SHORT).show();
                }
                // The switch state is saved on every change, using the application context, and
                // the toggle's colour changes with it.
                SharedPreferencesUtils.setParam(getApplicationContext(), "Show_Call_Panel", isChecked);
                switchButton.setBackColorRes(isChecked ? R.color.yx_common : R.color.tint_e5e5e5);
            }
        });

        // The list order sets the page indexes. Index 0 must be the all-calls fragment and index 1
        // the unanswered one, because updateTab and the tab clicks use those numbers.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                allCallsFragment = new AllCallsFragment();
                mFragmentList.add(allCallsFragment);
            } else if (i == 1) {
                noAnswerCallsFragment = new NoAnswerCallsFragment();
                mFragmentList.add(noAnswerCallsFragment);
            }
        }
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // With two pages, a limit of 1 keeps the other page alive.
        vp.setOffscreenPageLimit(1);
        vp.setAdapter(mFragmentAdapter);
        //设置默认选中
        currentSelect = 0;
        vp.setCurrentItem(currentSelect);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentSelect = position;
                updateTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivBack) {
            finish();
        } else if (v == itemAll) {
            currentSelect = 0;
            updateTab();
        } else if (v == itemNotAnswer) {
            currentSelect = 1;
            updateTab();
        } else if (v == tvRight) {
            // This reads each fragment's adapter field directly. Both adapters must already exist
            // by the time the user taps, or the call throws.
            if (!isShowDelete) {
                tvRight.setText(R.string.fly_btn_complete);
                allCallsFragment.adapter.setShowDelete(true);
                allCallsFragment.adapter.notifyDataSetChanged();
                noAnswerCallsFragment.adapter.setShowDelete(true);
                noAnswerCallsFragment.adapter.notifyDataSetChanged();
                isShowDelete = true;
            } else {
                tvRight.setText(R.string.edit_group_info_title);
                allCallsFragment.adapter.setShowDelete(false);
                allCallsFragment.adapter.notifyDataSetChanged();
                noAnswerCallsFragment.adapter.setShowDelete(false);
                noAnswerCallsFragment.adapter.notifyDataSetChanged();
                isShowDelete = false;
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_recent_call;
    }

    public class FragmentAdapter extends FragmentPagerAdapter {
        /**
         * The field keeps the list it was given. Fragments are not copied, so the activity's
         * mFragmentList and this adapter share one list.
         */
        List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Moves the pager with animation and swaps the colours so the selected tab is filled. Indexes
     * other than 0 and 1 only move the pager and leave the colours unchanged.
     */
    private void updateTab() {
        //根据标记位显示当前位置
        vp.setCurrentItem(currentSelect, true);
        if (currentSelect == 0) {
            itemAll.setWithBackgroundColor(getResources().getColor(R.color.yx_common));
            itemNotAnswer.setWithBackgroundColor(getResources().getColor(R.color.white));
            itemAll.setTextColor(getResources().getColor(R.color.white));
            itemNotAnswer.setTextColor(getResources().getColor(R.color.yx_common));
        } else if (currentSelect == 1) {
            itemAll.setWithBackgroundColor(getResources().getColor(R.color.white));
            itemNotAnswer.setWithBackgroundColor(getResources().getColor(R.color.yx_common));
            itemAll.setTextColor(getResources().getColor(R.color.yx_common));
            itemNotAnswer.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
