package com.ixsazo.yxchat.framework.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.MyLoadingView;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout that setContentView() names, binds its views, then
 * runs initView() before initData(). A swipe from the left edge closes the screen unless
 * isSupportSwipeBack() says no.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentView());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /** The layout of this screen. */
    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
    }

    protected boolean isSupportSwipeBack() {
        return true;
    }

    protected void setBottomNavBarColor() {
        getWindow().setNavigationBarColor(getColor(R.color.white));
    }

    public void showToast(android.content.Context context, String msg) {
        Utils.showShortToast(context, msg);
    }

    public void dismissProgressDialog() {
        MyLoadingView.getInstance().dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSupportSwipeBack()) {
            float edge = 24 * getResources().getDisplayMetrics().density;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                swipeStartX = ev.getX() < edge ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                boolean far = ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f;
                swipeStartX = -1;
                if (far) {
                    finish();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
