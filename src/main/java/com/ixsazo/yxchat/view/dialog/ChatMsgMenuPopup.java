/*
 * Shows a row of action items in a popup near an anchor view. The grid has one column per item.
 * addAction, addActions and cleanAction change the shared item list and mark it dirty, and show
 * rebuilds the grid adapter only when that flag is set. show places the popup above or below the
 * anchor based on its screen height, and at the right or left edge based on the direct argument. A
 * tap on an item closes the popup, then passes the item and its position to the listener.
 */
package com.ixsazo.yxchat.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.ViewHolder;
import com.ixsazo.yxchat.utils.DensityUtil;
import com.ixsazo.yxchat.utils.ItalkLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ChatMsgMenuPopup 聊天消息菜单弹窗
 */
public class ChatMsgMenuPopup extends PopupWindow {
	private GridView mGridView;
	private LinearLayout llbg;
	/**
	 * Screen size is read once in the constructor and is not updated on later shows.
	 */
	private int mScreenWidth, mScreenHeight;
	/** 列表弹窗的间隔 */
	protected final int LIST_PADDING = 0;
	// 和屏幕边缘的间距
	private int honPadding = 10;
	/**
	 * Reused on every show. getLocationOnScreen fills mLocation in place, and mRect holds the
	 * anchor's screen bounds.
	 */
	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];

	private Context mContext;
	/**
	 * Set when the item list changes and cleared by populateActions, so the adapter is rebuilt at
	 * most once per change.
	 */
	private boolean mIsDirty;
	/**
	 * With a gravity of 0, showAtLocation measures x and y from the top-left of the screen.
	 */
	private int popupGravity = 0;
	private OnItemOnClickListener mItemOnClickListener;
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();

	public ChatMsgMenuPopup(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public ChatMsgMenuPopup(Context context, int width, int height) {
		this.mContext = context;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
		mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
		setWidth(width);
		setHeight(height);
		// A background drawable is set so that outside touches and the back key can close the
		// popup.
		setBackgroundDrawable(new BitmapDrawable());
		View mContentView = LayoutInflater.from(mContext).inflate(R.layout.popup_chat_msg_menu, null);
		setContentView(mContentView);
		setAnimationStyle(R.style.AnimHead);
		initUI();
	}

	private void initUI() {
		llbg = (LinearLayout) getContentView().findViewById(R.id.llbg);
		mGridView = (GridView) getContentView().findViewById(R.id.gvMenu);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes before the listener runs. position indexes the same list the
				// adapter was built from.
				dismiss();
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}

		});
	}

	public void show(View anchor) {
		// A direct value of 0 aligns the popup to the right edge of the screen.
		show(anchor, 0);
	}

	/** 显示弹窗列表界面 */
	public void show(View anchor, int direct) {
		anchor.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());
		if (mIsDirty) {
			populateActions();
		}
		// 50dp is the upward offset and 100dp is the top threshold. At density 3, an anchor at y =
		// 200 is at or above 300, so the popup shows at the anchor's bottom. An anchor at y = 800
		// shows the popup at 800 - 150 = 650.
		int deltaY = DensityUtil.dip2px(mContext, 50);
		int statusbar = DensityUtil.dip2px(mContext, 100);
		// 锚点靠近顶部时显示在其下方，否则显示在其上方
		int showY = mLocation[1] <= statusbar ? mRect.bottom : mRect.top - deltaY;

		// The same threshold test picks the background drawable, so the background changes along
		// with the placement.
		llbg.setBackgroundResource(mLocation[1] <= statusbar ? R.drawable.yx_chatmsg_menu_down : R.drawable.yx_chatmsg_menu_top);
		ItalkLog.sysOut("showview坐标：x:" + mLocation[0] + "   y:" + mLocation[1]);
		if (direct == 0) {
			// Right-aligned case: with a 600-pixel popup on a 1080-pixel screen at density 3, x =
			// 1080 - 600 - 30 = 450.
			showAtLocation(anchor, popupGravity, mScreenWidth - this.getWidth() - DensityUtil.dip2px(mContext, honPadding), showY);
		} else {
			// Left-aligned case: x is just the 10dp edge padding.
			showAtLocation(anchor, popupGravity, DensityUtil.dip2px(mContext, honPadding), showY);

		}
	}

	/** 将选项填充为列表项 */
	private void populateActions() {
		mIsDirty = false;
		// One column per item keeps all the actions in a single row.
		mGridView.setNumColumns(mActionItems.size());
		mGridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mActionItems.size();
			}

			@Override
			public Object getItem(int position) {
				return mActionItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_chat_menu, parent, false);
				ImageView img = (ImageView) ViewHolder.get(convertView, R.id.ivItem);
				TextView tv = (TextView) ViewHolder.get(convertView, R.id.tvItem);
				View line = ViewHolder.get(convertView, R.id.line);
				// The divider is hidden only on the last item.
				line.setVisibility(position == mActionItems.size() - 1 ? View.GONE : View.VISIBLE);
				ActionItem item = mActionItems.get(position);
				tv.setText(item.mTitle);
				img.setBackground(item.mDrawable);
				return convertView;
			}
		});
	}

	/** 设置列表选项项 */
	public void addAction(ActionItem action) {
		// Null is ignored. Duplicates are kept and each one shows as its own column.
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	/** 设置列表选项项 */
	public void addActions(List<ActionItem> mlist) {
		if (mlist != null) {
			mActionItems.addAll(mlist);
			mIsDirty = true;
		}
	}

	/** 清除列表选项项 */
	public void cleanAction() {
		// Clearing an empty list does not mark it dirty, so the next show skips the rebuild.
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	/** 获得索引的列表选项项 */
	public ActionItem getAction(int position) {
		// Returns null for an out-of-range position instead of throwing.
		if (position >= 0 && position < mActionItems.size()) return mActionItems.get(position);
		else return null;
	}

	/** 设置监听事件 */
	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	public interface OnItemOnClickListener {
		/**
		 * Receives the tapped ActionItem and its index in the item list.
		 */
		public void onItemClick(ActionItem item, int position);
	}
}
