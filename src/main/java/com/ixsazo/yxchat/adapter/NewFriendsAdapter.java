package com.ixsazo.yxchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.ViewHolder;
import com.ixsazo.yxchat.gson.group.GroupProfile;
import com.ixsazo.yxchat.master.activity.FlyFriendDetailsActivity;
import com.ixsazo.yxchat.master.manager.DataBaseManager;
import com.ixsazo.yxchat.master.model.AddFriendItemModel;
import com.ixsazo.yxchat.utils.ImageUtils;
import com.ixsazo.yxchat.utils.ShowNameUtils;
import com.ixsazo.yxchat.utils.myGlide.MyGlideUtil;
import com.ixsazo.yxchat.view.dialog.WarnTipDialog;
import com.ixsazo.yxchat.view.swipe.SwipeLayout;

import java.util.List;

/**
 * Lists friend requests and group join requests. Each row can be swiped to show a delete action,
 * and its accept and refuse buttons report to the listener given to the constructor.
 */
public class NewFriendsAdapter extends BaseAdapter {
	protected Context mContext;
	private WarnTipDialog Tipdialog;
	private List<AddFriendItemModel> mData;
	/**
	 * Position of the row whose delete dialog was opened last. The dialog's OK handler reads it.
	 */
	private int deleteID;

	public NewFriendsAdapter(Context context, OnButtonClickListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so a confirmed delete also removes the
	 * entry from that list.
	 */
	public void setParam(List<AddFriendItemModel> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws on a null list, but a null list reports zero rows, so rows are never requested.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 显示条目
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_newfriend, parent, false);
		}
		SwipeLayout swipeLayout = ViewHolder.get(convertView, R.id.swipe);
		ImageView imgPhoto = ViewHolder.get(convertView, R.id.img_photo);
		TextView txtName = ViewHolder.get(convertView, R.id.txt_name);
		TextView txtMsg = ViewHolder.get(convertView, R.id.txt_msg);
		LinearLayout deleteView = ViewHolder.get(convertView, R.id.ll_del);
		swipeLayout.setSwipeEnabled(true);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position captured when this row was bound, kept for the confirm handler.
				deleteID = position;
				// The cast requires the adapter's context to be an Activity.
				Tipdialog = new WarnTipDialog((Activity) mContext, mContext.getResources().getString(R.string.alert_delete_new_friend));
				Tipdialog.setBtnOkLinstener(onclick);
				Tipdialog.show();
			}
		});

		TextView txtRefuse = ViewHolder.get(convertView, R.id.txt_refuse);
		TextView txtAdd = ViewHolder.get(convertView, R.id.txt_add);

		final AddFriendItemModel addFriend = mData.get(position);

		String name = ShowNameUtils.showName(mData.get(position));
		txtName.setText(name);

		// Type 1 is a group join request. The message names the group, or uses the generic group
		// title when the group has no profile in the local database.
		if (addFriend.getType() == 1) {
			GroupProfile groupProfile = DataBaseManager.getInstance().getGroupProfile("" + addFriend.getGroupId());
			if (groupProfile != null) {
				txtMsg.setText(name + mContext.getString(R.string.yx_apply_group_msg) + groupProfile.getName());
			} else {
				txtMsg.setText(name + mContext.getString(R.string.yx_apply_group_msg) + mContext.getString(R.string.group_list_title));
			}
		} else {
			txtMsg.setText(mContext.getString(R.string.new_friend_item));
		}

		// Placeholder avatar built from the name and uid. It is shown when no avatar image is
		// loaded.
		BitmapDrawable defaultPhotoBitmapDrawable = new BitmapDrawable(ImageUtils.createBitmapByName(mContext, name, "" + addFriend.getUid()));
		MyGlideUtil.setHeaderImage(mContext, imgPhoto, addFriend.getAvatar(), defaultPhotoBitmapDrawable);

		// Status codes: 1 waiting for verification, 2 added, 3 can add, 4 refused. For any other
		// value the button keeps whatever look this recycled view had before.
		if (addFriend.getStatus() == 1) {// 等待验证
			txtAdd.setText(mContext.getResources().getString(R.string.new_friend_status1));
			txtAdd.setEnabled(false);
			txtAdd.setTextColor(mContext.getResources().getColor(R.color.blue));
			txtAdd.setBackgroundResource(R.drawable.btn_bg_gray1);
		} else if (addFriend.getStatus() == 2) {// 已添加
			txtAdd.setTextColor(mContext.getResources().getColor(R.color.black1));
			txtAdd.setBackgroundResource(R.drawable.btn_bg_gray1);
			txtAdd.setText(mContext.getResources().getString(R.string.new_friend_status2));
			txtAdd.setEnabled(false);
			txtRefuse.setVisibility(View.GONE);
		} else if (addFriend.getStatus() == 3) {// 加好友
			txtAdd.setEnabled(true);
			txtAdd.setText(mContext.getResources().getString(R.string.new_friend_status3));
			txtAdd.setBackgroundResource(R.drawable.btn_bg_green);
			txtAdd.setTextColor(mContext.getResources().getColor(R.color.white));
			txtRefuse.setVisibility(View.VISIBLE);
		} else if (addFriend.getStatus() == 4) {// 已拒绝
			txtAdd.setText(mContext.getResources().getString(R.string.new_friend_status4));
			txtAdd.setEnabled(false);
			txtAdd.setTextColor(mContext.getResources().getColor(R.color.black1));
			txtAdd.setBackgroundResource(R.drawable.btn_bg_gray1);
			txtRefuse.setVisibility(View.GONE);
		}

		// Operation 2 means accept and 4 means refuse, matching the "added" and "refused" status
		// codes.
		txtAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onButtonClilk(mData.get(position), 2);// 同意添加
			}
		});

		txtRefuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onButtonClilk(mData.get(position), 4);// 拒绝添加
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FlyFriendDetailsActivity.class);
				// The requester's uid is sent under the "GROUP_ID" extra key.
				intent.putExtra("GROUP_ID", "" + addFriend.getUid());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 按钮监听
	 */
	private OnButtonClickListener mListener;

	public interface OnButtonClickListener {
		void onButtonClilk(AddFriendItemModel model, int opration);
	}


	private DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The stored record is deleted first, then the list entry, and then the rows are
			// redrawn.
			AddFriendItemModel mAddFriendItemModel = mData.get(deleteID);
			//删除本地记录
			DataBaseManager.getInstance().deleteAddFriendItem(mAddFriendItemModel);
			mData.remove(deleteID);
			NewFriendsAdapter.this.notifyDataSetChanged();
			Tipdialog.dismiss();
		}
	};

}
