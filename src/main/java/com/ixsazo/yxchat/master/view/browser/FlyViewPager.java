package com.ixsazo.yxchat.master.view.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the image and video browsers. When a page is pinch-zoomed, ViewPager may look up a
 * finger that has already been lifted and throw "pointerIndex out of range"; such an event is
 * dropped here instead of closing the app.
 */
public class FlyViewPager extends ViewPager {

    public FlyViewPager(Context context) {
        super(context);
    }

    public FlyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
