/*
 * Runs a five-page swipeable introduction that ends at the login/register screen. initView
 * inflates the five pages, hands them to a ViewPager through the inner adapter, and ties a circle
 * indicator to the same pager. One ImageView is driven by eight frame sequences, a forward and a
 * reversed one for each of the four page-to-page transitions. The page listener compares each
 * newly selected page with the previous one to pick which sequence plays, and cancels sequences
 * that could still be running. Tapping the start text records a flag in the default preferences
 * and moves on.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.utils.AnimationsContainer;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * The four bound views must be non-null by the time initView runs, because the animations, click
 * listener and indicator set-up use them directly.
 */
public class GuideActivity extends BaseActivity {
    private AnimationDrawable animationDrawable;
    /**
     * Single target shared by all eight frame sequences, which is why the page listener cancels
     * sequences before starting another one.
     */
    @BindView(R.id.iv_animation)
    ImageView ivAnimation;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.tv_start)
    TextView tvStart;
    /**
     * The five inflated guide pages in swipe order, so a list index equals a ViewPager position;
     * this same list object is given to the adapter.
     */
    private List<View> views;
    private GuideViewPagerAdapter vpAdapter;
    private View view1, view2, view3, view4, view5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Layout for this screen, holding the ViewPager, the indicator, the animation image and the
     * start text bound above.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        views = new ArrayList<>();
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated with a null parent because the adapter attaches each page to the ViewPager
        // itself in instantiateItem.
        view1 = inflater.inflate(R.layout.layout_new_feature_0, null);
        view2 = inflater.inflate(R.layout.layout_new_feature_1, null);
        view3 = inflater.inflate(R.layout.layout_new_feature_2, null);
        view4 = inflater.inflate(R.layout.layout_new_feature_3, null);
        view5 = inflater.inflate(R.layout.layout_new_feature_4, null);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);
        // Frames a1_23 down to a1_1 replay the page 0-to-1 transition backwards, for returning to
        // page 0. Every sequence below comes in a pair whose frame arrays mirror each other, so
        // reversing a swipe replays the same frames in the opposite order.
        final AnimationsContainer.FramesSequenceAnimation launchAnimation1Reverse = AnimationsContainer.getInstance().createProgressDialogAnim(ivAnimation, new int[]{R.drawable.a1_23, R.drawable.a1_22, R.drawable.a1_21, R.drawable.a1_20, R.drawable.a1_19, R.drawable.a1_18, R.drawable.a1_17, R.drawable.a1_16, R.drawable.a1_15, R.drawable.a1_14, R.drawable.a1_13, R.drawable.a1_12, R.drawable.a1_11, R.drawable.a1_10, R.drawable.a1_9, R.drawable.a1_8, R.drawable.a1_7, R.drawable.a1_6, R.drawable.a1_5, R.drawable.a1_4, R.drawable.a1_3, R.drawable.a1_2, R.drawable.a1_1});
        launchAnimation1Reverse.setDuration(1000);
        launchAnimation1Reverse.setGoBack(false);
        final AnimationsContainer.FramesSequenceAnimation launchAnimation2 = AnimationsContainer.getInstance().createProgressDialogAnim(ivAnimation, new int[]{R.drawable.a2_1, R.drawable.a2_2, R.drawable.a2_3, R.drawable.a2_4, R.drawable.a2_5, R.drawable.a2_6, R.drawable.a2_7, R.drawable.a2_8, R.drawable.a2_9, R.drawable.a2_10, R.drawable.a2_11, R.drawable.a2_12, R.drawable.a2_13, R.drawable.a2_14, R.drawable.a2_15, R.drawable.a2_16, R.drawable.a2_17, R.drawable.a2_18, R.drawable.a2_19, R.drawable.a2_20});
        launchAnimation2.setDuration(1000);
        launchAnimation2.setGoBack(false);
        final AnimationsContainer.FramesSequenceAnimation launchAnimation2Reverse = AnimationsContainer.getInstance().createProgressDialogAnim(ivAnimation, new int[]{R.drawable.a2_20, R.drawable.a2_19, R.drawable.a2_18, R.drawable.a2_17, R.drawable.a2_16, R.drawable.a2_15, R.drawable.a2_14, R.drawable.a2_13, R.drawable.a2_12, R.drawable.a2_11, R.drawable.a2_10, R.drawable.a2_9, R.drawable.a2_8, R.drawable.a2_7, R.drawable.a2_6, R.drawable.a2_5, R.drawable.a2_4, R.drawable.a2_3, R.drawable.a2_2, R.drawable.a2_1});
        launchAnimation2Reverse.setDuration(1000);
        launchAnimation2Reverse.setGoBack(false);
        final AnimationsContainer.FramesSequenceAnimation launchAnimation3 = AnimationsContainer.getInstance().createProgressDialogAnim(ivAnimation, new int[]{R.drawable.a3_1, R.drawable.a3_2, R.drawable.a3_3, R.drawable.a3_4, R.drawable.a3_5, R.drawable.a3_6, R.drawable.a3_7, R.drawable.a3_8, R.drawable.a3_9, R.drawable.a3_10, R.drawable.a3_11, R.drawable.a3_12, R.drawable.a3_13, R.drawable.a3_14, R.drawable.a3_17});
        launchAnimation3.setDuration(700);
        launchAnimation3.setGoBack(false);
        final AnimationsContainer.FramesSequenceAnimation launchAnimation3Reverse = AnimationsContainer.getInstance().createProgressDialogAnim(ivAnimation, new int[]{R.drawable.a3_17, R.drawable.a3_14, R.drawable.a3_13, R.drawable.a3_12, R.drawable.a3_11, R.drawable.a3_10, R.drawable.a3_9, R.drawable.a3_8, R.drawable.a3_7, R.drawable.a3_6, R.drawable.a3_5, R.drawable.a3_4, R.drawable.a3_3, R.drawable.a3_2, R.drawable.a3_1});
        launchAnimation3Reverse.setDuration(700);
        launchAnimation3Reverse.setGoBack(false);
        // The forward 3-to-4 sequence ends on frame a5_1 and its reverse starts on that frame, so
        // both ends of the pair meet at the same image.
        final AnimationsContainer.FramesSequenceAnimation launchAnimation4 = AnimationsContainer.getInstance().createProgressDialogAnim(ivAnimation, new int[]{R.drawable.a4_1, R.drawable.a4_2, R.drawable.a4_3, R.drawable.a4_4, R.drawable.a4_5, R.drawable.a4_6, R.drawable.a4_7, R.drawable.a4_8, R.drawable.a4_9, R.drawable.a4_10, R.drawable.a4_11, R.drawable.a4_12, R.drawable.a5_1});
        launchAnimation4.setDuration(700);
        launchAnimation4.setGoBack(false);
        final AnimationsContainer.FramesSequenceAnimation launchAnimation4Reverse = AnimationsContainer.getInstance().createProgressDialogAnim(ivAnimation, new int[]{R.drawable.a5_1, R.drawable.a4_12, R.drawable.a4_11, R.drawable.a4_10, R.drawable.a4_9, R.drawable.a4_8, R.drawable.a4_7, R.drawable.a4_6, R.drawable.a4_5, R.drawable.a4_4, R.drawable.a4_3, R.drawable.a4_2, R.drawable.a4_1});
        launchAnimation4Reverse.setDuration(700);
        launchAnimation4Reverse.setGoBack(false);
        // Forward 0-to-1 sequence, the mirror of launchAnimation1Reverse above.
        final AnimationsContainer.FramesSequenceAnimation launchAnimation1 = AnimationsContainer.getInstance().createProgressDialogAnim(ivAnimation, new int[]{R.drawable.a1_1, R.drawable.a1_2, R.drawable.a1_3, R.drawable.a1_4, R.drawable.a1_5, R.drawable.a1_6, R.drawable.a1_7, R.drawable.a1_8, R.drawable.a1_9, R.drawable.a1_10, R.drawable.a1_11, R.drawable.a1_12, R.drawable.a1_13, R.drawable.a1_14, R.drawable.a1_15, R.drawable.a1_16, R.drawable.a1_17, R.drawable.a1_18, R.drawable.a1_19, R.drawable.a1_20, R.drawable.a1_21, R.drawable.a1_22, R.drawable.a1_23});
        launchAnimation1.setDuration(1000);
        launchAnimation1.setGoBack(false);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores feature_version = 1 in the app's default preferences; apply() writes
                // asynchronously, so the value is visible in memory at once but may reach disk
                // after this activity has finished.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GuideActivity.this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("feature_version", 1);
                editor.apply();
                Intent intent = new Intent(GuideActivity.this, LoginRegisterActivity.class);
                startActivity(intent);
                // Removes the guide from the back stack, so Back from the login/register screen
                // does not return here.
                finish();
            }
        });
        viewPager = findViewById(R.id.viewpager);
        vpAdapter = new GuideViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);

        // One-element array so the anonymous listener can update the previously selected page: a
        // captured local must be effectively final, but its element can still change.
        final int preItem[] = new int[1];
        preItem[0] = 0;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                boolean isLeft;
                // Only a strictly higher position counts as forward; a repeat of the same position
                // falls into the else branch and is treated as moving back. For example, going
                // from page 2 to 3 sets isLeft true and plays launchAnimation3, while going from 3
                // to 2 sets it false and plays launchAnimation3Reverse.
                if (position > preItem[0]) {
                    isLeft = true;
                    preItem[0] = position;
                } else {
                    isLeft = false;
                    preItem[0] = position;
                }
                // Page 0 ignores direction and always plays launchAnimation1Reverse, after
                // cancelling the two sequences that end on page 1.
                if (position == 0) {
                    launchAnimation2Reverse.cancel();
                    launchAnimation1.cancel();
                    launchAnimation1Reverse.start();
                } else if (position == 1) {
                    // For the middle pages, each branch cancels the opposite-direction sequence of
                    // the same transition and, in some branches, the sequence for the neighbouring
                    // transition, which may still be playing after a quick double swipe.
                    if (isLeft) {
                        launchAnimation1Reverse.cancel();
                        launchAnimation1.start();
                    } else {
                        launchAnimation3Reverse.cancel();
                        launchAnimation2.cancel();
                        launchAnimation2Reverse.start();

                    }
                } else if (position == 2) {
                    if (isLeft) {
                        launchAnimation1.cancel();
                        launchAnimation2Reverse.cancel();
                        launchAnimation2.start();
                    } else {
                        launchAnimation4Reverse.cancel();
                        launchAnimation3.cancel();
                        launchAnimation3Reverse.start();

                    }
                } else if (position == 3) {
                    if (isLeft) {
                        launchAnimation2.cancel();
                        launchAnimation3Reverse.cancel();
                        launchAnimation3.start();
                    } else {
                        launchAnimation4.cancel();
                        launchAnimation4Reverse.start();
                    }
                } else if (position == 4) {
                    // Page 4 likewise ignores direction and always plays the forward 3-to-4
                    // sequence.
                    launchAnimation3.cancel();
                    launchAnimation4Reverse.cancel();
                    launchAnimation4.start();
                }
            }

            // Only the settled page matters here; scroll progress and scroll-state changes are not
            // used.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(vpAdapter);
        // A limit equal to the page count keeps all five pages attached, so destroyItem is not
        // reached during normal swiping and each page view keeps its state.
        viewPager.setOffscreenPageLimit(views.size());
        indicator.setViewPager(viewPager);
        // Registering the indicator's observer lets the dot count follow notifyDataSetChanged
        // calls on the adapter.
        vpAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initData() {

    }


    /**
     * Serves the pre-built page views directly. Each view is its own page key, so nothing is
     * created or recycled here, and the list must hold distinct views.
     */
    private class GuideViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public GuideViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        // 获得当前界面数
        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // The view is inserted at index 0 of the container, and the view itself is returned as
            // the key that isViewFromObject compares by identity.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * No adapter state is saved and restoreState ignores whatever it is given, so the adapter
         * carries nothing across a recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }


}
