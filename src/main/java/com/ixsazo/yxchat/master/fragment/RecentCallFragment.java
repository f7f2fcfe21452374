/*
 * Shows call history as two ViewPager pages: an all-calls list and a no-answer list. Two tab
 * labels come from outside through setItemAll and setItemNotAnswer. Page swipes and label taps
 * both set currentSelect and call updateTab, which moves the pager and swaps the label colours.
 * Each time the fragment is shown, it loads message items of type 100 for the current user after a
 * 100 ms delay and passes them to both pages. updateTab uses both labels, so both setters must run
 * before the first swipe or tap.
 */
package com.ixsazo.yxchat.master.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.activity.fragment.AllCallsFragment;
import com.ixsazo.yxchat.activity.fragment.NoAnswerCallsFragment;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.manager.UCManager;
import com.ixsazo.yxchat.master.model.MsgItemModel;
import com.ixsazo.yxchat.utils.ItalkLog;
import com.ixsazo.yxchat.view.WithBackgroundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录
 */
public class RecentCallFragment extends Fragment implements View.OnClickListener {
    /**
     * Set only when the layout is first inflated.
     */
    private Activity mContext;
    private View layout;

    private LinearLayout llRecentTop;

    public AllCallsFragment allCallsFragment;
    public NoAnswerCallsFragment noAnswerCallsFragment;
    ViewPager viewPager;
    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Holds 0 for the all-calls page and 1 for the no-answer page, matching the page order built
     * in initViews.
     */
    private int currentSelect;
    private WithBackgroundTextView itemAll;
    private WithBackgroundTextView itemNotAnswer;

    /**
     * Re-read from UCManager on every view creation and used by the delayed call-record query.
     */
    private long uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is cached and reused across view recreation. On reuse it is detached
        // from its old parent before being returned.
        if (layout == null) {
            mContext = getActivity();
            layout = mContext.getLayoutInflater().inflate(
                    R.layout.fragment_recent_call, null);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        uid = UCManager.getInstance().getUserId();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        llRecentTop = (LinearLayout) layout.findViewById(R.id.llRecentTop);
        llRecentTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击标题栏
            }
        });

        viewPager = (ViewPager) layout.findViewById(R.id.phone_viewpage);
        // Index 0 creates the all-calls page and index 1 the no-answer page. This order fixes the
        // page positions that currentSelect refers to.
        for (int j = 0; j < 2; j++) {
            if (j == 0) {
                allCallsFragment = new AllCallsFragment();
                mFragmentList.add(allCallsFragment);
            }
            else if (j == 1) {
                noAnswerCallsFragment = new NoAnswerCallsFragment();
                mFragmentList.add(noAnswerCallsFragment);
            }
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList);
        // With only two pages, a limit of 1 keeps both pages alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(mFragmentAdapter);
        currentSelect = 0;
        viewPager.setCurrentItem(currentSelect);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ItalkLog.sysOut("call-onHiddenChanged");
        if (!hidden) {
            ItalkLog.sysOut("call-onHiddenChanged-refresh-call");
            // new Handler() binds to the calling thread's Looper, normally the main thread. The
            // database query therefore runs on that thread after 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both child pages receive the same list object.
                    List<MsgItemModel> items = DataBaseManager.getInstance().getMsgItemsByMsgType(uid, 100);
                    // A null result is treated as an empty list, so the child lists are cleared.
                    if (items == null) {
                        items = new ArrayList<MsgItemModel>();
                    }
                    if(allCallsFragment!=null){
                        allCallsFragment.refresh(items);
                    }
                    if(noAnswerCallsFragment!=null){
                        noAnswerCallsFragment.refresh(items);
                    }
                }
            }, 100);

        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the two registered labels; clicks on any other view are
        // ignored.
        if (v == itemAll) {
            currentSelect = 0;
            updateTab();
        } else if (v == itemNotAnswer) {
            currentSelect = 1;
            updateTab();
        }
    }

    /**
     * 子项适配器
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * The list passed to the constructor replaces this default, so the adapter serves the
         * fragment's own mFragmentList.
         */
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            fragmentList = list;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    public void setItemAll(WithBackgroundTextView itemAll) {
        // Registers the fragment as this label's click listener.
        this.itemAll = itemAll;
        itemAll.setOnClickListener(this);
    }

    public void setItemNotAnswer(WithBackgroundTextView itemNotAnswer) {
        this.itemNotAnswer = itemNotAnswer;
        itemNotAnswer.setOnClickListener(this);
    }

    /**
     * 更新tab
     */
    private void updateTab() {
        // When called from onPageSelected, the pager is already on this page, so only the colours
        // change.
        viewPager.setCurrentItem(currentSelect, true);
        // The selected label gets a yx_common background with white text, and the other label gets
        // the reverse. Values other than 0 or 1 change no colours.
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
