/*
 * Adds load-more to a SwipeRefreshLayout that holds a ListView. dispatchTouchEvent records where a
 * gesture started and where the finger is now; on finger lift, and on every scroll callback of the
 * list, canLoad decides whether to start a load. loadData sets loading, which adds the progress
 * row, and then calls the listener. The ListView is found lazily, on layout or on setLoading, and
 * is kept once found. The touch path and the scroll path share downY and lastY, and
 * setLoading(false) clears them so the end of one load does not start the next.
 */
package com.ixsazo.yxchat.master.activity.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around a ListView that also loads more: pulling the list up once its last row
 * is in view calls OnLoadListener.onLoad, with a progress row at the list's end, until the caller
 * calls setLoading(false). No load starts while one is running or while refreshing.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * Minimum upward finger travel in pixels, from the platform's density-scaled touch slop,
     * before a gesture counts as a pull up.
     */
    private final int touchSlop;
    private ListView listView;
    private View footerView;
    /**
     * Guards against adding the footer twice or removing one that is not there, since setLoading
     * can be called repeatedly with the same value.
     */
    private boolean footerAdded;
    private OnLoadListener onLoadListener;
    private boolean loading;
    /**
     * Raw screen Y of the gesture start and of the latest position; onScroll reads the values left
     * by the last gesture, so a fling after lift still sees its pull.
     */
    private float downY;
    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Shows or removes the progress row at the list's end. Loading stays true, and no other load
     * starts, until this is called with false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        // setLoading can run before the first layout, so the list is searched here as well; with
        // no ListView child only the flag changes.
        findListView();
        if (listView == null) {
            return;
        }
        if (loading) {
            if (!footerAdded) {
                // footerView() builds the row on first use; false makes the row not selectable.
                listView.addFooterView(footerView(), null, false);
                footerAdded = true;
            }
        } else {
            if (footerAdded) {
                // The field is non-null here because footerAdded is only set after footerView()
                // has built it.
                listView.removeFooterView(footerView);
                footerAdded = false;
            }
            // With both at 0 isPullUp is false, so scroll callbacks after a finished load cannot
            // start another one until a new gesture begins.
            downY = 0;
            lastY = 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children exist once laid out, so this is where the list is usually found.
        findListView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so the list scrolling under the
                // finger does not shift them.
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getRawY();
                // Example: touch slop 16, down at 800 and up at 760 gives 800 - 760 = 40, which is
                // at least 16, so this counts as a pull up.
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        // Every event still goes to the superclass, so pull-to-refresh and list scrolling keep
        // working.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // a fling upwards that reaches the end loads as well
        if (canLoad()) {
            loadData();
        }
    }

    /** Takes the first ListView child and listens to its scrolling. */
    private void findListView() {
        if (listView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                listView = (ListView) child;
                // This replaces any scroll listener set on the list before.
                listView.setOnScrollListener(this);
                return;
            }
        }
    }

    private boolean canLoad() {
        // The cheap flag checks come first; isAtBottom, which inspects the list's children, only
        // runs when they all pass.
        return onLoadListener != null && !loading && !isRefreshing() && isPullUp() && isAtBottom();
    }

    private boolean isPullUp() {
        // Screen Y grows downward, so the difference is positive only when the finger moved up.
        return downY - lastY >= touchSlop;
    }

    /** The list's last row is fully in view. */
    private boolean isAtBottom() {
        if (listView == null) {
            return false;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        // With 20 items the last visible position must be 19.
        if (listView.getLastVisiblePosition() != adapter.getCount() - 1) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // The last child's bottom must be within the list's height less its bottom padding, so a
        // partly shown last row does not count; a null child counts as at the bottom.
        return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    private void loadData() {
        // Loading is set first so that scroll callbacks fired while the listener runs cannot start
        // a second load.
        setLoading(true);
        onLoadListener.onLoad();
    }

    private View footerView() {
        if (footerView == null) {
            LinearLayout footer = new LinearLayout(getContext());
            footer.setGravity(Gravity.CENTER);
            // 10 dp becomes pixels for the screen density, e.g. 30 px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            footer.setPadding(0, padding, 0, padding);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            footer.addView(new ProgressBar(getContext()), new LinearLayout.LayoutParams(size, size));
            footerView = footer;
        }
        return footerView;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
