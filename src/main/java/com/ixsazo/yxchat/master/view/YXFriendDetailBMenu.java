package com.ixsazo.yxchat.master.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsazo.yxchat.R;

/**
 * Bottom menu of the friend details screen: share the contact card (R.id.tvShare), set a remark
 * (tvRemark), block (tvBlack), delete (tvDelete), report (tvComplaint), and cancel. A tap on an
 * item closes the menu and hands the tapped view to the caller, which tells the items apart by
 * id. While the menu shows, the given background view (a dimming layer of the screen) is shown.
 */
public class YXFriendDetailBMenu extends PopupWindow implements View.OnClickListener {

    private final Context context;
    private final MenuClickCall menuClickCall;
    private final View bgTransView;

    public YXFriendDetailBMenu(Context context, MenuClickCall menuClickCall, View bgTransView) {
        super(context);
        this.context = context;
        this.menuClickCall = menuClickCall;
        this.bgTransView = bgTransView;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        root.addView(item(R.id.tvShare, context.getString(R.string.file_share_title), "#333333"), itemParams(0));
        root.addView(item(R.id.tvRemark, context.getString(R.string.yx_trade_detail_remark), "#333333"), itemParams(1));
        root.addView(item(R.id.tvBlack, "Block", "#333333"), itemParams(1));
        root.addView(item(R.id.tvDelete, context.getString(R.string.chat_pop_delete), "#FF3B30"), itemParams(1));
        root.addView(item(R.id.tvComplaint, context.getString(R.string.yx_complaint_title), "#333333"), itemParams(1));
        root.addView(item(View.NO_ID, context.getString(R.string.cancel), "#666666"), itemParams(dp(8)));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // focusable with a background: a tap outside or the back key closes the menu
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the dimming background with the menu. */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setBgTransViewShow(true);
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setBgTransViewShow(boolean show) {
        if (bgTransView != null) {
            bgTransView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // cancel only closes
        if (v.getId() != View.NO_ID && menuClickCall != null) {
            menuClickCall.itemClick(v);
        }
    }

    private TextView item(int id, String text, String color) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(this);
        return tv;
    }

    /** Full width, 52dp high, the given gap above. */
    private LinearLayout.LayoutParams itemParams(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
        params.topMargin = topMargin;
        return params;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public interface MenuClickCall {
        /** v is the tapped item; its id is one of R.id.tvShare, tvRemark, tvBlack, tvDelete, tvComplaint. */
        void itemClick(View v);
    }
}
