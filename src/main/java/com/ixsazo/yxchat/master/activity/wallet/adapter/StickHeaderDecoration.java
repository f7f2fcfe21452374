/*
 * Draws date-group headers and a sticky top header for a RecyclerView backed by
 * WalletTradeAdapter. It uses the adapter's isItemHeader and getGroupName to decide where groups
 * start and what label to show. getItemOffsets reserves header height above the first row of each
 * group and a 1-pixel gap above every other row. onDraw then paints the header band with its
 * label, or a gray line, into that reserved space. onDrawOver paints a header pinned to the top,
 * pushed upward as the next group's header arrives, and with any other adapter all three methods
 * do nothing.
 */
package com.ixsazo.yxchat.master.activity.wallet.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsazo.yxchat.R;

/**
 *
 * 用来实现吸顶header,按时间分组
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {

    private Paint mItemHeaderPaint;
    private Paint mTextPaint;
    private Paint mLinePaint; // 这个线指的是item之间的线
    private Rect mTextRect;
    /**
     * Height of each group header band in pixels, read from a dimension resource. It is also used
     * as the top offset of header rows.
     */
    private int mItemHeaderHeight;
    private int mTextPaddingLeft;

    public StickHeaderDecoration(Context context) {
        mItemHeaderHeight = (int) context.getResources().getDimension(R.dimen.wallet_trade_item_head_height);
        // The left text padding is converted from dp, and 0 dp gives 0 pixels, so labels start at
        // the parent's left padding.
        mTextPaddingLeft = dp2px(context, 0);
        mTextRect = new Rect();

        mItemHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemHeaderPaint.setColor(Color.BLUE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is given in raw pixels and is not scaled by screen density.
        mTextPaint.setTextSize(46);
        mTextPaint.setColor(Color.WHITE);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.GRAY);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof WalletTradeAdapter) {
            WalletTradeAdapter adapter = (WalletTradeAdapter) parent.getAdapter();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                int position = parent.getChildLayoutPosition(view);
                final boolean isItemHeader = adapter.isItemHeader(position);

                final int paddingLeft = parent.getPaddingLeft();
                final int right = parent.getWidth() - parent.getPaddingRight();

                if (isItemHeader) { // 绘制item的header,以及文字
                    // The band fills the space getItemOffsets reserved above this row, running
                    // from mItemHeaderHeight above the row's top down to its top.
                    c.drawRect(paddingLeft, view.getTop() - mItemHeaderHeight, right, view.getTop(), mItemHeaderPaint);
                    mTextPaint.getTextBounds(adapter.getGroupName(position), 0, adapter.getGroupName(position).length(), mTextRect);
                    // The baseline sits at the band's middle plus half the measured text height,
                    // which centres the label vertically. With a 100-pixel band and 30-pixel text
                    // bounds, the baseline is 65 pixels below the band top.
                    c.drawText(adapter.getGroupName(position), paddingLeft + mTextPaddingLeft,
                            (view.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2) + mTextRect.height() / 2, mTextPaint);
                } else {  // 绘制item之间的线
                    // Fills exactly the 1-pixel gap reserved above non-header rows.
                    c.drawRect(paddingLeft, view.getTop() - 1,right, view.getTop(), mLinePaint);
                }
            }
        }
    }

    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof WalletTradeAdapter) {
            WalletTradeAdapter adapter = (WalletTradeAdapter) parent.getAdapter();
            //获取屏幕上显示的第一个item的下标
            int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
            View view = holder.itemView;
            // 最后一项之后没有下一组
            final boolean isItemHeader = position + 1 < adapter.getItemCount() && adapter.isItemHeader(position + 1);

            final int paddingTop = parent.getPaddingTop();
            final int paddingLeft = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            if (isItemHeader) {
                // bottom is the pinned header's visible height, capped by how far the first
                // visible row still reaches. With a 100-pixel header and a row bottom at 40,
                // bottom is 40 and the label shifts up by 60 pixels, so the next group's header
                // appears to push it away.
                final int bottom = Math.min(mItemHeaderHeight, view.getBottom());
                // 缓慢滑动时，两个header相遇的一瞬间，这里直接从最上面往下推

                c.drawRect(paddingLeft, paddingTop + view.getTop() - mItemHeaderHeight, right, paddingTop + bottom, mItemHeaderPaint); // 直接推动
                mTextPaint.getTextBounds(adapter.getGroupName(position), 0, adapter.getGroupName(position).length(), mTextRect);
                c.drawText(adapter.getGroupName(position), paddingLeft + mTextPaddingLeft, paddingTop + (mItemHeaderHeight) / 2 + mTextRect.height() / 2 -
                        (mItemHeaderHeight - bottom), mTextPaint);
            }else {
                // 直接检测
                c.drawRect(paddingLeft, paddingTop, right, paddingTop + mItemHeaderHeight, mItemHeaderPaint);
                mTextPaint.getTextBounds(adapter.getGroupName(position), 0, adapter.getGroupName(position).length(), mTextRect);
                c.drawText(adapter.getGroupName(position), paddingLeft + mTextPaddingLeft, paddingTop + (mItemHeaderHeight) / 2 + mTextRect.height() / 2,
                        mTextPaint);
            }
            c.save();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof WalletTradeAdapter) {
            WalletTradeAdapter adapter = (WalletTradeAdapter) parent.getAdapter();
            int position = parent.getChildLayoutPosition(view);
            if (adapter.isItemHeader(position)) {
                // Header rows get room for the band above them, and all other rows get a 1-pixel
                // gap for the divider line drawn in onDraw.
                outRect.top = mItemHeaderHeight;
            } else {
                outRect.top = 1;
            }
        }
    }
}
