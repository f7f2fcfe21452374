/*
 * Turns a FrameLayout into a list row whose top child slides left over its first child, with
 * ViewDragHelper doing the drag and the settle. Each touch event goes first to trackDirection,
 * which marks the gesture horizontal once it passes the touch slop sideways, and then to the drag
 * helper, which may capture the surface only after that mark; anything that is not a drag ends up
 * as click handling. surfaceLeft is the shared position: the drag callback writes it on every
 * move, onLayout clamps it and applies it again, and updateStatus maps it to CLOSE, MIDDLE or OPEN
 * and tells listeners on each change. Slides started by open or close only advance through
 * computeScroll.
 */
package com.ixsazo.yxchat.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides left to reveal actions behind it.
 * <p>
 * Children: the first is the action area (laid at the right edge, as wide as it measures), the
 * last is the row itself (the surface), which covers it. Dragging the surface left by the action
 * area's width opens the row; releasing past half way (or flinging) settles it open, otherwise
 * closed. Tapping an open row closes it.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * MIDDLE covers every position strictly between closed and open, including frames of a settle
     * animation.
     */
    private enum Status { CLOSE, MIDDLE, OPEN }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    /**
     * The touch slop in pixels, used both by the sideways-drag test and by the tap test.
     */
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private Status status = Status.CLOSE;
    /** Current left of the surface: 0 closed, -(action width) open. */
    private int surfaceLeft;
    /**
     * These are set on each ACTION_DOWN; both the direction test and the tap test measure from
     * this point.
     */
    private float downX;
    private float downY;
    /** The current gesture has moved sideways past the touch slop. */
    private boolean horizontalDrag;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
        // Disabling while the row is offset also closes it, animated if the view is laid out.
        if (!enabled && surfaceLeft != 0) {
            close();
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null) {
            // Duplicates are allowed; a listener added twice is called twice.
            listeners.add(listener);
        }
    }

    /** Slides the row back closed. */
    public void close() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns false when the surface is already at 0, and the slide cannot
        // run before layout, so both of those cases take the jump below.
        if (isLaidOut() && dragHelper.smoothSlideViewTo(surface, 0, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            surfaceLeft = 0;
            // offsetLeftAndRight moves by a delta; for example, a left of -120 gets +120 and ends
            // at 0.
            surface.offsetLeftAndRight(-surface.getLeft());
            // The jump bypasses onViewPositionChanged, so status and listeners are updated here.
            updateStatus();
        }
    }

    private void open() {
        View surface = getSurfaceView();
        // If the surface is already at the open position, smoothSlideViewTo returns false and
        // nothing more happens.
        if (surface != null && dragHelper.smoothSlideViewTo(surface, -getDragRange(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private View getSurfaceView() {
        // The last child is drawn on top in a FrameLayout. With a single child there is no bottom
        // view, so the drag range is 0 and the row cannot open.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragRange() {
        View bottom = getBottomView();
        // For example, an action area measuring 160 px gives an open position of surfaceLeft -160.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        View bottomView = getBottomView();
        if (bottomView != null) {
            // The action area is right-aligned: in a 720 px row with 160 px of actions it spans
            // 560 to 720.
            bottomView.layout(width - bottomView.getMeasuredWidth(), 0, width, height);
        }
        View surface = getSurfaceView();
        if (surface != null) {
            // Clamped in case the action area shrank; for example, a saved -160 with a new range
            // of 100 becomes -100. The surface keeps the full row width, so it hides the actions
            // when closed.
            surfaceLeft = Math.max(-getDragRange(), Math.min(0, surfaceLeft));
            surface.layout(surfaceLeft, 0, surfaceLeft + width, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        // Tracked here as well, because the drag helper decides capture during intercept and needs
        // horizontalDrag already set.
        trackDirection(ev);
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        // a tap on an open row closes it instead of reaching the row
        if (status == Status.OPEN && ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnSurface(ev)) {
            return true;
        }
        return intercept;
    }

    /**
     * Takes the whole gesture so a sideways drag can follow. A tap is passed on as a click: to
     * this view if clickable, else to the nearest clickable parent, else as an item click of the
     * list holding the row.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        trackDirection(ev);
        // Every event reaches the helper, but it captures the surface only once tryCaptureView
        // allows.
        dragHelper.processTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    // A synthetic cancel clears the view's pressed state and pending long press,
                    // so a drag never ends as a click.
                    cancelPress(ev);
                } else {
                    super.onTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (horizontalDrag) {
                    cancelPress(ev);
                    return true;
                }
                // Worked example with a slop of 24: moving 10 px sideways and 5 px down is a tap,
                // while moving 30 px sideways is not.
                boolean tap = Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop;
                // A tap on a row that is not closed (open or part way) closes it instead of
                // clicking.
                if (tap && status != Status.CLOSE) {
                    cancelPress(ev);
                    close();
                } else if (isClickable()) {
                    super.onTouchEvent(ev);
                } else if (tap) {
                    performRowClick();
                }
                return true;
            default:
                // ACTION_DOWN and other events reach View handling, so pressed state and long
                // press can start.
                super.onTouchEvent(ev);
                return true;
        }
    }

    private void trackDirection(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!horizontalDrag) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    // Both conditions must hold: with a slop of 24, moving dx 30 and dy 10 counts
                    // as sideways, but dx 30 and dy 40 does not.
                    if (dx > touchSlop && dx > dy) {
                        horizontalDrag = true;
                        // a sideways drag: keep the list from scrolling
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void cancelPress(MotionEvent ev) {
        // A copy is used so the caller's event is left unchanged; the copy is recycled right
        // after.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void performRowClick() {
        ViewParent parent = getParent();
        while (parent instanceof View) {
            // The first AdapterView upward gets the item click; if the row is not found in it,
            // nothing is clicked.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(this);
                if (position != AdapterView.INVALID_POSITION) {
                    list.performItemClick(this, position, list.getItemIdAtPosition(position));
                }
                return;
            }
            // A clickable ancestor found before any list takes the click instead.
            if (((View) parent).isClickable()) {
                ((View) parent).performClick();
                return;
            }
            parent = parent.getParent();
        }
    }

    @Override
    public void computeScroll() {
        // Each settle step moves the surface through onViewPositionChanged, which keeps
        // surfaceLeft and status current until the slide ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private boolean isOnSurface(MotionEvent ev) {
        View surface = getSurfaceView();
        // Only x is checked; while open, touches on the exposed action strip are not on the
        // surface and reach the actions.
        return surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight();
    }

    private void updateStatus() {
        Status old = status;
        int range = getDragRange();
        if (surfaceLeft == 0) {
            status = Status.CLOSE;
        } else if (range > 0 && surfaceLeft == -range) {
            status = Status.OPEN;
        } else {
            status = Status.MIDDLE;
        }
        if (old == status) {
            return;
        }
        // Listeners are iterated over a copy so they can add or remove listeners from inside a
        // callback.
        for (SwipeListener l : new ArrayList<>(listeners)) {
            // Transition examples: CLOSE to MIDDLE fires onStartOpen only; MIDDLE to OPEN fires
            // onOpen; an instant CLOSE to OPEN fires onStartOpen then onOpen; MIDDLE to CLOSE
            // fires onClose with no onStartClose.
            if (old == Status.CLOSE) {
                l.onStartOpen(this);
            } else if (old == Status.OPEN) {
                l.onStartClose(this);
            }
            if (status == Status.OPEN) {
                l.onOpen(this);
            } else if (status == Status.CLOSE) {
                l.onClose(this);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // only once the finger has moved sideways, so vertical scrolls and taps stay free
            return swipeEnabled && horizontalDrag && child == getSurfaceView() && getDragRange() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat the surface as horizontally draggable when it
            // checks the slop.
            return getDragRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With a range of 160, a proposed left of 20 becomes 0 and -200 becomes -160.
            return Math.max(-getDragRange(), Math.min(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The surface never moves vertically.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            surfaceLeft = left;
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onUpdate(SwipeLayout.this, left, top);
            }
            updateStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            float minFling = dragHelper.getMinVelocity();
            // A leftward fling opens the row; a rightward fling closes it even past half way. A
            // slow release with a range of 160 opens at -90 (below -80) and closes at -70. The
            // half is integer division, so a range of 161 gives -80.
            if (xvel < -minFling || (Math.abs(xvel) <= minFling && surfaceLeft < -getDragRange() / 2)) {
                open();
            } else {
                close();
            }
        }
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }
}
