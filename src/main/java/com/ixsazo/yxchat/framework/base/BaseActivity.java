package com.ixsazo.yxchat.framework.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.event.CommentEvent;
import com.ixsazo.yxchat.utils.MultiLanguageUtil;
import com.ixsazo.yxchat.utils.Utils;
import com.ixsazo.yxchat.view.MyLoadingView;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: sets the layout that setContentView() names, binds its views, then
 * runs initView() before initData(). A swipe from the left edge closes the screen unless
 * isSupportSwipeBack() says no. When ChangeLanguageActivity switches the language
 * ("change_language"), every open screen is built again in the new language.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private float swipeStartX = -1;
    private final LanguageListener languageListener = new LanguageListener(this);

    /** Every screen shows the language the user chose, as the friend and group details do. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(languageListener);
        setContentView(setContentView());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(languageListener);
        super.onDestroy();
    }

    /** Rebuilds its screen on "change_language" (a separate object, as screens register themselves too). */
    public static class LanguageListener {
        private final BaseActivity activity;

        LanguageListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(CommentEvent event) {
            if (CommentEvent.CHANGE_LANGUAGE.equals(event.getMessage()) && !activity.isFinishing()) {
                activity.recreate();
            }
        }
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
