/*
 * Draws a list of strings as a vertical wheel, with one float offset holding the whole scroll
 * state. Row i sits in the middle when offset equals i * itemHeight, and offset stays between 0
 * and (size - 1) * itemHeight. Drags change offset directly in moveBy, while flings, snaps and
 * moveTo hand it to a Scroller that computeScroll reads on each frame. updateIndex maps offset to
 * the nearest row and reports changes, and finishScroll reports the resting row. The scrolling
 * flag is set when a Scroller animation starts and is cleared in computeScroll once it ends, which
 * then either snaps or reports the finish.
 */
package com.ixsazo.yxchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings: the row in the middle, between the two lines, is the chosen one. Rows are
 * dragged or flung up and down, and every scroll ends with a row snapped to the middle. While
 * scrolling, onScrollChanged reports each index that passes the middle; onScrollFinished reports
 * the index chosen when the wheel stops.
 */
public class EasyPickerView extends View {

    /** Rows shown at once when the height is left to the view. */
    private static final int SHOW_COUNT = 5;
    /**
     * Durations in milliseconds: a snap to the nearest row, and a programmatic move.
     */
    private static final int SNAP_DURATION = 200;
    private static final int MOVE_DURATION = 300;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    /**
     * The line height at full text size plus 20 dp, fixed at construction.
     */
    private final int itemHeight;
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private List<String> dataList = new ArrayList<>();
    private OnScrollChangedListener onScrollChangedListener;
    private VelocityTracker velocityTracker;
    private float lastY;
    /** Scroll position in pixels: row i is in the middle when offset is i * itemHeight. */
    private float offset;
    private int curIndex;
    /** A fling, snap or move is running and has not been reported as finished. */
    private boolean scrolling;

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(1);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        itemHeight = (int) (fm.descent - fm.ascent + dp(20));
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Shows the given strings with the first one chosen. The list is copied.
     */
    public void setDataList(List<String> dataList) {
        // Resetting offset and index here reports neither callback. requestLayout is needed
        // because the wanted width depends on the widest string.
        this.dataList = dataList == null ? new ArrayList<String>() : new ArrayList<>(dataList);
        scroller.forceFinished(true);
        scrolling = false;
        offset = 0;
        curIndex = 0;
        requestLayout();
        invalidate();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * Scrolls to the row at index and reports it through onScrollFinished once there. An index
     * outside the list does nothing. Before the view is on screen it jumps there at once.
     */
    public void moveTo(int index) {
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        scroller.forceFinished(true);
        // For example, with itemHeight 60 px, index 3 targets offset 180.
        int target = index * itemHeight;
        // Without a window, no frames run computeScroll to drive the Scroller, so the view jumps
        // and reports onScrollFinished at once.
        if (!isAttachedToWindow()) {
            offset = target;
            scrolling = false;
            finishScroll();
            invalidate();
            return;
        }
        int from = Math.round(offset);
        // The move starts from the rounded offset, and computeScroll reports the finish once it
        // stops.
        scroller.startScroll(0, from, 0, target - from, MOVE_DURATION);
        scrolling = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (String text : dataList) {
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(text == null ? "" : text));
        }
        // The wanted width is the widest string plus 20 dp on each side, and the wanted height is
        // five rows; both are then fitted to the parent's spec.
        int wantWidth = (int) maxTextWidth + dp(40) + getPaddingLeft() + getPaddingRight();
        int wantHeight = itemHeight * SHOW_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // At least 1, so the fade ratio below never divides by zero on a collapsed view.
        float halfHeight = Math.max(1f, centerY - getPaddingTop());

        // the lines around the chosen row
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY + itemHeight / 2f, linePaint);

        if (dataList.isEmpty()) {
            return;
        }
        // Only rows within half the height of the middle, plus one more on each side, are drawn.
        // For example, offset 180, halfHeight 150 and itemHeight 60 give rows 0 to 6, clipped to
        // the list.
        int first = Math.max(0, (int) ((offset - halfHeight) / itemHeight) - 1);
        int last = Math.min(dataList.size() - 1, (int) ((offset + halfHeight) / itemHeight) + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - offset;
            // rows shrink and fade towards the edges
            float ratio = Math.min(1f, Math.abs(y - centerY) / halfHeight);
            textPaint.setTextSize(textSize * (1f - 0.3f * ratio));
            textPaint.setAlpha((int) (255 * (1f - 0.7f * ratio)));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting the mean of ascent and descent puts the text's vertical centre on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            String text = dataList.get(i);
            canvas.drawText(text == null ? "" : text, centerX, baseline, textPaint);
        }
        // Restores full size and opacity, so onMeasure and the next frame do not use the last
        // row's values.
        textPaint.setTextSize(textSize);
        textPaint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel leaves the touch to View's default handling.
        if (dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                scrolling = false;
                lastY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up, with y decreasing, raises offset and moves towards later rows.
                moveBy(lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // The velocity is negated because a downward swipe must lower offset. The
                    // fling is bounded to 0..maxOffset and can stop between rows, which
                    // computeScroll then snaps.
                    scroller.fling(0, Math.round(offset), 0, -velocityY, 0, 0, 0, maxOffset());
                    scrolling = true;
                    invalidate();
                } else {
                    snap();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still ends with a row snapped to the middle.
                snap();
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming after ACTION_DOWN.
        return true;
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, offset follows it and each row that reaches the middle is
        // reported.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            updateIndex();
            postInvalidateOnAnimation();
        } else if (scrolling) {
            scrolling = false;
            // a fling may stop between two rows
            if (Math.round(offset) % itemHeight != 0) {
                snap();
            } else {
                finishScroll();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Returns the tracker to its pool if the view is detached in the middle of a gesture.
        recycleVelocityTracker();
    }

    private void moveBy(float dy) {
        offset = Math.max(0, Math.min(maxOffset(), offset + dy));
        updateIndex();
        invalidate();
    }

    /** Scrolls the nearest row into the middle, or reports the end if it is there already. */
    private void snap() {
        // Rounds to the nearest row and clamps it to the list; for example, offset 100 with
        // itemHeight 60 snaps to 120.
        int target = Math.max(0, Math.min(maxOffset(), Math.round(offset / itemHeight) * itemHeight));
        int from = Math.round(offset);
        if (target == from) {
            offset = target;
            scrolling = false;
            finishScroll();
            invalidate();
            return;
        }
        scroller.startScroll(0, from, 0, target - from, SNAP_DURATION);
        scrolling = true;
        invalidate();
    }

    private void updateIndex() {
        if (dataList.isEmpty()) {
            return;
        }
        // Math.round hands the middle to the next row once offset passes half a row.
        int index = Math.max(0, Math.min(dataList.size() - 1, Math.round(offset / itemHeight)));
        if (index != curIndex) {
            curIndex = index;
            if (onScrollChangedListener != null) {
                onScrollChangedListener.onScrollChanged(curIndex);
            }
        }
    }

    private void finishScroll() {
        updateIndex();
        // Any onScrollChanged for this stop comes before onScrollFinished.
        if (onScrollChangedListener != null && !dataList.isEmpty()) {
            onScrollChangedListener.onScrollFinished(curIndex);
        }
    }

    private int maxOffset() {
        // 0 for an empty or single-row list, so a fling or snap then has no room to move.
        return Math.max(0, (dataList.size() - 1) * itemHeight);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnScrollChangedListener {
        /** A new row has reached the middle while scrolling. */
        void onScrollChanged(int curIndex);

        /** The wheel has stopped with this row chosen. */
        void onScrollFinished(int curIndex);
    }
}
