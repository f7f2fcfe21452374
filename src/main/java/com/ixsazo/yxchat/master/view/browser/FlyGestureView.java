package com.ixsazo.yxchat.master.view.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame around a browser's pager that watches for a one-finger swipe down. When such a swipe
 * starts, on a page whose content cannot itself scroll down (a zoomed picture moves instead), it
 * asks the listener's canSwipe; if that answers true the rest of the gesture is taken from the
 * pager. Pinches and sideways drags are left to the pages and the pager.
 */
public class FlyGestureView extends FrameLayout {

    private final int touchSlop;
    private OnCanSwipeListener onCanSwipeListener;
    private float downX;
    private float downY;
    /** The current gesture is this view's swipe. */
    private boolean swiping;
    /** The current gesture can no longer become a swipe (second finger, or the listener said no). */
    private boolean declined;

    public FlyGestureView(Context context) {
        this(context, null);
    }

    public FlyGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGestureListener(OnCanSwipeListener onCanSwipeListener) {
        this.onCanSwipeListener = onCanSwipeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                declined = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                declined = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping) {
                    return true;
                }
                if (declined || onCanSwipeListener == null || ev.getPointerCount() > 1) {
                    break;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (dy > touchSlop && dy > Math.abs(dx) * 2) {
                    if (!canChildScrollUp(this, downX, downY) && onCanSwipeListener.canSwipe()) {
                        swiping = true;
                        return true;
                    }
                    declined = true;
                }
                break;
            default:
                break;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean wasSwiping = swiping;
            swiping = false;
            return wasSwiping;
        }
        return swiping;
    }

    /**
     * Whether a visible view under (x, y), given in parent's coordinates, can scroll its content
     * down, i.e. still has content above.
     */
    private static boolean canChildScrollUp(ViewGroup parent, float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            float childX = x + parent.getScrollX() - child.getLeft();
            float childY = y + parent.getScrollY() - child.getTop();
            if (childX < 0 || childY < 0 || childX >= child.getWidth() || childY >= child.getHeight()) {
                continue;
            }
            if (child.canScrollVertically(-1)) {
                return true;
            }
            if (child instanceof ViewGroup && canChildScrollUp((ViewGroup) child, childX, childY)) {
                return true;
            }
        }
        return false;
    }

    public interface OnCanSwipeListener {
        /**
         * A swipe down has started; return true to let this view take it.
         */
        boolean canSwipe();
    }
}
