/*
 * Draws 27 equal-height letter cells in a column and maps the finger's y position to a cell. A
 * move into a new cell updates the overlay text view and scrolls the attached ListView; lifting or
 * cancelling the touch hides the overlay and clears the highlight. The list and the overlay are
 * both optional and may be set in any order, since each use checks for null.
 */
package com.ixsazo.yxchat.master.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The A-Z index beside a contact list. Touching a letter shows it in the overlay text view and
 * scrolls the list to the first row with that initial, asking the list's adapter (a
 * SectionIndexer) with the letter's char code as the section. "#" (names without a Latin or
 * common Chinese initial) comes first, as the lists sort it.
 */
public class SideBar extends View {

    /**
     * The drawn rows and the touch index both come from this array, so cell 0 is '#' and cell 26
     * is 'Z'.
     */
    private static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private TextView textView;
    /**
     * Index of the letter under the finger, drawn highlighted; -1 while no finger is down.
     */
    private int selected = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /** The overlay that shows the touched letter while the finger is down. */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#FF1E88E5") : Color.parseColor("#666666"));
            // Baseline that centres the glyph in its cell: ascent is negative, so subtracting half
            // of (descent + ascent) moves the text down from the cell centre.
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, y, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // E.g. height 540 and y 105: 105 / 540 * 27 = 5.25, so index 5, letter 'E'. A
                // finger dragged above or below the bar gives an index out of range, clamped on
                // the next line to '#' or 'Z'.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Only a change of cell scrolls the list, so moving within one letter does not
                // repeat the jump on every event.
                if (index != selected) {
                    selected = index;
                    onLetter(LETTERS[index]);
                    invalidate();
                }
                // Consuming DOWN is what keeps the later MOVE, UP and CANCEL events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onLetter(char letter) {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(letter));
        }
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        // A ListView with header views wraps its adapter; section positions count only the wrapped
        // rows, so the header count is added back, e.g. position 10 with one header selects row
        // 11.
        int headers = 0;
        if (adapter instanceof HeaderViewListAdapter) {
            headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            // The section is the char itself, so '#' is 35 and 'A' is 65; a negative answer leaves
            // the list where it is.
            int position = ((SectionIndexer) adapter).getPositionForSection(letter);
            if (position >= 0) {
                listView.setSelection(position + headers);
            }
        }
    }
}
