/*
 * Shows a full-screen swipeable viewer over a list of FlyBrowserData items. startBrowserActivity
 * packs the list and a start index into an Intent, and initView unpacks them into a
 * ViewPagerAdapter. The adapter builds a video page or an image page for each item. Back presses
 * and onPause are passed to the Jzvd player so that full-screen video is exited and playback stops
 * when the screen leaves.
 */
package com.ixsazo.yxchat.master.activity.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.master.view.browser.FlyGestureView;
import com.ixsazo.yxchat.master.view.browser.FlyViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用图片浏览器
 */
public class FlyBrowserActivity extends BaseActivity {

    @BindView(R.id.mnGestureView)
    FlyGestureView mnGestureView;
    @BindView(R.id.viewPagerBrowser)
    FlyViewPager viewPagerBrowser;
    /**
     * Starts as an empty list so the adapter has a list when no extras arrive. If the extras exist
     * but lack "browserDatas", it becomes null, and getCount then returns 0.
     */
    private List<FlyBrowserData> browserDatas = new ArrayList<>();
    private ViewPagerAdapter adapter;
    /**
     * Index of the page shown; set from the intent and updated on every page change.
     */
    private int curShowIndex;

    @Override
    protected int setContentView() {
        return R.layout.activity_browser_fly;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (getIntent() != null && getIntent().getExtras() != null){
            // An unchecked cast of whatever startBrowserActivity stored under "browserDatas".
            browserDatas = (List<FlyBrowserData>) getIntent().getExtras().getSerializable("browserDatas");
            // Defaults to the first page when "startIndex" is absent.
            curShowIndex = getIntent().getIntExtra("startIndex", 0);
        }
        adapter = new ViewPagerAdapter(browserDatas);
        viewPagerBrowser.setAdapter(adapter);
        viewPagerBrowser.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                curShowIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after setAdapter so the pager has pages to select. ViewPager clamps the index to
        // the page range: with 5 items, a start index of 7 shows page 4.
        viewPagerBrowser.setCurrentItem(curShowIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * The list must really be Serializable, such as an ArrayList, or the cast in the bundle call
     * throws ClassCastException.
     */
    public static void startBrowserActivity(Context context, List<FlyBrowserData> list, int startIndex){
        Intent intent = new Intent(context, FlyBrowserActivity.class);
        intent.putExtra("startIndex", startIndex);
        Bundle bundle = new Bundle();
        bundle.putSerializable("browserDatas", (Serializable) list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handles the press itself, for example by
        // leaving full screen. Only otherwise does the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every Jzvd player when the screen pauses, so video does not keep
        // playing in the background.
        Jzvd.releaseAllVideos();
    }

    /**
     * Each page is a FlyVideoView or a FlyImageView added straight to the container. That view
     * itself is the key object the pager tracks.
     */
    private class ViewPagerAdapter extends PagerAdapter{

        private List<FlyBrowserData> itemModels;

        public ViewPagerAdapter(List<FlyBrowserData> itemModels) {
            setItemModels(itemModels);
        }

        public List<FlyBrowserData> getItemModels() {
            return itemModels;
        }

        public void setItemModels(List<FlyBrowserData> itemModels) {
            this.itemModels = itemModels;
        }

        @Override
        public int getCount() {
            return itemModels == null ? 0 : itemModels.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Works because instantiateItem returns the very view it adds.
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The objects passed in are the page views from instantiateItem, not data items, so
            // the lookup does not match. POSITION_NONE is returned, and notifyDataSetChanged
            // rebuilds every page.
            if (itemModels.contains(object)){
                return itemModels.indexOf(object);
            }
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The position comes from the pager and lies within getCount, so the get stays in
            // bounds.
            FlyBrowserData data = itemModels.get(position);
            // type 3 is a video item
            if (data.getType() == 3){
                FlyVideoView videoView = new FlyVideoView(FlyBrowserActivity.this, data);
                container.addView(videoView);
                return videoView;
            }else {
                FlyImageView imageView = new FlyImageView(FlyBrowserActivity.this, data);
                container.addView(imageView);
                return imageView;
            }
        }
    }
}
